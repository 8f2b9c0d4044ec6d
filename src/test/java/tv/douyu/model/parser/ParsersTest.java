/*
 * Feeds hand-written JSON to each parser and checks the beans and statuses they build. ROOMS holds
 * one room with show_status 1 and an HTML-escaped name, and one with show_status 2. ERROR is a
 * failed answer whose data is a string and whose message is a different string, which shows which
 * of the two each parser reports.
 */
package tv.douyu.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.ObjectResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tv.douyu.model.bean.Category;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.History;
import tv.douyu.model.bean.Room;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    private static final String ROOMS = "{\"error\":0,\"data\":[{\"room_id\":\"1\",\"room_name\":\"A &amp; B\",\"show_status\":1,\"online\":5},"
            + "{\"room_id\":\"2\",\"room_name\":\"C\",\"show_status\":2}]}";
    /**
     * Here data is a string where the parsers expect a list or an object. That is the case each
     * parser must survive.
     */
    private static final String ERROR = "{\"error\":1,\"data\":\"房间不存在\",\"message\":\"没有这个房间\"}";

    @Test
    public void roomListsAreParsedWithTheirNamesUnescapedAndFilteredByStatus() {
        List<Room> rooms = new RoomParser().parse(ROOMS).getList();
        List<History> history = new HistoryParser().parse(ROOMS).getList();

        assertEquals("A & B", rooms.get(0).getRoom_name());
        assertEquals(5, rooms.get(0).getOnline());
        assertEquals("A & B", history.get(0).getRoom_name());
        // LIVE keeps only room 1 (show_status 1), and OFFLINE keeps only room 2 (show_status 2).
        assertEquals("1", new RoomFilterParser(RoomFilter.LIVE).parse(ROOMS).getList().get(0).getRoom_id());
        assertEquals("2", new RoomFilterParser(RoomFilter.OFFLINE).parse(ROOMS).getList().get(0).getRoom_id());
        // With 7 as the filter, both rooms are kept.
        assertEquals(2, new RoomFilterParser(7).parse(ROOMS).getList().size());
        ListResult<Room> failed = new RoomParser().parse(ERROR);
        assertNull(failed.getList());
        // RoomParser reports the data string as its message. FullRoomParser, by contrast, reports
        // the message field (last assertion of the next test).
        assertEquals("房间不存在", failed.getMessage());
        // Text that is not JSON gives a null list instead of an exception.
        assertNull(new RoomParser().parse("<html>").getList());
    }

    @Test
    public void fullRoomDropsAnEmptyBitrateListAndReadsItsMessage() {
        ObjectResult<FullRoom> room = new FullRoomParser().parse("{\"error\":0,\"data\":{\"room_id\":\"1\",\"rtmp_multi_bitrate\":[],"
                + "\"cdns\":[\"ws\",\"lx\"],\"cate_id\":2,\"servers\":[{\"ip\":\"127.0.0.1\",\"port\":8601}]}}");
        ObjectResult<FullRoom> missing = new FullRoomParser().parse(ERROR);

        assertEquals(0, room.getFlag());
        // An empty bitrate array is turned into null, so callers test for null, not for emptiness.
        assertNull(room.getObject().getRtmp_multi_bitrate());
        assertEquals("lx", room.getObject().getCdns()[1]);
        assertEquals(8601, room.getObject().getServers().get(0).getPort());
        assertNull(missing.getObject());
        assertEquals(1, missing.getFlag());
        assertEquals("没有这个房间", missing.getMessage());
    }

    @Test
    public void recommendedGroupsAreFlattenedBehindTheirCategory() {
        String json = "{\"error\":0,\"data\":[{\"title\":\"热门\",\"cate_id\":1,\"roomlist\":[{\"room_id\":\"1\"},{\"room_id\":\"2\"}]},"
                + "{\"title\":\"新秀\",\"cate_id\":2,\"roomlist\":[{\"room_id\":\"3\"}]}]}";
        List items = new RecommendCategoryParser().parse(json).getList();

        // Two categories and three rooms flatten to five items, each category followed by its
        // rooms: [category 1, room 1, room 2, category 2, room 3].
        assertEquals(5, items.size());
        assertTrue(items.get(0) instanceof Category);
        assertEquals("3", ((Room) items.get(4)).getRoom_id());
        assertEquals(5, new RecommendCategoryNonNullParser().parse(json).getList().size());
        // On failure the plain parser returns no result at all, while the NonNull one returns a
        // result whose list is null.
        assertNull(new RecommendCategoryParser().parse(ERROR));
        assertNull(new RecommendCategoryNonNullParser().parse(ERROR).getList());
    }

    @Test
    public void gamesSlidesAdvertsAndTheGameCentreAreParsed() {
        // The game with online_room 0 is dropped, leaving one of the two.
        assertEquals(1, new OnlineGameParser().parse("{\"error\":0,\"data\":[{\"cate_id\":1,\"online_room\":3},{\"cate_id\":2,\"online_room\":0}]}").getList().size());
        String slides = "{\"error\":0,\"data\":[{\"title\":\"x &lt; y\",\"room\":{\"rtmp_multi_bitrate\":[],\"room_id\":\"1\"}}]}";
        assertEquals("x < y", new SlideShowParser().parse(slides).getList().get(0).getTitle());
        assertEquals("x < y", new SlideShowsParser().parse(slides).getObject().get(0).getTitle());
        assertNull(new SlideShowsParser().parse(ERROR).getObject());

        AdvertiseParser adverts = new AdvertiseParser();
        ListResult<?> advertList = adverts.parse("{\"error\":0,\"data\":{\"data\":[{\"id\":11},{\"id\":12},{\"id\":13}],\"down_list\":[12]}}");
        assertEquals(3, advertList.getList().size());
        // The list keeps all three adverts, but the count is 3 less the one id in down_list, which
        // gives 2.
        assertEquals(2, adverts.getCount());
        adverts.parse("{\"error\":0,\"data\":{\"data\":[{\"id\":11},{\"id\":12},{\"id\":13}],\"down_list\":[]}}");
        // The same parser is reused, and the count is worked out again on each parse rather than
        // carried over: with an empty down_list it is 3.
        assertEquals(3, adverts.getCount());
        assertNull(adverts.parse(ERROR).getList());

        assertEquals("g1", new GameCenterParser().parse("{\"error\":0,\"data\":[{\"id\":\"g1\",\"img_list\":[{}]}]}").getList().get(0).getId());
        // A failed answer leaves a status other than 0.
        assertFalse(new GameCenterParser().parse(ERROR).getFlag() == 0);
    }
}
