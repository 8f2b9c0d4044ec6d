package tv.douyu.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the chat servers, which can't be had here: a room server and a danmaku server on
 * loopback, speaking the app's framing (RoomProtocol) and "key@=value/" text. The room server
 * logs a client in (loginres, setmsggroup, msgrepeaterlist naming this danmaku server, scl), or
 * refuses a room the data files don't hold, and
 * takes its chat, gifts and queries; the danmaku server joins the client to its room's group and
 * carries what happens in the room to everyone there. Users and streamers come from the API
 * stand-in's data; everything else from what the clients send.
 */
public class ChatServer {
    private static final int MAX_LENGTH = 50;
    /**
     * Seconds a client waits between two chat messages.
     */
    private static final int COOLDOWN = 3;
    private final ServerSocket roomServer;
    private final ServerSocket danmakuServer;
    private final Map<String, String[]> users = new LinkedHashMap<>();
    private final Map<String, String> streamers = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<Session>> rooms = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private final AtomicInteger keepAlives = new AtomicInteger();
    private volatile boolean running = true;

    /**
     * One client: its room connection, and once it has joined, its danmaku connection.
     */
    static final class Session {
        final String gid, uid, nick, roomId;
        final int rg;
        final long since = System.currentTimeMillis();
        int given = 0, gifts = 0;
        volatile Socket danmaku;
        final Socket room;

        Session(String gid, String uid, String nick, int rg, String roomId, Socket room) {
            this.gid = gid;
            this.uid = uid;
            this.nick = nick;
            this.rg = rg;
            this.roomId = roomId;
            this.room = room;
        }
    }

