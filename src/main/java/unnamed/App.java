/*
 * Starts the shared database manager, with the application as context, as the process starts.
 */
package unnamed;

import android.app.Application;

/** The app's start: opens the database. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DbManager.getInstance().init(this);
    }
}
