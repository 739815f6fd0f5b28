/*
 * Keeps a process-wide concurrent map of loaded image keys, normalised with Uri's scheme
 * normalisation. An image counts as cached if its key was recorded or if an initialised Fresco
 * holds it in bitmap memory.
 */
package util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Remembers image URIs that have been loaded, next to Fresco's own bitmap memory cache. */
public final class ImageCacheUtils {
	private static final Map<String, String> loaded = new ConcurrentHashMap<>();

	private ImageCacheUtils() {
	}

	public static String getCacheKey(String url) {
		return Uri.parse(url).normalizeScheme().toString();
	}

	public static void putInCache(String key, String value) {
		loaded.put(key, value);
	}

	public static boolean isCached(Uri uri) {
		return loaded.containsKey(getCacheKey(uri.toString()))
				|| (Fresco.hasBeenInitialized() && Fresco.getImagePipeline().isInBitmapMemoryCache(uri));
	}
}
