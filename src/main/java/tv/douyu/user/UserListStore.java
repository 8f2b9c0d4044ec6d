/*
 * Stores viewing history, search keywords and favourite games as JSON strings in the framework's
 * key-value storage. Every getter parses the stored text anew and returns a fresh list. Changes to
 * a list are kept only when it is passed back to the matching save method.
 */
package tv.douyu.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.Game;
import tv.douyu.model.bean.History;
import tv.douyu.model.bean.Room;

public class UserListStore {
    private static UserListStore instance = null;

    public static UserListStore getInstance() {
        if (instance == null) {
            synchronized (UserListStore.class) {
                if (instance == null) {
                    instance = new UserListStore();
                }
            }
        }

        return instance;
    }

    /**
     * A room already in the history is moved to the end; a new one is appended. When the list
     * holds exactly 100 entries, the oldest one at index 0 is dropped first, so the newest entry
     * is always last. History.equals decides what counts as already present.
     */
    public void addHistory(@NonNull Room room) {
        List<History> historyData = getHistory();
        History history = History.from(room);

        if (historyData.contains(history)) {
            historyData.remove(history);
        } else {
            if (historyData.size() == 100) {
                historyData.remove(0);
            }
        }

        historyData.add(history);
        saveHistory(historyData);
    }

    /**
     * Returns an empty list, never null, when nothing is stored or the stored text does not parse.
     */
    public List<History> getHistory() {
        List<History> result = JsonUtil.toList(ApplicationFramework.getInstance().readString("offlineHistoryList", null), History.class);

        return result != null ? result : new ArrayList<History>();
    }

    public void saveHistory(@Nullable List<History> historyData) {
        ApplicationFramework.getInstance().writeString("offlineHistoryList", JsonUtil.toString(historyData));
    }

    /**
     * Writes the serialised form of null in place of the keyword list.
     */
    public void clearSearchKeywords() {
        saveSearchKeywords(null);
    }

    public void saveSearchKeywords(@Nullable List<String> keywords) {
        ApplicationFramework.getInstance().writeString("searchKeywordList", JsonUtil.toString(keywords));
    }

    /**
     * Joins room ids in stored order with commas: ids 12, 34 and 56 give "12,34,56", and an empty
     * history gives "".
     */
    public String getHistoryRoomIds() {
        List<History> data = getHistory();
        StringBuilder result = new StringBuilder();
        int size = data.size();

        if (size > 0) {
            for (int i = 0; i < size - 1; i++) {
                result.append(data.get(i).getRoom_id()).append(",");
            }
            result.append(data.get(size - 1).getRoom_id());
        }

        return result.toString();
    }

    /**
     * The first read with nothing stored writes the default list, so later reads return the stored
     * copy.
     */
    public List<Game> getFavouriteGames() {
        List<Game> result = JsonUtil.toList(ApplicationFramework.getInstance().readString("favouriteGameList", null), Game.class);

        if (result == null) {
            result = createDefaultGames();
            saveFavouriteGames(result);
        }

        return result;
    }

    /**
     * Builds the default favourites, each with its category id and display name.
     */
    public List<Game> createDefaultGames() {
        List<Game> result = new ArrayList<>();
        Game game;

        game = new Game();
        game.setCate_id(1);
        game.setGame_name("英雄联盟");
        result.add(game);

        game = new Game();
        game.setCate_id(2);
        game.setGame_name("炉石传说");
        result.add(game);

        game = new Game();
        game.setCate_id(3);
        game.setGame_name("DOTA2");
        result.add(game);

        game = new Game();
        game.setCate_id(33);
        game.setGame_name("穿越火线");
        result.add(game);

        game = new Game();
        game.setCate_id(32);
        game.setGame_name("暗黑破坏神3");
        result.add(game);

        game = new Game();
        game.setCate_id(5);
        game.setGame_name("魔兽世界");
        result.add(game);

        game = new Game();
        game.setCate_id(4);
        game.setGame_name("星际争霸");
        result.add(game);

        game = new Game();
        game.setCate_id(19);
        game.setGame_name("主机游戏");
        result.add(game);

        return result;
    }

    public void saveFavouriteGames(@NonNull List<Game> games) {
        ApplicationFramework.getInstance().writeString("favouriteGameList", JsonUtil.toString(games));
    }

    public List<String> getSearchKeywords() {
        List<String> result = JsonUtil.toList(ApplicationFramework.getInstance().readString("searchKeywordList", null), String.class);

        return result != null ? result : new ArrayList<String>();
    }

    /**
     * Refreshes stored history entries from fresh rooms. For each entry, indexOf finds a room the
     * entry equals, and set copies that room's data in. Unmatched entries stay unchanged, and the
     * whole list is saved again.
     */
    public void updateHistory(@NonNull List<Room> rooms) {
        List<History> data = getHistory();

        History history;
        int index;
        for (int i = 0; i < data.size(); i++) {
            history = data.get(i);
            index = rooms.indexOf(history);
            if (index > -1) {
                history.set(rooms.get(index));
            }
        }

        saveHistory(data);
    }
}
