/*
 * Maps a path's lower-cased extension to a MIME type, or returns null if there is none.
 */
package util;

import android.webkit.MimeTypeMap;

public final class MimeTypeUtils {
	private MimeTypeUtils() {
	}

	public static String getMimeType(String path) {
		if (path == null) {
			return null;
		}
		int dot = path.lastIndexOf('.');
		// A dot before the last slash belongs to a directory, so "a.b/c" has no extension.
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return null;
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
	}
}
