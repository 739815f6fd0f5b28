// Stand-in for the ad service: load() puts a plain grey "Ad" box of the requested size in the container, no ad.
package ads;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdLoader {
	public void load(RelativeLayout container, AdHelper.AdSize size) {
		float density = container.getResources().getDisplayMetrics().density;
		TextView placeholder = new TextView(container.getContext());
		placeholder.setText("Ad");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(Color.DKGRAY);
		placeholder.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(size.width * density), Math.round(size.height * density));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.removeAllViews();
		container.addView(placeholder, params);
	}
}
