/*
 * Frames and parses the chat socket's text messages, whose bodies are "key@=value/" pairs starting
 * with a type entry. To send, writeRoom serialises a WebRoom, wraps it in a little-endian binary
 * header and writes it. To receive, readRoom reads the header and body and hands the text to
 * parseRoom. Keys and values are escaped so that "@" and "/" inside them cannot be mistaken for
 * separators. The static debug flag turns on logging of each encoded or decoded body.
 */
package tv.douyu.misc.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quamedor.easyapp.utils.IOUtil;
import com.quamedor.easyapp.utils.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.douyu.model.bean.WebRoom;

public class RoomProtocol {
    public static boolean debug = false;

    /**
     * Builds a packet of body length plus 13 bytes: the length written twice, a 2-byte constant, 2
     * zero bytes, the UTF-8 body and a trailing zero byte. The length field counts everything
     * after the first int, which is 4 + 2 + 2 + body + 1. For a 10-byte body the array is 23 bytes
     * and the field holds 19. Returns null for a null body.
     */
    public static byte[] encodePacket(String body) {
        if (body != null) {
            try {
                byte[] bodyBytes = body.getBytes("UTF-8");
                ByteBuffer byteBuffer = ByteBuffer.allocate(bodyBytes.length + 13);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putInt(bodyBytes.length + 9);
                byteBuffer.putInt(bodyBytes.length + 9);
                byteBuffer.putShort((short) 689);
                byteBuffer.put(new byte[2]);
                byteBuffer.put(bodyBytes);
                byteBuffer.put(new byte[1]);
                return byteBuffer.array();
            } catch (UnsupportedEncodingException ignored) {
            }
        }

        return null;
    }

    /**
     * 解析单个房间
     * <p/>
     *
     * @param body
     * @return
     */
    public static WebRoom parseRoom(String body) {
        WebRoom room = null;

        if (!TextUtils.isEmpty(body)) {
            // String.split drops trailing empty strings, so the final "/" of a message adds no
            // empty section.
            String[] section = body.split("/");

            if (section[0].contains("@=")) {
                // The value of the first pair, normally "type@=...", becomes the WebRoom
                // constructor argument, and its key is not kept. Text with no "@=" in the first
                // section yields null.
                room = new WebRoom(section[0].split("@=")[1]);
                for (int i = 1; i < section.length; i++) {
                    String segment = section[i];

                    if (segment.contains("@=")) {
                        String[] values = segment.split("@=");

                        // "key@=" splits into one element, so it is stored as an empty value. A
                        // segment with more than one "@=" also gets an empty value.
                        room.addItem(unescape(values[0]), values.length == 2 ? unescape(values[1]) : "");
                    }
                }
            }
        }

        return room;
    }

    /**
     * 解析房间特定一组数据
     *
     * @param section
     * @param key
     * @return
     */
    public static List<WebRoom> parseRoomList(WebRoom section, String key) {
        // A list value holds entries separated by "/", and each entry is itself an escaped
        // message. It is unescaped once here, then parsed as a message whose type is the list key.
        String list = section.getItem(key);
        WebRoom room;
        List<WebRoom> roomList = null;
        String[] roomArray = list.split("/");

        if (roomArray.length > 0) {
            roomList = new ArrayList<WebRoom>(roomArray.length);
            for (int j = 0; j < roomArray.length; j++) {
                // An empty list ("list@=/") splits into one empty entry, which is no item.
                if (!roomArray[j].isEmpty()) {
                    room = parseRoom("type@=" + key + "/" + unescape(roomArray[j]));
                    roomList.add(room);
                }
            }
        }

        return roomList;
    }

    /**
     * 序列化单个房间
     *
     * @param data
     * @return
     */
    public static String serializeRoom(WebRoom data) {
        String serializeString = null;

        if (data != null) {
            StringBuilder bodyBuilder = new StringBuilder();
            // Pairs are written in the iteration order of getBody's key set. The type is written
            // first, unescaped, because parseRoom reads it from the first section.
            Iterator<String> it = data.getBody().keySet().iterator();
            String key;

            bodyBuilder.append("type@=").append(data.getType()).append("/");
            while (it.hasNext()) {
                key = it.next();
                bodyBuilder.append(escape(key)).append("@=").append(escape(data.getItem(key))).append("/");
            }
            serializeString = bodyBuilder.toString();
        }

        return serializeString;
    }

