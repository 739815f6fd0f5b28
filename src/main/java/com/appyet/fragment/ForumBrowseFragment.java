package com.appyet.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * The forum module's browse list.
 */
public class ForumBrowseFragment extends Fragment {
	public static class HomeItem {
		public String type;
		public String title;
		public String subtitle;
		public String badgeText;
		public boolean selected;
		public List<String> thumbnailUrls;
	}

	public void search(String query) {
		throw new UnsupportedOperationException("forum module");
	}
}
