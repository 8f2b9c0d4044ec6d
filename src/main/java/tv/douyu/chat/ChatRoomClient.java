/*
 * Connects to a live room's chat server and to a second relay server, keeps both sockets alive,
 * and turns incoming protocol records into typed callbacks. connect() picks a random server and
 * starts a ChatThread. Its run() logs in on the room socket and waits for the login, group and
 * relay records. It then logs in to the relay, joins the group, and hands two readers and a
 * keep-alive loop to a three-thread pool. Every result goes through postMessage into the Handler
 * built in the constructor, and ClientMessageHandler turns it into an abstract on* call on that
 * Handler's Looper. The fields connected, level and lackTime are shared by the socket threads, the
 * handler's timers and the public send methods.
 */
package tv.douyu.chat;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.utils.IOUtil;
import com.quamedor.easyapp.utils.ListUtil;
import com.quamedor.easyapp.utils.LogUtil;
import com.quamedor.easyapp.utils.StringUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.douyu.misc.util.CMessage;
import tv.douyu.misc.util.RoomProtocol;
import tv.douyu.model.bean.ChatMessage;
import tv.douyu.model.bean.Deserve;
import tv.douyu.model.bean.DonateRes;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.Rank;
import tv.douyu.model.bean.Server;
import tv.douyu.model.bean.Sui;
import tv.douyu.model.bean.User;
import tv.douyu.model.bean.WebRoom;
import tv.douyu.user.UserSession;

/**
 * Chat room client
 */
public abstract class ChatRoomClient {
    /**
     * Message codes carried in Message.what; ClientMessageHandler maps each code it has a case for
     * to one callback, reading arg1 or casting obj as that code requires.
     */
    final static int MSG_CONNECTED = 0;
    final static int MSG_ERROR = 1;
    final static int MSG_CHAT = 2;
    final static int MSG_DANMAKU_SENT = 3;
    final static int MSG_DANMAKU_FAILED = 4;
    private final static int MSG_SIGN_RANK = 5;
    final static int MSG_BALL_COUNT = 6;
    final static int MSG_SUPPRESS_TIME = 7;
    final static int MSG_NEED_VERIFY = 8;
    final static int MSG_COOLDOWN = 9;
    final static int MSG_TOO_LONG = 10;
    final static int MSG_ONLINE_GIFT = 11;
    private final static int MSG_RESERVED_12 = 12;
    final static int MSG_TASK_FAILED = 13;
    public final static int MSG_LACK_TICK = 14;
    public final static int MSG_LACK_TIME = 15;
    final static int MSG_RANK_LIST = 16;
    final static int MSG_RANK_FAILED = 17;
    final static int MSG_DESERVE = 18;
    final static int MSG_USER_INFO = 19;
    public final static int MSG_SET_MAX_LENGTH = 20;
    final static int MSG_DONATE_RESULT = 21;

    /* Framework */
    private IFramework framework;
    /* Connect */
    private String roomId;
    /**
     * Server address chosen by connect() and read only by connectRoom() on the chat thread.
     */
    private String serverIp;
    private int serverPort;
    private ChatThread chatThread;
    /**
     * Set true by ChatThread.run() only after both logins succeed; cleared by disconnect(), by a
     * failed run(), and by any worker loop that ends. sendDanmaku() and sendBall() do nothing
     * while it is false.
     */
    private boolean connected;
    /**
     * Level from the last online gift reply; ClientMessageHandler reads it when it delivers
     * MSG_ONLINE_GIFT.
     */
    int level;

    Handler handler;
    /**
     * Seconds left on the online gift timer, written by handleOnlineGift() and counted down by
     * LackTimeTask on the handler's thread.
     */
    int lackTime;

    public ChatRoomClient(IFramework framework) {
        connected = false;
        chatThread = null;
        level = 0;
        // A Handler built with no Looper argument binds to the constructing thread's Looper, so
        // the client must be built on a thread that has one. All posts from socket threads are
        // then delivered there.
        handler = new Handler(new ClientMessageHandler(this));
        lackTime = 0;
        this.framework = framework;
    }

