// Stand-in for the ad service: builds the ad row, ad_root holding the ad_view_layout container the AdLoaders fill.
package ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.learn.complete.ms.excel.R;

public class AdHelper {
	/** Placeholder sizes in dp. */
	public enum AdSize {
		LARGE_BANNER(320, 100), RECTANGLE(300, 250);

		public final int width, height;

		AdSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public static View createAdView(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setId(R.id.ad_root);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout container = new RelativeLayout(context);
		container.setId(R.id.ad_view_layout);
		root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}
}
