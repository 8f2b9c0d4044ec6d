/*
 * Sends a request built by each ApiUrls method through the shared get helper to the API that the
 * StandIns rule serves, then reads each answer with the app's own parsers or with Parser. The
 * first test saves a token before any call. The second test shows why: without a token, the
 * user-info and bind answers carry a status of 1. It then stops the server to show that get yields
 * null when nothing answers.
 */
package tv.douyu.misc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.douyu.Requests.get;

import com.quamedor.easyapp.parsers.Parser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.douyu.StandIns;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.Room;
import tv.douyu.model.bean.Update;
import tv.douyu.model.parser.FullRoomParser;
import tv.douyu.model.parser.RoomParser;
import tv.douyu.user.UserSession;

import com.quamedor.easyapp.utils.JsonUtil;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Reads only the status code. flagKey names the field that holds it, which is "error" for most
     * endpoints and "result" for the bind ones. The two "data" keys are the same ones passed to
     * parseObject and parseList below.
     */
    private static int flag(String json, String flagKey) {
        return Parser.parseString(json, flagKey, "data", "data").getFlag();
    }

    @Test
    public void everyEndpointAnswersThroughAStringRequest() {
        // Saved first, because the user, check-in, reward and bind endpoints below answer with
        // status 0 only when a token is present.
        UserSession.getInstance().saveToken("token-7");

        assertEquals("1.0.0", JsonUtil.toObject(get(ApiUrls.getUpdateUrl(null, 81)), Update.class).getVersion());
        // Changing only the last argument from 1 to 2 moves the first room from 1001 to 1002.
        java.util.List<Room> live = new RoomParser().parse(get(ApiUrls.getLiveListUrl(1, 2, 1))).getList();
        assertEquals("1001", live.get(0).getRoom_id());
        assertEquals("1002", new RoomParser().parse(get(ApiUrls.getLiveListUrl(1, 2, 2))).getList().get(0).getRoom_id());
        // Three comma-joined ids go in, and only two rooms come back.
        assertEquals(2, new RoomParser().parse(get(ApiUrls.getHistoryUrl("1004,1001,9"))).getList().size());

        FullRoom room = new FullRoomParser().parse(get(ApiUrls.getRoomDetailUrl("1001", "lx"))).getObject();
        // The second argument of getRoomDetailUrl ends up at the end of the room's RTMP path.
        assertTrue(room.getRtmp_url().endsWith("/live/lx"));
        assertEquals("1001_900.flv", room.getRtmp_multi_bitrate().getMiddle2());
        assertNotNull(new FullRoomParser().parse(get(ApiUrls.getRoomInfoUrl("1002"))).getObject().getCdns());

        assertEquals(7, Parser.parseObject(get(ApiUrls.getUserInfoUrl()), tv.douyu.model.bean.User.class, "error", "data", "data").getObject().getUid());
        assertEquals(4, Parser.parseList(get(ApiUrls.getRankRuleUrl()), tv.douyu.model.bean.RankRule.class, "error", "data", "data").getList().size());
        assertEquals(0, flag(get(ApiUrls.getCheckInUrl()), "error"));
        get(ApiUrls.getCaptchaImageUrl("u1"));
        // The reward accepts only the answer the rule reads for "u1". That answer exists only
        // after the captcha image for "u1" was fetched on the line above.
        assertEquals(0, flag(get(ApiUrls.getCaptchaRewardUrl("u1", standIns.api.gridAnswer("u1"), 3, "token-7")), "error"));
        // The fixed wrong code "0000" is refused with status 1.
        assertEquals(1, flag(get(ApiUrls.getMissionRewardUrl(1, "u1", "0000", "token-7")), "error"));
        // The bind endpoints report their status under "result", not "error".
        assertEquals(0, flag(get(ApiUrls.getBindAccountUrl("a@b.c", "secret")), "result"));
        assertEquals(0, flag(get(ApiUrls.getBindOpenAccountUrl("token-42", "a@b.c")), "result"));
        assertEquals(0, flag(get(ApiUrls.getBindPhoneUrl("nick", "secret")), "result"));
        get(ApiUrls.getRefreshCaptchaUrl());
        // The phone bind takes the code the rule holds for the token, which is issued after the
        // refresh request above.
        assertEquals(0, flag(get(ApiUrls.getBindPhoneOpenUrl("13800000000", standIns.api.bindCaptchaCode("token-7"))), "result"));
    }

    @Test
    public void anUnknownRoomOrATokenlessCallGetsTheErrorAnswerAndADownServerFails() {
        // An unknown room id gives a parsed result whose object is null; nothing is thrown.
        assertNull(new FullRoomParser().parse(get(ApiUrls.getRoomInfoUrl("404"))).getObject());
        assertEquals(1, flag(get(ApiUrls.getUserInfoUrl()), "error"));
        assertEquals(1, flag(get(ApiUrls.getBindAccountUrl("a@b.c", "secret")), "result"));

        standIns.api.stop();
        // Once the server is stopped, get returns null rather than throwing.
        assertNull(get(ApiUrls.getRoomInfoUrl("1001")));
    }
}
