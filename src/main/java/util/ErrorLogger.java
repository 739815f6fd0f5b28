/*
 * Logs any throwable at error level with its string form and stack trace.
 */
package util;

import android.util.Log;

public final class ErrorLogger {
	private static final String TAG = "ErrorLogger";

	private ErrorLogger() {
	}

	public static void log(Throwable ex) {
		Log.e(TAG, String.valueOf(ex), ex);
	}
}
