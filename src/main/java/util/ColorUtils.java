package util;

import android.graphics.Color;

public final class ColorUtils {
	private ColorUtils() {
	}

	// Throws IllegalArgumentException for a null or malformed colour; the callers catch it.
	public static int parseColor(String color) {
		return Color.parseColor(color);
	}
}