    public void connect(FullRoom fullRoom) {
        // When no server is returned, no thread starts and only MSG_ERROR is posted.
        Server server = ListUtil.getRandomItem(fullRoom.getServers());
        if (server != null) {
            roomId = fullRoom.getRoom_id();
            serverIp = server.getIp();
            serverPort = server.getPort();
            // Interrupting the old thread closes its sockets, cancels its timers and stops its
            // pool before the new session starts.
            if (chatThread != null) {
                chatThread.interrupt();
                chatThread = null;
            }
            chatThread = new ChatThread();
            chatThread.start();
        } else {
            postState(MSG_ERROR);
        }
    }

    /**
     * Post connecting state
     *
     * @param state state
     */
    private void postState(int state) {
        // Carries only the code; arg1 is 0 and obj is null.
        postMessage(state, 0, null);
    }

    /**
     * post object
     *
     * @param what   object type
     * @param object object
     */
    private void postObject(int what,
                            Object object) {
        postMessage(what, 0, object);
    }

    /**
     * post arguments
     *
     * @param what argument type
     * @param args argument
     */
    final void postArgs(int what,
                        int args) {
        postMessage(what, args, null);
    }

    /**
     * Single funnel for all posts; arg2 is always 0 on this path.
     */
    final void postMessage(int what,
                           int args,
                           Object object) {
        obtainAndSend(what, args, 0, object);
    }

    private void obtainAndSend(int what,
                               int arg1,
                               int arg2,
                               Object object) {
        // obtainMessage() takes a pooled Message already targeted at this handler, so
        // sendToTarget() can be called from worker threads and still runs the callback on the
        // handler's Looper.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = object;
        msg.sendToTarget();
    }

