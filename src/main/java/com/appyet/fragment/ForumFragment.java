/*
 * Hosts three tabs over a child frame. Selecting a tab replaces the frame's fragment with a new
 * browse, conversations or statistics fragment for the same module, taking the id from this
 * fragment's "ModuleId" argument.
 */
package com.appyet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.learn.complete.ms.excel.R;

import app.forum.stats.ForumBrowseRootFragment;
import app.forum.stats.ForumConversationBoxFragment;
import app.forum.stats.ForumStatisticsFragment;

/**
 * The forum module's screen: tabs for browse, conversations and statistics, each shown below them.
 */
public class ForumFragment extends Fragment {
	public TabLayout tabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_tabs, container, false);
		tabs = (TabLayout) view.findViewById(R.id.forum_tabs);
		tabs.addTab(tabs.newTab().setText(R.string.browse));
		tabs.addTab(tabs.newTab().setText(R.string.conversations));
		tabs.addTab(tabs.newTab().setText(R.string.statistics));
		// Only a selection swaps fragments; reselecting the current tab keeps its fragment as it
		// is.
		tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				showTab(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		// The first added tab is selected before this listener exists, so the browse tab is shown
		// here directly. After a recreation, the child fragment manager restores the frame's
		// fragment by itself.
		if (savedInstanceState == null) {
			showTab(0);
		}
		return view;
	}

	public void showTab(int position) {
		long moduleId = getArguments().getLong("ModuleId");
		// Any position other than 0 or 1 gives the statistics fragment.
		Fragment fragment = position == 0 ? new ForumBrowseRootFragment() : position == 1 ? new ForumConversationBoxFragment() : new ForumStatisticsFragment();
		Bundle args = new Bundle();
		// The browse root reads "ModuleId"; the conversation box and the statistics read "ARG_MODULE_ID".
		args.putLong(position == 0 ? "ModuleId" : "ARG_MODULE_ID", moduleId);
		fragment.setArguments(args);
		getChildFragmentManager().beginTransaction().replace(R.id.forum_tab_frame, fragment).commit();
	}
}
