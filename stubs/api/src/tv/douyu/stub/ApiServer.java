package tv.douyu.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP API, which can't be had here: every path that ApiUrls builds, served
 * on loopback from the rooms, users and app data in stubs/api. It also serves the room covers, the
 * captchas and the live streams that the player stand-in plays. Every address it hands out is its
 * own. Start it with main or from a test, and point the app at getUrl() through the system
 * property tv.douyu.api.host.
 */
public class ApiServer {
    private static final Path DATA = Paths.get("stubs/api");
    private final HttpServer http;
    private final String host;
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, String[]> users = new LinkedHashMap<>();
    private final Properties app = new Properties();
    private final Map<String, String> gridAnswers = new ConcurrentHashMap<>();
    private final Map<String, String> bindCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final List<String> requests = new ArrayList<>();
    private volatile String chatServer = null;

    static final class Room {
        String id, name, nickname;
        int cate, online;
        volatile int status;
        volatile int streamGeneration = 0;
        List<String> bitrates;
    }

    public ApiServer() throws IOException {
        for (String[] row : table("rooms.tsv")) {
            addRoom(row);
        }
        for (String[] row : table("users.tsv")) {
            users.put(row[0], row);
        }
        try (InputStream input = Files.newInputStream(DATA.resolve("app.properties"))) {
            app.load(new java.io.InputStreamReader(input, StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
        host = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("API stand-in at " + new ApiServer().getUrl());
    }

    public String getUrl() {
        return host;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The chat room server that room details hand out, as host:port.
     */
    public void setChatServer(String hostAndPort) {
        chatServer = hostAndPort;
    }

    /**
     * Publishes a new app version for the update check.
     */
    public void publish(String version, boolean forceUpdate) {
        app.setProperty("update.version", version);
        app.setProperty("update.force_update", forceUpdate ? "1" : "0");
    }

    /**
     * Adds a room, given as a line of rooms.tsv.
     */
    public void addRoom(String line) {
        addRoom(line.split("\t"));
    }

    private void addRoom(String[] row) {
        Room room = new Room();

        room.id = row[0];
        room.cate = Integer.parseInt(row[1]);
        room.name = row[2];
        room.nickname = row[3];
        room.online = Integer.parseInt(row[4]);
        room.status = Integer.parseInt(row[5]);
        room.bitrates = row[6].equals("-") ? new ArrayList<String>() : Arrays.asList(row[6].split(","));
        rooms.put(room.id, room);
    }

    /**
     * A room going live or offline; going offline ends its streams.
     */
    public void setLive(String roomId, boolean live) {
        rooms.get(roomId).status = live ? 1 : 2;
        endStreams(roomId);
    }

    /**
     * Ends the streams now playing from a room, as when the streamer's connection drops.
     */
    public void endStreams(String roomId) {
        rooms.get(roomId).streamGeneration++;
    }

    /**
     * The code of the bind captcha last handed to this token, as a user would read it.
     */
    public String bindCaptchaCode(String token) {
        return bindCodes.get(token);
    }

    /**
     * The grid cells that answer this captcha, as a user would pick them.
     */
    public String gridAnswer(String uuid) {
        return gridAnswers.get(uuid);
    }

    /**
     * Paths and queries asked so far, oldest first.
     */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();

        for (String line : Files.readAllLines(DATA.resolve(name), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }

        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

        synchronized (requests) {
            requests.add(exchange.getRequestURI().toString());
        }
        try {
            if (path.startsWith("/live/")) {
                stream(exchange, path.substring("/live/".length()));
            } else if (path.startsWith("/img/")) {
                String name = path.substring("/img/".length()).replace(".png", "");
                boolean known = rooms.containsKey(name) || name.startsWith("avatar_") && users.values().stream().anyMatch(u -> name.equals("avatar_" + u[1]));

                // Each name its own colour: its hash stepped round the colour wheel by the golden ratio.
                send(exchange, known ? 200 : 404, "image/png", known ? new Png(320, 180, Png.hue((float) (name.hashCode() * 0.6180339887 % 1))).encode() : new byte[0]);
            } else if (path.equals("/api/captcha/grid")) {
                send(exchange, 200, "image/png", gridCaptcha(query.get("uuid")));
            } else if (path.equals("/api/captcha/bind")) {
                sendBindCaptcha(exchange, query);
            } else {
                String json = api(path, query);

                send(exchange, json != null ? 200 : 404, "application/json; charset=utf-8", (json != null ? json : "").getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String api(String path, Map<String, String> query) {
        String[] user = users.get(query.get("token"));

        switch (path) {
            case "/api/app/update":
                return Json.object("version", app.getProperty("update.version"), "down_url", host + "/apk/app-" + app.getProperty("update.version") + ".apk",
                        "force_update", Integer.parseInt(app.getProperty("update.force_update")), "update_content", app.getProperty("update.content"),
                        "filesize", app.getProperty("update.filesize"));
            case "/api/live/list":
                return liveList(query);
            case "/api/live/rooms":
                List<Object> found = new ArrayList<>();

                for (String id : query.getOrDefault("room_ids", "").split(",")) {
                    if (rooms.containsKey(id)) {
                        found.add(Json.raw(room(rooms.get(id), false, null)));
                    }
                }
                return ok(found);
            case "/api/room/info":
            case "/api/room/detail":
                Room room = rooms.get(query.get("room_id"));
                String cdn = query.containsKey("cdn") ? query.get("cdn") : cdns().get(0);

                if (room == null || !cdns().contains(cdn)) {
                    return Json.object("error", 1, "data", "房间不存在", "message", "房间不存在");
                }
                return "{\"error\":0,\"data\":" + room(room, true, cdn) + "}";
            case "/api/user/info":
                return user == null ? error("error", "请先登录") : ok(Json.raw(Json.object("uid", Integer.parseInt(user[1]), "username", user[2], "nickname", user[3],
                        "avatar", Json.raw(Json.object("big", host + "/img/avatar_" + user[1] + ".png?size=big")))));
            case "/api/user/rank_rules":
                List<Object> rules = new ArrayList<>();

                for (String strength : app.getProperty("rank.strengths").split(",")) {
                    rules.add(Json.raw(Json.object("strength", Integer.parseInt(strength))));
                }
                return ok(rules);
            case "/api/task/checkin":
                return user == null ? error("error", "请先登录") : ok(Json.raw(Json.object("online_time", Integer.parseInt(user[4]))));
            case "/api/task/captcha_reward":
            case "/api/task/mission_reward":
                if (user == null) {
                    return error("error", "请先登录");
                }
                String answer = gridAnswers.remove(query.getOrDefault("uuid", ""));

                return answer != null && answer.equals(query.get("code")) ? ok("领取成功") : error("error", "验证码错误");
            case "/api/bind/account":
                return user == null ? error("result", "请先登录") : !isAccount(query.get("account")) ? error("result", "账号格式错误")
                        : !isPassword(query.get("password")) ? error("result", "密码至少6位") : bound();
            case "/api/bind/open_account":
                return !users.containsKey(query.get("open_token")) ? error("result", "授权已失效") : !isAccount(query.get("email")) ? error("result", "邮箱格式错误") : bound();
            case "/api/bind/phone":
                return user == null ? error("result", "请先登录") : query.getOrDefault("nickname", "").isEmpty() ? error("result", "昵称不能为空")
                        : !isPassword(query.get("password")) ? error("result", "密码至少6位") : bound();
            case "/api/bind/phone_open":
                return user == null ? error("result", "请先登录") : !query.getOrDefault("phone", "").matches("1\\d{10}") ? error("result", "手机号格式错误")
                        : !String.valueOf(query.get("code")).equals(bindCodes.get(query.get("token"))) ? error("result", "验证码错误") : bound();
            default:
                return null;
        }
    }

    private String liveList(Map<String, String> query) {
        int cate = Integer.parseInt(query.getOrDefault("cate_id", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        List<Room> live = new ArrayList<>();
        List<Object> page = new ArrayList<>();

        for (Room room : rooms.values()) {
            if (room.cate == cate && room.status == 1) {
                live.add(room);
            }
        }
        live.sort((a, b) -> b.online - a.online);
        for (int i = offset; i < live.size() && i < offset + limit; i++) {
            page.add(Json.raw(room(live.get(i), false, null)));
        }

        return ok(page);
    }

    /**
     * A room as the lists send it, or with its streams and chat servers for one CDN.
     */
    private String room(Room room, boolean full, String cdn) {
        Map<String, Object> fields = new LinkedHashMap<>();

        fields.put("room_id", room.id);
        fields.put("room_name", room.name);
        fields.put("room_src", host + "/img/" + room.id + ".png?size=small");
        fields.put("nickname", room.nickname);
        fields.put("online", room.online);
        fields.put("show_status", room.status);
        if (full) {
            List<Object> servers = new ArrayList<>();

            if (chatServer != null) {
                String[] address = chatServer.split(":");

                servers.add(Json.raw(Json.object("ip", address[0], "port", Integer.parseInt(address[1]))));
            }
            fields.put("cate_id", room.cate);
            fields.put("url", "/" + room.id);
            fields.put("cdns", new ArrayList<Object>(cdns()));
            fields.put("rtmp_url", host + "/live/" + cdn);
            fields.put("rtmp_live", room.id + ".flv");
            // As the real API does, a room with no other definitions sends an empty array here.
            fields.put("rtmp_multi_bitrate", room.bitrates.isEmpty() ? new ArrayList<Object>()
                    : Json.raw(room.bitrates.contains("middle2") ? Json.object("middle", room.id + "_550.flv", "middle2", room.id + "_900.flv")
                    : Json.object("middle", room.id + "_550.flv")));
            fields.put("servers", servers);
        }

        return Json.object(fields);
    }

    private List<String> cdns() {
        return Arrays.asList(app.getProperty("cdns").split(","));
    }

    /**
     * A live stream as the player stand-in reads it: a "width x height" line, then data every
     * 200 ms until the room goes offline or its streams are ended.
     */
    private void stream(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        String name = parts.length == 2 ? parts[1] : "";
        Room room = rooms.get(name.replaceAll("(_550|_900)?\\.flv$", ""));
        boolean known = room != null && cdns().contains(parts[0]) && room.status == 1
                && (name.equals(room.id + ".flv") || name.equals(room.id + "_550.flv") && room.bitrates.contains("middle")
                || name.equals(room.id + "_900.flv") && room.bitrates.contains("middle2"));

        if (!known) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        int generation = room.streamGeneration;
        String size = name.contains("_550") ? "640x360" : name.contains("_900") ? "1280x720" : "1920x1080";

        exchange.getResponseHeaders().set("Content-Type", "video/x-flv");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write((size + "\n").getBytes(StandardCharsets.US_ASCII));
            body.flush();
            while (room.status == 1 && room.streamGeneration == generation) {
                body.write(new byte[1024]);
                body.flush();
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException e) {
            // The player went away.
        }
    }

    private byte[] gridCaptcha(String uuid) {
        // A 3 x 3 grid of coloured cells above a strip of the four cells to pick, in order.
        int[] colours = new int[9];
        StringBuilder answer = new StringBuilder();
        Png png = new Png(165, 160, 0xffffff);

        for (int cell = 0; cell < 9; cell++) {
            colours[cell] = Png.hue(cell / 9f + random.nextFloat() / 30);
            png.fill(cell % 3 * 55, cell / 3 * 40, 55, 40, colours[cell]);
        }
        for (int pick = 0; pick < 4; pick++) {
            int cell = random.nextInt(9);

            answer.append(cell);
            png.fill(pick * 41, 120, 41, 40, colours[cell]);
        }
        if (uuid != null) {
            gridAnswers.put(uuid, answer.toString());
        }

        return png.encode();
    }

    private void sendBindCaptcha(HttpExchange exchange, Map<String, String> query) throws IOException {
        String token = query.getOrDefault("token", "");

        if (!users.containsKey(token)) {
            send(exchange, 403, "text/plain", new byte[0]);
            return;
        }
        if (!bindCodes.containsKey(token) || query.containsKey("refresh")) {
            bindCodes.put(token, String.format("%04d", random.nextInt(10000)));
        }
        // Four bars whose heights spell the code.
        String code = bindCodes.get(token);
        Png png = new Png(100, 40, 0xffffff);

        for (int i = 0; i < 4; i++) {
            int digit = code.charAt(i) - '0';

            png.fill(i * 25 + 5, 36 - digit * 4, 15, 4 + digit * 4, 0x2b92ff);
        }
        send(exchange, 200, "image/png", png.encode());
    }

    private static boolean isAccount(String account) {
        return account != null && (account.matches("1\\d{10}") || account.matches("[^@\\s]+@[^@\\s]+"));
    }

    private static boolean isPassword(String password) {
        return password != null && password.length() >= 6;
    }

    private static String ok(Object data) {
        return Json.object("error", 0, "data", data);
    }

    private static String error(String flagKey, String reason) {
        return Json.object(flagKey, 1, "data", reason);
    }

    private static String bound() {
        return Json.object("result", 0, "data", "绑定成功");
    }

    private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> result = new LinkedHashMap<>();

        if (query != null) {
            for (String pair : query.split("&")) {
                int mark = pair.indexOf('=');

                if (mark > 0) {
                    result.put(URLDecoder.decode(pair.substring(0, mark), "UTF-8"), URLDecoder.decode(pair.substring(mark + 1), "UTF-8"));
                }
            }
        }

        return result;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