    /**
     * ChatThread.interrupt() also stops the worker loops, since each loop tests the chat thread's
     * interrupt flag.
     */
    public void disconnect() {
        if (chatThread != null) {
            chatThread.interrupt();
            chatThread = null;
        }
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Silently ignored when not connected; the verification, cooldown and length checks happen in
     * ChatThread.sendDanmaku().
     */
    public void sendDanmaku(String danmaku) {
        if (chatThread != null && isConnected()) {
            chatThread.sendDanmaku(danmaku);
        }
    }

    public void sendBall() {
        if (chatThread != null && isConnected()) {
            chatThread.sendBall();
        }
    }

    /**
     * Unlike the send methods, this is not gated on connected. The reply arrives as
     * online_gift_info_res and is handled by handleOnlineGift(); a failed write posts
     * MSG_TASK_FAILED.
     */
    public void requestGiftInfo() {
        if (chatThread != null) {
            chatThread.queryGiftInfo(UserSession.getInstance()
                                                .getUser()
                                                .getUid());
        }
    }

    /**
     * For a signed-in user, once connected: asks for the user's online gift state.
     */
    public void login() {
        requestGiftInfo();
    }

    /**
     * Once in the room: asks for the room's contribution ranking.
     */
    public void joinRoom() {
        requestRank();
    }

    /**
     * The reply arrives as ranklist and is handled by handleRankList(); a failed write posts
     * MSG_RANK_FAILED. The write runs on the caller's thread.
     */
    public void requestRank() {
        if (chatThread != null) {
            chatThread.queryRank(roomId);
        }
    }

    /**
     * Owns both sockets and the worker pool for one session; its interrupt() override tears all of
     * them down.
     */
    private class ChatThread extends Thread {
        /**
         * Seconds until the next message may be sent, set from scl records and decremented by
         * CooldownTask on the handler's thread.
         */
        int cooldown = 0;
        private Runnable cooldownTask = new CooldownTask();

        private Socket danmakuSocket = null;

        private Runnable lackTimeTask = new LackTimeTask();

        private WebRoom loginRes = null;
        /**
         * Stays 0 until the first scl record arrives, and sendDanmaku() rejects any message longer
         * than it, so with 0 every non-empty message is refused.
         */
        private int maxLength = 0;

        private WebRoom msgGroup;

        private String nickname;
        private String password;
        private Socket roomSocket = null;
        private WebRoom danmakuServer = null;
        private ExecutorService executor = null;
        /**
         * Set from the login reply: true only when its npv item equals "1". While true, every send
         * is answered with MSG_NEED_VERIFY.
         */
        private boolean needVerify = false;
        private String username;

        /* User Communication */
        private void handleDeserve(WebRoom room) {
            // A lev item that does not parse throws NumberFormatException, which the reader loop
            // catches and logs before going on to the next record.
            Deserve deserve = new Deserve();
            deserve.setCnt(room.getItem("cnt"));
            deserve.setLev(Integer.parseInt(room.getItem("lev")));
            deserve.setSui(parseSui(room));
            postObject(MSG_DESERVE, deserve);
        }

        private void handleChat(WebRoom room) {
            ChatMessage msg = new ChatMessage();
            String content = room.getItem("content");
            String senderNick = room.getItem("snick");

            /* Replace room links with plain room text */
            content = content.replaceAll("\\[room=([\\S\\s]+?)\\]", "房间$1");
            // The lazy group stops at the first closing bracket, so "a[room=12]b[room=34]" becomes
            // "a房间12b房间34".
            msg.setContent(content);
            msg.setSnick(senderNick);
            // Compares with the nickname captured at login. For an anonymous session that nickname
            // is "", so only a sender with an empty nick counts as self.
            msg.setSelfSent(nickname.equals(senderNick));
            msg.setRescode(Integer.parseInt(room.getItem("rescode")));
            msg.setSui(parseSui(room));
            postObject(MSG_CHAT, msg);
        }

        private void handleDonate(WebRoom room) {
            DonateRes donateRes = new DonateRes();
            donateRes.setMs(room.getItem("ms"));
            donateRes.setHc(Integer.parseInt(room.getItem("hc")));
            donateRes.setSui(parseSui(room));
            postObject(MSG_DONATE_RESULT, donateRes);
        }

        /* Service Protocol */
        private void handleOnlineGift(WebRoom room) {
            // A positive lack_time gets 60 added, e.g. 120 becomes 180; 0 or a negative value is
            // kept as is. The adjusted value is posted as MSG_LACK_TIME.
            lackTime = Integer.parseInt(room.getItem("lack_time"));
            if (lackTime > 0) {
                lackTime += 60;
            }
            level = Integer.parseInt(room.getItem("lev"));
            postArgs(MSG_LACK_TIME, lackTime);
            // Gift state is posted only for an authorized session. With level below 6 it is 0 and
            // a countdown starts when time remains, and 1 when none remains; with level 6 or more
            // it is 2.
            if (UserSession.getInstance()
                           .isAuthorized()) {
                if (level < 6) {
                    if (lackTime > 0) {
                        postArgs(MSG_ONLINE_GIFT, 0);
                        // When LackTimeTask counts down to 0, it posts state 1 itself.
                        postLackTick();
                    } else {
                        postArgs(MSG_ONLINE_GIFT, 1);
                    }
                } else {
                    postArgs(MSG_ONLINE_GIFT, 2);
                }
            }
        }

        private void handleRankList(WebRoom room) {
            // When the list cannot be parsed, nothing is posted and the caller sees no reply.
            List<WebRoom> rooms = RoomProtocol.parseRoomList(room, "list");
            if (rooms != null) {
                WebRoom item;
                Rank rank;
                List<Rank> ranks = new ArrayList<>(rooms.size());
                for (int i = 0; i < rooms.size(); i++) {
                    item = rooms.get(i);
                    rank = new Rank();
                    rank.setUid(item.getItem("uid"));
                    rank.setNickname(item.getItem("nickname"));
                    rank.setGold(item.getItem("gold"));
                    // strength is parsed as an int while uid, nickname and gold stay strings; a
                    // bad value aborts the whole list through the reader's catch.
                    rank.setStrength(Integer.parseInt(item.getItem("strength")));
                    ranks.add(rank);
                }
                postObject(MSG_RANK_LIST, ranks);
            }
        }

        /* Room Reward */
        private void handleBallReward(WebRoom room) {
            // An r of 0 posts MSG_SIGN_RANK with the sb value. Any other r is posted as
            // MSG_BALL_COUNT, and ClientMessageHandler turns it into text through
            // RoomProtocol.getErrorMessage().
            int r = Integer.parseInt(room.getItem("r"));

            if (r == 0) {
                postArgs(MSG_SIGN_RANK, Integer.parseInt(room.getItem("sb")));
            } else {
                postArgs(MSG_BALL_COUNT, r);
            }
        }

        /* Room Message */
        private void handleSuppress(WebRoom room) {
            String rid = room.getItem("rid");
            int ss = Integer.parseInt(room.getItem("ss"));

            // TextUtils.equals treats two nulls as equal, so a record without rid matches only
            // while roomId is also null.
            if (TextUtils.equals(rid, roomId)) {
                postArgs(MSG_SUPPRESS_TIME, ss);
            }
        }

        private void handleCooldown(WebRoom room) {
            // A positive cd starts or restarts the one-second countdown. The max length is posted
            // every time, even when unchanged.
            cooldown = Integer.parseInt(room.getItem("cd"));
            maxLength = Integer.parseInt(room.getItem("maxl"));
            if (cooldown > 0) {
                postCooldown();
            }
            postArgs(MSG_SET_MAX_LENGTH, maxLength);
        }

        /**
         * Builds a Sui from the first entry of the named sub-list, but takes strength from the
         * outer record. Returns null when the list is empty, so handleUserEnter() can pass null to
         * onUserInfo().
         */
        private Sui findSui(WebRoom room,
                            String type) {
            List<WebRoom> roomList = RoomProtocol.parseRoomList(room, type);
            WebRoom item;
            Sui sui = null;

            if (!ListUtil.isEmpty(roomList)) {
                item = roomList.get(0);
                sui = new Sui();
                sui.setNick(item.getItem("nick"));
                sui.setId(item.getItem("id"));
                sui.setRg(Integer.parseInt(item.getItem("rg")));
                sui.setPg(item.getItem("pg"));
                sui.setStrength(room.getItem("strength"));
            }

            return sui;
        }

        private Sui parseSui(WebRoom room) {
            return findSui(room, "sui");
        }

        private void handleUserEnter(WebRoom room) {
            postObject(MSG_USER_INFO, findSui(room, "userinfo"));
        }

        @Override
        public void interrupt() {
            // Timers are removed first so that CooldownTask and LackTimeTask stop re-posting
            // themselves for a session that is ending.
            handler.removeCallbacks(cooldownTask);
            handler.removeCallbacks(lackTimeTask);
            if (roomSocket != null) {
                try {
                    // Shutting down both directions before close() ends the readers' blocking
                    // reads with an exception. A close failure is logged and the field is still
                    // cleared.
                    roomSocket.shutdownInput();
                    roomSocket.shutdownOutput();
                    roomSocket.close();
                } catch (IOException e) {
                    LogUtil.e(null, "room socket close failure");
                }
                roomSocket = null;
            }
            if (danmakuSocket != null) {
                try {
                    danmakuSocket.shutdownInput();
                    danmakuSocket.shutdownOutput();
                    danmakuSocket.close();
                } catch (IOException e) {
                    LogUtil.e(null, "danmaku socket close failure");
                }
                danmakuSocket = null;
            }
            if (executor != null) {
                // shutdownNow() interrupts the pool threads. The loops themselves test
                // ChatThread's own flag, which super.interrupt() sets below.
                executor.shutdownNow();
                executor = null;
            }
            super.interrupt();
        }

        @Override
        public void run() {
            // The room login must finish first, because connectDanmaku() reads msgGroup and
            // danmakuServer, which are filled only during it. NullPointerException is caught as
            // well, so a missing record ends in one MSG_ERROR. Once the tasks are submitted, run()
            // returns and the session lives on in the pool.
            try {
                connectRoom();
                connectDanmaku();
                // Set before the tasks are submitted, because every worker loop exits at once when
                // connected is false.
                connected = true;
                postState(MSG_CONNECTED);
                // Three threads, one for each long-running task, so the 45-second keep-alive sleep
                // never blocks either reader.
                executor = Executors.newFixedThreadPool(3);
                executor.submit(new RoomReader());
                executor.submit(new DanmakuReader());
                executor.submit(new KeepAliveTask());
            } catch (NullPointerException | IOException | InterruptedException e) {
                connected = false;
                postState(MSG_ERROR);
            }
        }

        private void connectRoom() throws IOException {
            Random random = new Random();
            WebRoom room;
            WebRoom error = null;
            WebRoom scl = null;

            roomSocket = new Socket();
            // The 15-second timeout bounds each read; connect() below is given no timeout.
            roomSocket.setSoTimeout(15000);
            LogUtil.e("room", "connect " + serverIp + ":" + serverPort);
            roomSocket.connect(new InetSocketAddress(serverIp, serverPort));
            LogUtil.e("room", "connected");
            roomSocket.setKeepAlive(true);
            UserSession session = UserSession.getInstance();
            User user = session.getUser();
            // A session without a user logs in with empty username, password and nickname.
            if (user == null) {
                username = "";
                password = "";
                nickname = "";
            } else {
                username = user.getUsername();
                nickname = user.getNickname();
                password = session.getPassword();
            }
            /* login request */
            long rt = System.currentTimeMillis() / 1000;
            String uuid = ApplicationFramework.getUUID(framework);
            // vk is the MD5 of the seconds timestamp, the login sign key and the device uuid,
            // joined in that order; rt and devid are also sent as separate items.
            RoomProtocol.writeRoom(new WebRoom("loginreq")
                                           .addItem("username", username)
                                           .addItem("password", password)
                                           .addItem("roomid", roomId)
                                           .addItem("ct", Integer.valueOf(1))
                                           .addItem("rt", Long.valueOf(rt))
                                           .addItem("vk", StringUtil.toMD5(rt + CMessage.getInstance()
                                                                                        .getLoginSignKey(framework.getContext()) + uuid))
                                           .addItem("ver", Integer.valueOf(ApplicationFramework.readMetaDataInt(framework.getContext(), "PROTOCOL_VERSION")))
                                           .addItem("devid", uuid), roomSocket, "room");
            /* read all needed room */
            while (!isInterrupted() && error == null && (loginRes == null || msgGroup == null || danmakuServer == null || scl == null)) {
                // The loop ends once loginres, setmsggroup, msgrepeaterlist and scl have all
                // arrived, when an error record arrives, when the socket is reported unavailable
                // (treated as an error), or on interrupt. Null reads and other record types are
                // skipped.
                if (IOUtil.isSocketAvailable(roomSocket)) {
                    room = RoomProtocol.readRoom(roomSocket, "room");
                    if (room != null) {
                        switch (room.getType()) {
                            case "error":
                                error = room;
                                break;
                            case "scl":
                                scl = room;
                                // An scl seen during login already publishes the max length, so
                                // the UI has it before MSG_CONNECTED.
                                maxLength = Integer.parseInt(room.getItem("maxl"));
                                postArgs(MSG_SET_MAX_LENGTH, maxLength);
                                break;
                            case "loginres":
                                loginRes = room;
                                break;
                            case "setmsggroup":
                                msgGroup = room;
                                break;
                            case "msgrepeaterlist":
                                List<WebRoom> danmakuServers = RoomProtocol.parseRoomList(room, "list");
                                if (danmakuServers != null) {
                                    // One relay is picked at random from the list; a null list
                                    // leaves danmakuServer unset and the loop keeps waiting.
                                    danmakuServer = danmakuServers.get(random.nextInt(danmakuServers.size()));
                                }
                                break;
                        }
                    }
                } else {
                    error = new WebRoom("error");
                }
            }
            if (error != null) {
                // run() posts the failure once, and connects no further.
                throw new IOException("room login refused");
            } else {
                // Reached only without an error record, and reads npv from the login reply.
                needVerify = "1".equals(loginRes.getItem("npv"));
            }
        }

        private void connectDanmaku() throws IOException,
                InterruptedException {
            // Same read timeout as the room socket.
            danmakuSocket = new Socket();
            danmakuSocket.setSoTimeout(15000);
            LogUtil.e("danmaku", "connect " + danmakuServer.getItem("ip") + ":" + Integer.valueOf(danmakuServer.getItem("port")));
            danmakuSocket.connect(new InetSocketAddress(danmakuServer.getItem("ip"), Integer.valueOf(danmakuServer.getItem("port"))));
            LogUtil.e("danmaku", "connected");
            danmakuSocket.setKeepAlive(true);
            RoomProtocol.writeRoom(new WebRoom("loginreq").addItem("username", username)
                                                          .addItem("password", password)
                                                          .addItem("roomid", roomId), danmakuSocket, "danmaku");
            // The relay's login reply is read and discarded; this only keeps joingroup from being
            // sent before that reply.
            RoomProtocol.readRoom(danmakuSocket, "danmaku");

            // rid and gid come from the setmsggroup record received during the room login.
            RoomProtocol.writeRoom(new WebRoom("joingroup").addItem("rid", msgGroup.getItem("rid"))
                                                           .addItem("gid", msgGroup.getItem("gid")), danmakuSocket, "danmaku");
        }

        /**
         * Shared by both readers, so handlers may run on two pool threads at once. Null records
         * and unknown types are ignored.
         */
        private void dispatch(WebRoom room) {
            if (room != null) {
                switch (room.getType()) {
                    case "chatmessage":
                        handleChat(room);
                        break;
                    case "rss":
                        handleSuppress(room);
                        break;
                    case "scl":
                        handleCooldown(room);
                        break;
                    case "rdr":
                        handleBallReward(room);
                        break;
                    case "userenter":
                        handleUserEnter(room);
                        break;
                    case "online_gift_info_res":
                        handleOnlineGift(room);
                        break;
                    case "ranklist":
                        handleRankList(room);
                        break;
                    case "donateres":
                        handleDonate(room);
                        break;
                    case "bc_buy_deserve":
                        handleDeserve(room);
                        break;
                }
            }
        }

        /**
         * Runs on the caller's thread and writes straight to the room socket.
         */
        private void queryRank(String roomId) {
            WebRoom room = new WebRoom("qrl").addItem("rid", roomId);
            try {
                RoomProtocol.writeRoom(room, roomSocket, "room");
            } catch (IOException e) {
                postState(MSG_RANK_FAILED);
                LogUtil.e("room", "query rank failure");
            }
        }

        private void queryGiftInfo(int uid) {
            WebRoom room = new WebRoom("online_gift_info_req").addItem("uid", uid);
            try {
                RoomProtocol.writeRoom(room, roomSocket, "room");
            } catch (IOException e) {
                postState(MSG_TASK_FAILED);
                LogUtil.e("room", "query task failure");
            }
        }

        private void sendBall() {
            // The donation amount is fixed at 100 for every call.
            WebRoom room = new WebRoom("donatereq").addItem("ms", 100);
            try {
                RoomProtocol.writeRoom(room, roomSocket, "room");
            } catch (IOException e) {
                // A write failure is reported through MSG_BALL_COUNT with code 51, the same code
                // sendDanmaku() uses, and is turned into text by getErrorMessage().
                postArgs(MSG_BALL_COUNT, 51);
                LogUtil.e("room", "send ball failure");
            }
        }

        /**
         * Checks run in order: verification, cooldown, then length, and only the first failure is
         * posted. With maxLength 20, cooldown 0 and a 25-character message, MSG_TOO_LONG carries
         * 20. A successful write does not start a cooldown here; only a server scl record does.
         */
        private void sendDanmaku(String msg) {
            if (needVerify) {
                postState(MSG_NEED_VERIFY);
            } else if (cooldown > 0) {
                postArgs(MSG_COOLDOWN, cooldown);
            } else if (msg.length() > maxLength) {
                postArgs(MSG_TOO_LONG, maxLength);
            } else {
                WebRoom room = new WebRoom("chatmessage").addItem("receiver", 0).addItem("content", msg).addItem("scope", "public");
                try {
                    RoomProtocol.writeRoom(room, roomSocket, "room");
                    postState(MSG_DANMAKU_SENT);
                } catch (IOException e) {
                    postArgs(MSG_DANMAKU_FAILED, 51);
                    LogUtil.e("room", "send danmaku failure");
                }
            }
        }

        private void postCooldown() {
            // Removing before re-posting keeps a single countdown pending when scl records arrive
            // in quick succession.
            handler.removeCallbacks(cooldownTask);
            handler.postDelayed(cooldownTask, 1000);
        }

        private void postLackTick() {
            handler.removeCallbacks(lackTimeTask);
            handler.postDelayed(lackTimeTask, 1000);
        }

        /**
         * Counts the speaking cooldown down once per second
         */
        private class CooldownTask implements Runnable {
            @Override
            public void run() {
                // With cooldown 3, runs at 1, 2 and 3 seconds leave it at 2, 1 and 0, and the run
                // after that stops re-posting.
                if (cooldown > 0) {
                    cooldown--;
                    handler.postDelayed(this, 1000);
                }
            }
        }

        /**
         * Counts the online gift lack time down once per second
         */
        private class LackTimeTask implements Runnable {
            @Override
            public void run() {
                // With lackTime 2, ticks post 1 and then 0. The next run posts MSG_ONLINE_GIFT
                // with arg1 1 and stops re-posting.
                if (lackTime > 0) {
                    lackTime--;
                    postArgs(MSG_LACK_TICK, lackTime);
                    handler.postDelayed(this, 1000);
                } else {
                    postMessage(MSG_ONLINE_GIFT, 1, level);
                }
            }
        }

        /**
         * Polls every 100 ms; failed reads are logged and the loop continues. It ends when the
         * session is disconnected or interrupted or the socket is unavailable, and then clears
         * connected, which also ends the other two loops.
         */
        private class RoomReader implements Runnable {
            @Override
            public void run() {
                WebRoom room;

                while (isConnected() && !isInterrupted() && IOUtil.isSocketAvailable(roomSocket)) {
                    try {
                        Thread.sleep(100);
                        room = RoomProtocol.readRoom(roomSocket, "room");
                        dispatch(room);
                    } catch (InterruptedException | IOException | RuntimeException e) {
                        LogUtil.e("danmaku", " read room failure");
                    }
                }
                connected = false;
            }
        }

        private class KeepAliveTask implements Runnable {
            @Override
            public void run() {
                // vbw is the number of bytes this app's uid has received since the last keep-alive
                // attempt.
                long vbw_old = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                long vbw_new;
                long vbw;
                String tick;
                byte[] packet;
                WebRoom room = new WebRoom("keeplive");

                while (isConnected() && !isInterrupted() && IOUtil.isSocketAvailable(roomSocket) && IOUtil.isSocketAvailable(danmakuSocket)) {
                    try {
                        // One keep-alive every 45 seconds. An interrupted sleep skips the send and
                        // goes back to the loop condition.
                        Thread.sleep(45000);
                        vbw_new = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                        vbw = vbw_new - vbw_old;
                    } catch (InterruptedException e) {
                        LogUtil.e("danmaku", " keep live failure");
                        continue;
                    }
                    try {
                        tick = String.valueOf(System.currentTimeMillis() / 1000);
                        // k is the MD5 of tick, vbw and the keep-alive sign key, joined in that
                        // order; the same WebRoom object is reused on every round.
                        room.addItem("tick", tick)
                            .addItem("vbw", vbw)
                            .addItem("k", StringUtil.toMD5(tick + String.valueOf(vbw) +
                                    CMessage.getInstance()
                                            .getKeepAliveSignKey(framework.getContext())));
                        // One encoded packet is written to both sockets, room first. A null
                        // encoding skips both writes.
                        packet = RoomProtocol.encodePacket(RoomProtocol.serializeRoom(room));
                        if (packet != null) {
                            IOUtil.write(roomSocket, packet);
                            IOUtil.write(danmakuSocket, packet);
                        }
                        vbw_old = vbw_new;
                    } catch (IOException e) {
                        LogUtil.e("danmaku", " keep live failure");
                        // The baseline advances even when a write fails, so the next vbw covers
                        // only the latest interval.
                        vbw_old = vbw_new;
                    }
                }
                connected = false;
            }
        }

        /**
         * Same loop as RoomReader, on the relay socket; its records go through the same
         * dispatch().
         */
        private class DanmakuReader implements Runnable {
            @Override
            public void run() {
                WebRoom room;

                while (isConnected() && !isInterrupted() && IOUtil.isSocketAvailable(danmakuSocket)) {
                    try {
                        Thread.sleep(100);
                        room = RoomProtocol.readRoom(danmakuSocket, "danmaku");
                        dispatch(room);
                    } catch (IOException | InterruptedException | RuntimeException e) {
                        LogUtil.e("danmaku", " read danmaku failure");
                    }
                }
                connected = false;
            }
        }
    }

    /**
     * All callbacks run on the Looper of the thread that built the client, through
     * ClientMessageHandler.
     */
    protected abstract void onError();

    protected abstract void onConnected();

    protected abstract void onChatMessage(ChatMessage chatMessage);

    protected abstract void onDanmakuSent();

    protected abstract void onNotice(String notice);

    protected abstract void onSuppressed(int time);

    protected abstract void onLackTick(int tick);

    protected abstract void onLackTime(int time);

    /**
     * The state is 0, 1 or 2 as chosen in handleOnlineGift(), or 1 when LackTimeTask runs out.
     * level is the owner's level field at delivery time.
     */
    protected abstract void onGiftState(int state,
                                        int level);

    protected abstract void onRankList(List<Rank> rankList);

    protected abstract void onDeserve(Deserve deserve);

    protected abstract void onUserInfo(Sui sui);

    protected abstract void onMaxLength(int maxLength);

    protected abstract void onDonateResult(DonateRes donateRes);
}
