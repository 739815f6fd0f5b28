package com.appyet.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * The explore module's screen.
 */
public class ExploreFragment extends Fragment {
	public static class ExploreItem {
		public String type;
		public String title;
		public String badgeText;
		public boolean selected;
		public List<String> imageUrls;
	}
}
