package app.util;

import android.net.Uri;
import android.util.Log;

import java.io.File;

public final class FileUtils {
	private static final String TAG = "FileUtils";

	private FileUtils() {
	}

	// Only file: URIs (or bare paths) can be checked here; any other scheme counts as present.
	public static boolean exists(Uri uri) {
		String scheme = uri.getScheme();
		return (scheme != null && !"file".equals(scheme)) || toFile(uri.toString()).exists();
	}

	/** A File for a file: URI string or a plain path. */
	public static File toFile(String uriOrPath) {
		Uri uri = Uri.parse(uriOrPath);
		return new File("file".equals(uri.getScheme()) ? uri.getPath() : uriOrPath);
	}

	public static void log(File file, String source) {
		Log.w(TAG, "Missing file " + file.getAbsolutePath() + " (" + source + ")");
	}
}