    public ChatServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/api/users.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) {
                String[] user = line.split("\t");

                users.put(user[2], user);
            }
        }
        for (String line : Files.readAllLines(Paths.get("stubs/api/rooms.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) {
                String[] room = line.split("\t");

                streamers.put(room[0], room[3]);
            }
        }
        roomServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        danmakuServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        accept(roomServer, true);
        accept(danmakuServer, false);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("chat stand-in at " + new ChatServer().getRoomAddress());
    }

    /**
     * The room server, as host:port, for the API stand-in to hand out.
     */
    public String getRoomAddress() {
        return "127.0.0.1:" + roomServer.getLocalPort();
    }

    /**
     * How many clients are in the room now.
     */
    public int getViewers(String roomId) {
        return rooms.getOrDefault(roomId, new ArrayList<>()).size();
    }

    /**
     * How many keep-alives the clients have sent.
     */
    public int getKeepAlives() {
        return keepAlives.get();
    }

    public void stop() {
        running = false;
        for (Socket socket : sockets) {
            close(socket);
        }
        close(roomServer);
        close(danmakuServer);
    }

    private void accept(final ServerSocket server, final boolean roomSide) {
        Thread thread = new Thread(() -> {
            while (running) {
                try {
                    Socket socket = server.accept();

                    sockets.add(socket);
                    new Thread(() -> serve(socket, roomSide), "chat-client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "chat-accept");

        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket, boolean roomSide) {
        Session session = null;

        try {
            DataInputStream input = new DataInputStream(socket.getInputStream());

            while (running) {
                Map<String, String> message = read(input);
                String type = message.get("type");

                if (roomSide) {
                    if ("loginreq".equals(type)) {
                        session = login(socket, message);
                    } else if (session != null) {
                        onRoomMessage(session, type, message);
                    }
                } else if ("loginreq".equals(type)) {
                    send(socket, "loginres", "npv", "0");
                } else if ("joingroup".equals(type)) {
                    session = join(socket, message.get("gid"));
                } else if ("keeplive".equals(type)) {
                    keepAlives.incrementAndGet();
                    send(socket, "keeplive", "tick", message.get("tick"));
                }
            }
        } catch (IOException e) {
            // The client went away.
        } finally {
            if (session != null) {
                List<Session> members = rooms.get(session.roomId);

                if (members != null && (roomSide || socket == session.danmaku)) {
                    members.remove(session);
                }
            }
            close(socket);
            sockets.remove(socket);
        }
    }

    /**
     * Refuses a room that the data files do not hold, with an error message and no session.
     */
    private Session login(Socket socket, Map<String, String> request) throws IOException {
        String[] user = users.get(request.getOrDefault("username", ""));
        String roomId = request.get("roomid");

        if (!streamers.containsKey(roomId)) {
            send(socket, "error", "code", "51");
            return null;
        }
        String gid = String.valueOf(nextId.incrementAndGet());
        String nick = user != null ? user[3] : "游客" + gid;
        Session session = new Session(gid, user != null ? user[1] : gid, nick, nick.equals(streamers.get(roomId)) ? 5 : 1, roomId, socket);

        sessions.put(gid, session);
        send(socket, "loginres", "npv", user != null && user[5].equals("0") ? "1" : "0", "userid", session.uid);
        send(socket, "setmsggroup", "rid", roomId, "gid", gid);
        send(socket, "msgrepeaterlist", "rid", roomId, "list", list(item("ip", "127.0.0.1", "port", String.valueOf(danmakuServer.getLocalPort()))));
        send(socket, "scl", "cd", "0", "maxl", String.valueOf(MAX_LENGTH));

        return session;
    }

    private Session join(Socket socket, String gid) throws IOException {
        Session session = sessions.get(gid);

        if (session != null) {
            List<Session> members = rooms.computeIfAbsent(session.roomId, id -> new CopyOnWriteArrayList<>());

            session.danmaku = socket;
            for (Session other : members) {
                send(other.danmaku, "userenter", "rid", session.roomId, "userinfo", list(sui(session)), "strength", String.valueOf(session.given));
            }
            members.add(session);
        }

        return session;
    }

    private void onRoomMessage(Session session, String type, Map<String, String> message) throws IOException {
        switch (type) {
            case "chatmessage":
                broadcast(session.roomId, "chatmessage", "content", message.get("content"), "snick", session.nick, "rescode", "0",
                        "sui", list(sui(session)), "strength", String.valueOf(session.given));
                send(session.room, "scl", "cd", String.valueOf(COOLDOWN), "maxl", String.valueOf(MAX_LENGTH));
                break;
            case "donatereq":
                session.given += Integer.parseInt(message.get("ms"));
                session.gifts++;
                broadcast(session.roomId, "donateres", "ms", message.get("ms"), "hc", String.valueOf(session.gifts), "sui", list(sui(session)));
                break;
            case "qrl":
                send(session.room, "ranklist", "list", ranking(message.get("rid")));
                break;
            case "online_gift_info_req":
                // An online gift every five minutes of staying, up to level 6.
                long seconds = (System.currentTimeMillis() - session.since) / 1000;

                send(session.room, "online_gift_info_res", "lack_time", String.valueOf(300 - seconds % 300), "lev", String.valueOf(Math.min(6, seconds / 300)));
                break;
            case "keeplive":
                keepAlives.incrementAndGet();
                send(session.room, "keeplive", "tick", message.get("tick"));
                break;
        }
    }

    private String ranking(String roomId) {
        List<Session> givers = new ArrayList<>();

        for (Session member : rooms.getOrDefault(roomId, new ArrayList<>())) {
            if (member.given > 0) {
                givers.add(member);
            }
        }
        givers.sort((a, b) -> b.given - a.given);
        String[] items = new String[givers.size()];

        for (int i = 0; i < items.length; i++) {
            Session giver = givers.get(i);

            items[i] = item("uid", giver.uid, "nickname", giver.nick, "gold", String.valueOf(giver.given), "strength", String.valueOf(giver.given));
        }

        return list(items);
    }

    private static String sui(Session session) {
        return item("id", session.uid, "nick", session.nick, "rg", String.valueOf(session.rg), "pg", "1");
    }

    private void broadcast(String roomId, String type, String... fields) throws IOException {
        for (Session member : rooms.getOrDefault(roomId, new ArrayList<>())) {
            send(member.danmaku, type, fields);
        }
    }

    // The text format: "key@=value/", with "@" written "@A" and "/" written "@S".

    static String escape(String value) {
        return value.replace("@", "@A").replace("/", "@S");
    }

    static String unescape(String value) {
        return value.replace("@S", "/").replace("@A", "@");
    }

    /**
     * One item of a nested list.
     */
    static String item(String... fields) {
        StringBuilder item = new StringBuilder();

        for (int i = 0; i < fields.length; i += 2) {
            item.append(escape(fields[i])).append("@=").append(escape(fields[i + 1])).append('/');
        }

        return item.toString();
    }

    /**
     * Items as a field's value: each escaped once more and ended by "/".
     */
    static String list(String... items) {
        StringBuilder list = new StringBuilder();

        for (String item : items) {
            list.append(escape(item)).append('/');
        }

        return list.toString();
    }

    static Map<String, String> parse(String body) {
        Map<String, String> message = new LinkedHashMap<>();

        for (String field : body.split("/")) {
            String[] pair = field.split("@=", 2);

            if (pair.length == 2) {
                message.put(unescape(pair[0]), unescape(pair[1]));
            }
        }

        return message;
    }

    /**
     * A packet: its length twice, the message type 689 from a client or 690 from a server, two
     * reserved bytes, the UTF-8 body and a NUL.
     */
    static Map<String, String> read(DataInputStream input) throws IOException {
        byte[] length = new byte[4];

        input.readFully(length);
        byte[] packet = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt()];

        input.readFully(packet);

        return parse(new String(packet, 8, packet.length - 9, StandardCharsets.UTF_8));
    }

    static void send(Socket socket, String type, String... fields) throws IOException {
        if (socket == null) {
            return;
        }
        StringBuilder body = new StringBuilder("type@=").append(type).append('/');

        for (int i = 0; i < fields.length; i += 2) {
            body.append(escape(fields[i])).append("@=").append(escape(fields[i + 1])).append('/');
        }
        byte[] text = body.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer packet = ByteBuffer.allocate(text.length + 13).order(ByteOrder.LITTLE_ENDIAN);

        packet.putInt(text.length + 9).putInt(text.length + 9).putShort((short) 690).putShort((short) 0).put(text).put((byte) 0);
        synchronized (socket) {
            OutputStream output = socket.getOutputStream();

            output.write(packet.array());
            output.flush();
        }
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // Already closed.
        }
    }
}
