/*
 * Writes and finds records by id in the table the open helper creates, always working on a
 * database the caller passes in and keeps open.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RecordDao {
    public static final String TABLE = "record";
    public static final String ID = "id";

    /** An id already stored is left as it is. */
    public void insert(SQLiteDatabase db, Record record) {
        ContentValues values = new ContentValues();
        values.put(ID, record.id);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean exists(SQLiteDatabase db, String id) {
        // The id is passed as a bound argument; only whether any row matches matters, so
        // moveToFirst alone gives the answer, false on no match.
        Cursor cursor = db.query(TABLE, new String[]{ID}, ID + " = ?", new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