    public static void writeRoom(WebRoom data, Socket socket, String tag) throws IOException {
        String string = serializeRoom(data);

        // Nothing is written when serialisation gives null or an empty string.
        if (!TextUtils.isEmpty(string)) {
            byte[] bodyBytes = encodePacket(string);
            if (bodyBytes != null) {
                if (debug) {
                    LogUtil.e(tag, "encode=" + string);
                }
                IOUtil.write(socket, bodyBytes);
            }
        }
    }

    public static WebRoom readRoom(@NonNull Socket socket, String tag) throws IOException {
        WebRoom room;
        String decode = null;
        byte[] lengthBytes = IOUtil.read(socket, 4, tag);

        if (lengthBytes != null) {
            // 数据包结构：4字节长度值totalLength，4字节相同的长度值，2字节固定值0x2b1，2字节保留位，之后为数据包主体
            // ByteBuffer默认是大端存储，即高位存低位，BIG_ENDIAN；通过设置order(ByteOrder.LITTLE_ENDIAN)，使buffer以小端存储，即低位存低位
            ByteBuffer byteBuffer = ByteBuffer.wrap(lengthBytes);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            int totalLength = byteBuffer.asIntBuffer().get();

            // Any length below 10 is rejected before the body read, so totalLength - 10 is never
            // negative.
            if (totalLength < 10) {
                throw new IOException("Invalid packet length: " + totalLength);
            }

            IOUtil.skip(socket, 8, tag);// 跳过包头剩余的8个字节
            byte[] bodyBytes = IOUtil.read(socket, totalLength - 10, tag);// 读入totalLength - 10个字节的主体内容
            IOUtil.skip(socket, 2, tag);// 跳过末尾的2个字节

            decode = new String(bodyBytes);
            if (debug) {
                LogUtil.e(tag, "decode=" + decode);
            }
        }
        // When the length read returns null, decode stays null and parseRoom returns null, so
        // callers get null rather than an exception.
        room = parseRoom(decode);

        return room;
    }

    /**
     * Accepts any object whose string form is a decimal integer, such as 52 or "52". Codes not
     * listed return null, and a non-numeric value, including null, throws NumberFormatException.
     */
    public static String getErrorMessage(Object errorStatus) {
        String message = null;

        switch (Integer.valueOf(String.valueOf(errorStatus))) {
            case 51:
                message = "错误：未知原因";
                break;
            case 52:
                message = "错误：服务器关闭";
                break;
            case 53:
                message = "错误：服务器繁忙";
                break;
            case 54:
                message = "错误：服务器维护中";
                break;
            case 55:
                message = "错误：服务器满员";
                break;
            case 56:
                message = "错误：IP被封禁";
                break;
            case 57:
                message = "错误：账号被封禁";
                break;
            case 58:
                message = "错误：用户名密码无效";
                break;
            case 59:
                message = "错误：账号已在别处登录";
                break;
            case 202:
                message = "错误：用户名无效";
                break;
            case 203:
                message = "错误：密码无效";
                break;
            case 204:
                message = "错误：房间号无效";
                break;
            case 205:
                message = "错误：房间密码无效";
                break;
            case 206:
                message = "错误：操作无效";
                break;
            case 207:
                message = "错误：参数无效";
                break;
            case 208:
                message = "错误：目标用户未找到";
                break;
            case 209:
                message = "错误：已超过允许签到次数";
                break;
            case 210:
                message = "错误：已在此房间签到";
                break;
            case 283:
                message = "错误：鱼丸不足";
                break;
            case 284:
                message = "错误：服务器内部异常";
                break;
            case 285:
                message = "错误：操作超时";
                break;
            case 288:
                message = "错误：已被管理员限制发言";
                break;
            case 289:
                message = "错误：聊天内容重复";
                break;
            case 290:
                message = "错误：聊天过于频繁";
                break;
        }

        return message;
    }

    private static String escape(String rawParam) {
        String escapedParam;

        // "@" is replaced before "/", so a literal "@S" in the raw text becomes "@AS" and is not
        // later read as a slash. For example, "a/b@c" becomes "a@Sb@Ac".
        escapedParam = rawParam.replace("@", "@A");
        escapedParam = escapedParam.replace("/", "@S");

        return escapedParam;
    }

    public static void setDebug(boolean toBeDebug) {
        debug = toBeDebug;
    }

    private static String unescape(String escapedParam) {
        String rawParam;

        // Reverses escape in the opposite order: "a@Sb@Ac" gives "a/b@Ac", then "a/b@c".
        rawParam = escapedParam.replace("@S", "/");
        rawParam = rawParam.replace("@A", "@");

        return rawParam;
    }
}
