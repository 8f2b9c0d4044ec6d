/*
 * Opens the SQLite file database.db at version 1 and keeps one table, game_download, with an
 * auto-increment _id and a text gameId column.
 */
package tv.douyu.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quamedor.easyapp.utils.LogUtil;

public class DownloadDbHelper extends SQLiteOpenHelper {
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "database.db";
    public static final String TABLE_GAME_DOWNLOAD = "game_download";
    public static final String COLUMN_GAME_ID = "gameId";
    private Context context;

    public DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.i("DB onCreate");
        // onUpgrade reuses this method after dropping the table, so creation lives in one place.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GAME_DOWNLOAD + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                           COLUMN_GAME_ID + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e("DB onUpgrade");
        // Any version change drops the table and recreates it empty, so stored rows are lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAME_DOWNLOAD);
        onCreate(db);
    }
}
