/*
 * Writes a throwable with its stack trace to the Android error log.
 */
package unnamed;

import android.util.Log;

public class Logger {
    public static final String TAG = "unnamed";

    public static void log(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
