// Replacement for the badge library (not served): the badge calls the adapters chain.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
	Badge setBadgePadding(float padding, boolean isDp);

	Badge setBadgeTextSize(float size, boolean isSp);

	Badge setBadgeTextColor(int color);

	Badge setBadgeBackgroundColor(int color);

	Badge setShowShadow(boolean showShadow);

	Badge setGravityOffset(float offsetX, float offsetY, boolean isDp);

	/** Shows the badge over target's top-end corner. */
	Badge bindTarget(View target);

	/** Sets the text and shows the badge; "" draws a plain dot. */
	Badge setBadgeText(String text);

	void hide(boolean animate);
}
