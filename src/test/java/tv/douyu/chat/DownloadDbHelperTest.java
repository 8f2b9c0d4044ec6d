/*
 * Checks that the download database creates its game table when it is first opened, and that
 * onUpgrade drops the table's rows while leaving the table usable.
 */
package tv.douyu.chat;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadDbHelperTest {
    @Test
    public void theGameDownloadTableIsCreatedAndMadeAgainOnUpgrade() {
        DownloadDbHelper helper = new DownloadDbHelper(RuntimeEnvironment.getApplication());
        // Opening the database for writing runs the helper's create step, so the table exists
        // before the first insert.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(DownloadDbHelper.COLUMN_GAME_ID, "game-2");
        db.insert(DownloadDbHelper.TABLE_GAME_DOWNLOAD, null, values);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, DownloadDbHelper.TABLE_GAME_DOWNLOAD));

        // Upgrading from the current version to the next empties the table, and the insert after
        // it shows the table was made again with the same column.
        helper.onUpgrade(db, DownloadDbHelper.DB_VERSION, DownloadDbHelper.DB_VERSION + 1);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, DownloadDbHelper.TABLE_GAME_DOWNLOAD));
        db.insert(DownloadDbHelper.TABLE_GAME_DOWNLOAD, null, values);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, DownloadDbHelper.TABLE_GAME_DOWNLOAD));
        helper.close();
    }
}
