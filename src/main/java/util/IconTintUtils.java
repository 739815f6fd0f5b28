/*
 * Tints a menu item's icon from a colour resource. The drawable is mutated first so other users of
 * it keep their colour. Items without an icon are left unchanged.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class IconTintUtils {
	private IconTintUtils() {
	}

	public static void tintMenuItem(Context context, MenuItem item, @ColorRes int colorRes) {
		Drawable icon = item.getIcon();
		if (icon == null) {
			return;
		}
		icon = DrawableCompat.wrap(icon.mutate());
		DrawableCompat.setTint(icon, ContextCompat.getColor(context, colorRes));
		item.setIcon(icon);
	}
}
