/*
 * Parses a JSON envelope in two steps. First, parseEnvelope sets the result's flag and message and
 * hands back the payload. Then each public method converts that payload, with one shared Gson,
 * into a list, an object or text. A payload is converted only when the flag is 0, so a failed
 * answer keeps a null list or object.
 */
package com.quamedor.easyapp.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reads enveloped answers such as {"error":0,"data":...}. The keys are named by the caller: the
 * flag, the payload (read only when the flag is 0) and the message (read only when it is not).
 * The result is never null; text that is not such an envelope gives flag -1 and no payload.
 */
public class Parser {
    private static final Gson gson = new Gson();

    public static <T> ListResult<T> parseList(String json, Class<T> type, String flagKey, String dataKey, String messageKey) {
        ListResult<T> result = new ListResult<>();
        JsonElement data = parseEnvelope(result, json, flagKey, dataKey, messageKey);

        try {
            // A null payload makes Gson return null, so the list stays null. A payload of the
            // wrong shape throws, which turns a flag of 0 into -1.
            result.setList(gson.<List<T>>fromJson(data, TypeToken.getParameterized(List.class, type).getType()));
        } catch (JsonParseException e) {
            result.setFlag(-1);
        }

        return result;
    }

    public static <T> ObjectResult<T> parseObject(String json, Class<T> type, String flagKey, String dataKey) {
        // The data key doubles as the message key, so a failed answer's payload field is read as
        // its message.
        return parseObject(json, type, flagKey, dataKey, dataKey);
    }

    public static <T> ObjectResult<T> parseObject(String json, Class<T> type, String flagKey, String dataKey, String messageKey) {
        ObjectResult<T> result = new ObjectResult<>();
        JsonElement data = parseEnvelope(result, json, flagKey, dataKey, messageKey);

        try {
            result.setObject(gson.fromJson(data, type));
        } catch (JsonParseException e) {
            result.setFlag(-1);
        }

        return result;
    }

    public static ObjectResult<String> parseString(String json, String flagKey, String dataKey, String messageKey) {
        ObjectResult<String> result = new ObjectResult<>();
        JsonElement data = parseEnvelope(result, json, flagKey, dataKey, messageKey);

        if (data != null) {
            result.setObject(asText(data));
        }

        return result;
    }

    /**
     * Sets the flag and message, and gives the payload when the flag is 0, null otherwise.
     */
    private static JsonElement parseEnvelope(Result result, String json, String flagKey, String dataKey, String messageKey) {
        try {
            // Text that is not JSON, or JSON that is not an object, throws and is caught below as
            // flag -1.
            JsonObject envelope = JsonParser.parseString(json).getAsJsonObject();
            JsonElement message = envelope.get(messageKey);

            // A missing flag key gives a NullPointerException and a non-number gives a
            // NumberFormatException; both end as flag -1. For example, {"error":3,"msg":"busy"}
            // with the keys error and msg gives flag 3 and message busy.
            result.setFlag(envelope.get(flagKey).getAsInt());
            if (result.getFlag() == 0) {
                JsonElement data = envelope.get(dataKey);

                return data != null && !data.isJsonNull() ? data : null;
            } else if (message != null && !message.isJsonNull()) {
                result.setMessage(asText(message));
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NullPointerException | NumberFormatException e) {
            result.setFlag(-1);
        }

        return null;
    }

    private static String asText(JsonElement element) {
        // Strings come back without quotes and numbers as their text, e.g. 5 as "5". Objects and
        // arrays come back as their JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
