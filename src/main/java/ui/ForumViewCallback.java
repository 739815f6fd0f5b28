package ui;

import androidx.fragment.app.Fragment;

import com.appyet.activity.MainActivity;

/**
 * What the main activity calls back on the forum view that registered it.
 */
public class ForumViewCallback {
	public final MainActivity activity;
	public final Fragment fragment;

	public ForumViewCallback(MainActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}
}
