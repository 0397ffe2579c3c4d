package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        db.insert(new Record("a"));
        assertTrue(db.exists("a"));
        assertTrue(db.exists("b"));
        assertFalse(db.exists("c"));
    }
}
