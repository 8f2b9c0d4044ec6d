/*
 * Parses a game list and keeps only games with online rooms: any game whose online room count is 0
 * is removed in place from the parsed list.
 */
package tv.douyu.model.parser;

import com.quamedor.easyapp.parsers.IListParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.Parser;

import java.util.Iterator;

import tv.douyu.model.bean.Game;

/**
 * 游戏列表接口解析器，移除没有在线房间的游戏
 */
public class OnlineGameParser implements IListParser<Game> {

    @Override
    public ListResult<Game> parse(String json) {
        ListResult<Game> listResult = Parser.parseList(json, Game.class, "error", "data", "data");
        Iterator<Game> gameIterator;
        Game game;

        if (listResult.getList() != null) {
            // Removing through the iterator rather than list.remove keeps the loop valid while the
            // list shrinks; a for-each with list.remove would throw
            // ConcurrentModificationException.
            gameIterator = listResult.getList().iterator();
            while (gameIterator.hasNext()) {
                game = gameIterator.next();
                if (game.getOnline_room() == 0) {
                    gameIterator.remove();
                }
            }
        }

        return listResult;
    }
}
