/*
 * Opens the app's SQLite file and, only when the file is first created, makes its single table
 * keyed by a text id.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    public static final String NAME = "app.db";
    public static final int VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key is what lets RecordDao's CONFLICT_IGNORE insert skip a repeated id
        // instead of adding a second row.
        db.execSQL("CREATE TABLE " + RecordDao.TABLE + " (" + RecordDao.ID + " TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
