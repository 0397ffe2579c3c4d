/*
 * Checks that the application starts the shared database manager and that insert and exists
 * round-trip ids, including when the database file cannot be opened at all.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startOpensTheDatabase() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(DbManager.getInstance().database.isOpen());
    }

    @Test
    public void storedIdsExistOthersDoNot() {
        DbManager db = DbManager.getInstance();
        db.insert(new Record("a"));
        db.insert(new Record("b"));
        // Repeating "a" must neither throw nor disturb the stored row; it is still found below.
        db.insert(new Record("a"));
        assertTrue(db.exists("a"));
        assertTrue(db.exists("b"));
        assertFalse(db.exists("c"));
    }

    @Test
    public void aDatabaseThatCannotOpenStoresNothingAndDoesNotCrash() throws Exception {
        // A plain file, not a folder, so any database path beneath it cannot be created and
        // opening fails.
        File notADir = File.createTempFile("app", null);
        // A fresh manager rather than the shared instance, so the failed open leaves the other
        // tests' database alone.
        DbManager db = new DbManager();
        db.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getDatabasePath(String name) {
                return new File(notADir, name);
            }
        });
        // With no open database, insert must quietly do nothing and exists must answer false.
        db.insert(new Record("a"));
        assertFalse(db.exists("a"));
    }
}
