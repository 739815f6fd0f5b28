package ui;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appyet.activity.MainActivity;
import com.appyet.fragment.ForumBrowseFragment;
import com.learn.complete.ms.excel.R;

/**
 * What the main activity calls back on the forum view that registered it: Back first clears the
 * browse list's search.
 */
public class ForumViewCallback {
	public final MainActivity activity;
	public final Fragment fragment;

	public ForumViewCallback(MainActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	/** Returns true when Back was used by the forum view. */
	public boolean onBackPressed() {
		if (!fragment.isResumed()) return false;
		ForumBrowseFragment browse = (ForumBrowseFragment) fragment.getChildFragmentManager().findFragmentByTag("ForumBrowseFragment");
		if (browse == null || browse.query == null || browse.query.isEmpty()) return false;
		TextView field = (TextView) browse.recyclerView.findViewById(R.id.search_edittext);
		if (field != null) field.setText("");
		browse.search(null);
		return true;
	}
}
