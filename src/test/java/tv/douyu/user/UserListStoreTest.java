/*
 * Fills UserListStore with history, search keywords and favourite games, restarts the app and
 * reads them back. The second test shows the history rules: at most 100 entries, newest last, and
 * a room added again moves to the end instead of appearing twice.
 */
package tv.douyu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quamedor.easyapp.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import tv.douyu.Restart;
import tv.douyu.model.bean.Game;
import tv.douyu.model.bean.History;
import tv.douyu.model.bean.Room;

@RunWith(RobolectricTestRunner.class)
public class UserListStoreTest {
    private static Room room(String id) {
        Room room = new Room();

        room.setRoom_id(id);
        room.setRoom_name("房间" + id);

        return room;
    }

    @Test
    public void historyKeywordsAndFavouriteGamesAreKeptAndReadBack() {
        Restart.app();
        UserListStore store = UserListStore.getInstance();

        store.addHistory(room("1001"));
        store.addHistory(room("1002"));
        store.saveSearchKeywords(Arrays.asList("决赛", "阿狸"));
        List<Game> games = store.getFavouriteGames();
        // A fresh start offers eight favourite games before any are saved.
        assertEquals(8, games.size());
        store.saveFavouriteGames(games.subList(0, 2));
        // Updating room 1002 leaves the history order as 1001,1002, as read after the restart.
        store.updateHistory(Arrays.asList(room("1002")));
        Restart.app();

        // The instance taken before the restart still returns what was saved.
        assertEquals("1001,1002", store.getHistoryRoomIds());
        assertEquals("房间1002", store.getHistory().get(1).getRoom_name());
        assertEquals(Arrays.asList("决赛", "阿狸"), store.getSearchKeywords());
        assertEquals(JsonUtil.toString(games.subList(0, 2)), JsonUtil.toString(store.getFavouriteGames()));
        store.clearSearchKeywords();
        assertTrue(store.getSearchKeywords().isEmpty());
    }

    @Test
    public void historyKeepsTheHundredNewestWithTheNewestLast() {
        UserListStore store = UserListStore.getInstance();

        // Rooms 0 to 100 make 101 entries, so the oldest, 0, is dropped to keep 100.
        for (int i = 0; i < 101; i++) {
            store.addHistory(room(String.valueOf(i)));
        }
        // Adding 50 again moves it to the end rather than adding a second copy. That leaves 1 to
        // 49, 51 to 100, then 50.
        store.addHistory(room("50"));

        List<History> history = store.getHistory();
        assertEquals(100, history.size());
        assertEquals("1", history.get(0).getRoom_id());
        assertEquals("50", history.get(99).getRoom_id());
        // 100 moves back to index 98 because 50 now follows it.
        assertEquals("100", history.get(98).getRoom_id());
    }
}
