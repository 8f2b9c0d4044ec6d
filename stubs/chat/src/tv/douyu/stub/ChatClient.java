package tv.douyu.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Another viewer in a room of the chat stand-in, as the app's own client would be: it logs in with
 * a user name (empty for a visitor), joins the room's group, and then talks and gives gifts. What
 * the room sends it is kept in order.
 */
public class ChatClient {
    private final Socket room;
    private final Socket danmaku;
    private final List<Map<String, String>> received = new ArrayList<>();

    public ChatClient(String roomAddress, String roomId, String username) throws IOException {
        String[] address = roomAddress.split(":");
        String gid = null, danmakuPort = null;

        room = new Socket(address[0], Integer.parseInt(address[1]));
        ChatServer.send(room, "loginreq", "username", username, "password", "", "roomid", roomId);
        DataInputStream roomInput = new DataInputStream(room.getInputStream());
        while (danmakuPort == null || gid == null) {
            Map<String, String> message = ChatServer.read(roomInput);

            if ("setmsggroup".equals(message.get("type"))) {
                gid = message.get("gid");
            } else if ("msgrepeaterlist".equals(message.get("type"))) {
                danmakuPort = ChatServer.parse("type@=list/" + ChatServer.unescape(message.get("list").split("/")[0])).get("port");
            }
        }
        danmaku = new Socket(address[0], Integer.parseInt(danmakuPort));
        ChatServer.send(danmaku, "loginreq", "username", username, "password", "", "roomid", roomId);
        DataInputStream danmakuInput = new DataInputStream(danmaku.getInputStream());
        ChatServer.read(danmakuInput);
        ChatServer.send(danmaku, "joingroup", "rid", roomId, "gid", gid);
        new Thread(() -> {
            try {
                while (true) {
                    Map<String, String> message = ChatServer.read(danmakuInput);

                    synchronized (received) {
                        received.add(message);
                    }
                }
            } catch (IOException e) {
                // Closed.
            }
        }, "chat-visitor").start();
    }

    public void say(String text) throws IOException {
        ChatServer.send(room, "chatmessage", "receiver", "0", "content", text, "scope", "public");
    }

    public void give(int balls) throws IOException {
        ChatServer.send(room, "donatereq", "ms", String.valueOf(balls));
    }

    public List<Map<String, String>> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void close() throws IOException {
        room.close();
        danmaku.close();
    }
}
