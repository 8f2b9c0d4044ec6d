/*
 * Tests the chat room client against the test chat server, and separately tests the room
 * protocol's framing and escaping. Host subclasses the client and keeps what its callbacks hear in
 * fields that the tests poll through Wait. signedIn() saves a user, connects a Host to room 1001
 * using room details fetched from the API server, and waits until it is connected.
 */
package tv.douyu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quamedor.easyapp.utils.JsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tv.douyu.Requests;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.misc.api.ApiUrls;
import tv.douyu.misc.util.RoomProtocol;
import tv.douyu.model.bean.ChatMessage;
import tv.douyu.model.bean.Deserve;
import tv.douyu.model.bean.DonateRes;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.Rank;
import tv.douyu.model.bean.Sui;
import tv.douyu.model.bean.User;
import tv.douyu.model.bean.WebRoom;
import tv.douyu.model.parser.FullRoomParser;
import tv.douyu.stub.ChatClient;
import tv.douyu.user.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomClientTest {
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * A host of the chat client that keeps what it hears.
     */
    static class Host extends ChatRoomClient {
        final List<String> notices = new ArrayList<>();
        final List<DonateRes> donations = new ArrayList<>();
        List<Rank> ranks = null;
        int sent = 0, limits = 0, lackTime = -1, lackTick = -1, giftState = -1;

        Host() {
            super(Requests.framework());
        }

        @Override
        protected void onError() {
        }

        @Override
        protected void onConnected() {
        }

        @Override
        protected void onChatMessage(ChatMessage chatMessage) {
        }

        @Override
        protected void onDanmakuSent() {
            sent++;
        }

        @Override
        protected void onNotice(String notice) {
            notices.add(notice);
        }

        @Override
        protected void onSuppressed(int time) {
        }

        @Override
        protected void onLackTick(int tick) {
            lackTick = tick;
        }

        @Override
        protected void onLackTime(int time) {
            lackTime = time;
        }

        @Override
        protected void onGiftState(int state, int level) {
            giftState = state;
        }

        @Override
        protected void onRankList(List<Rank> rankList) {
            ranks = rankList;
        }

        @Override
        protected void onDeserve(Deserve deserve) {
        }

        @Override
        protected void onUserInfo(Sui sui) {
        }

        @Override
        protected void onMaxLength(int maxLength) {
            limits++;
        }

        @Override
        protected void onDonateResult(DonateRes donateRes) {
            donations.add(donateRes);
        }
    }

    private static Host signedIn(String user) {
        UserSession.getInstance().saveUser(JsonUtil.toObject(user, User.class));
        // The expiry lies an hour ahead, so the session counts as valid while the test runs.
        UserSession.getInstance().saveTokenExp(System.currentTimeMillis() / 1000 + 3600);
        Host host = new Host();

        // The room details come from the API server, which was given the chat server's address, so
        // connect reaches the test chat room.
        host.connect(new FullRoomParser().parse(Requests.get(ApiUrls.getRoomDetailUrl("1001", "ws"))).getObject());
        Wait.until(host::isConnected);

        return host;
    }

    @Test
    public void theSendCallsReachTheRoomAndTheClientsOwnChecksRefuseWhatTheyShould() throws Exception {
        // A second, separate client in the same room shows what the room passes on to other users.
        ChatClient other = new ChatClient(standIns.chat.getRoomAddress(), "1001", "");
        Host host = signedIn("{\"uid\":7,\"username\":\"viewer7\",\"nickname\":\"观众七号\"}");

        // The text holds '/' and '@', which the protocol escapes, so receiving it unchanged with
        // the sender's nickname checks the escaping in both directions.
        host.sendDanmaku("你好 a/b@Sc");
        Wait.until(() -> other.getReceived().stream().anyMatch(m -> "你好 a/b@Sc".equals(m.get("content")) && "观众七号".equals(m.get("snick"))));
        Wait.until(() -> host.sent == 1);
        // The room answers a message with its speaking limits: a cooldown now.
        Wait.until(() -> host.limits == 2);
        host.sendDanmaku("又来了");
        Wait.until(() -> !host.notices.isEmpty());
        assertEquals("您的发言计时还剩3秒", host.notices.get(0));
        // Moving the clock three seconds lets the cooldown run out, so the next refusal comes from
        // length alone: 51 characters against the limit of 50.
        Wait.forMillis(3000);
        char[] long51 = new char[51];
        Arrays.fill(long51, '长');
        host.sendDanmaku(new String(long51));
        Wait.until(() -> host.notices.size() == 2);
        assertEquals("发言过长，请缩减文字或表情，最大限值为50个字", host.notices.get(1));

        // The ball donation comes back under the sender's nickname, and the room's ranking then
        // shows the same 100 for that user.
        host.sendBall();
        Wait.until(() -> !host.donations.isEmpty());
        assertEquals("100", host.donations.get(0).getMs());
        assertEquals("观众七号", host.donations.get(0).getSui().getNick());
        host.requestRank();
        Wait.until(() -> host.ranks != null);
        assertEquals("观众七号", host.ranks.get(0).getNickname());
        assertEquals("100", host.ranks.get(0).getGold());
        host.requestGiftInfo();
        Wait.until(() -> host.giftState == 0);
        // The countdown ticks on the looper clock, so one second later it reports one less than
        // the starting lack time.
        assertTrue(host.lackTime > 60);
        Wait.forMillis(1000);
        assertEquals(host.lackTime - 1, host.lackTick);

        Host unverified = signedIn("{\"uid\":42,\"username\":\"alice\",\"nickname\":\"爱丽丝\"}");
        unverified.sendDanmaku("你好");
        Wait.until(() -> !unverified.notices.isEmpty());
        // The room refuses user 42's message with a notice that a verified phone number is needed.
        assertEquals("您还没有验证手机号，验证后才可以发弹幕", unverified.notices.get(0));
        host.disconnect();
        unverified.disconnect();
        other.close();
    }

    @Test
    public void aRoomWithoutGiftsAnswersAnEmptyRankingAndTheRoomServerGoesOnAnswering() {
        Host host = new Host();

        host.connect(new FullRoomParser().parse(Requests.get(ApiUrls.getRoomDetailUrl("1002", "ws"))).getObject());
        Wait.until(host::isConnected);
        // As the room screen does once connected.
        host.joinRoom();
        Wait.until(() -> host.ranks != null);
        assertTrue(host.ranks.isEmpty());
        // Clearing ranks before asking again shows that a second ranking request gets its own
        // answer after the join.
        host.ranks = null;
        host.requestRank();
        Wait.until(() -> host.ranks != null);
        host.disconnect();
    }

    @Test
    public void roomProtocolFramesEscapesAndParses() throws Exception {
        byte[] packet = RoomProtocol.encodePacket("type@=x/");
        ByteBuffer header = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);

        // The eight payload characters plus a closing zero byte give 9, and the 8 header bytes
        // after the first length field bring it to 17, which appears twice; with the leading
        // 4-byte length the packet is 21 bytes, and its last byte is that zero.
        assertEquals(8 + 9, header.getInt());
        assertEquals(17, header.getInt());
        assertEquals(689, header.getShort());
        assertEquals(21, packet.length);
        assertEquals(0, packet[20]);

        WebRoom room = new WebRoom("chatmessage").addItem("content", "a/b@c@S");
        String text = RoomProtocol.serializeRoom(room);
        // Escaping turns '@' into '@A' before it turns '/' into '@S', so the '@S' already in the
        // value becomes '@AS' and parses back to '@S'.
        assertEquals("type@=chatmessage/content@=a@Sb@Ac@AS/", text);
        assertEquals("a/b@c@S", RoomProtocol.parseRoom(text).getItem("content"));

        WebRoom servers = RoomProtocol.parseRoom("type@=msgrepeaterlist/list@=ip@AA=127.0.0.1@ASport@AA=8602@AS@Sip@AA=127.0.0.2@ASport@AA=8603@AS@S/");
        List<WebRoom> items = RoomProtocol.parseRoomList(servers, "list");
        assertEquals("127.0.0.2", items.get(1).getItem("ip"));
        assertEquals("8603", items.get(1).getItem("port"));

        assertEquals("错误：鱼丸不足", RoomProtocol.getErrorMessage(283));
        assertNull(RoomProtocol.getErrorMessage(1));

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            peer.getOutputStream().write(RoomProtocol.encodePacket("type@=loginres/npv@=0/"));
            WebRoom read = RoomProtocol.readRoom(client, "test");
            assertEquals("loginres", read.getType());
            assertEquals("0", read.getItem("npv"));
            peer.close();
            // Once the peer has closed the socket, readRoom returns null instead of throwing.
            assertNull(RoomProtocol.readRoom(client, "test"));
        }
    }
}
