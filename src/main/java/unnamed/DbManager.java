/*
 * Lazily builds one shared manager that opens a writable database through DatabaseOpenHelper and
 * passes record inserts and existence checks on to a RecordDao. Call init before anything else:
 * until it succeeds, insert does nothing and exists returns false.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbManager {
    public volatile static DbManager instance;
    public SQLiteDatabase database;
    public RecordDao dao;

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            database = new DatabaseOpenHelper(context).getWritableDatabase();
            // dao is assigned only after the database opens, so a failed open leaves dao null and
            // the guards below skip every call.
            this.dao = new RecordDao();
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    public synchronized void insert(Record record) {
        if (dao != null)
            this.dao.insert(database, record);
    }

    public synchronized boolean exists(String id) {
        if (dao != null)
            return this.dao.exists(database, id);
        return false;
    }
}
