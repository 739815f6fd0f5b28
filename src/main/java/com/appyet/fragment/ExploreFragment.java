/*
 * Builds the explore rows from the metadata each time the view is created: a header, an optional
 * search row, then a group row and feed rows for each module that has feeds. Row kinds differ by
 * type: "_HEADER", "_SEARCH", "_GROUP", or null for a feed. One items list is shared by the
 * adapter in use and the tap handler. The handler flips a feed's selection in place and asks that
 * adapter to refresh the row.
 */
package com.appyet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.data.Feed;
import com.appyet.data.Module;
import com.appyet.view.ItemClicks;
import com.learn.complete.ms.excel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.ExploreListAdapter;
import app.adapter.HomeListAdapter2;

/**
 * The explore module's screen: a header, then each module that has feeds as a group of its feeds. A module
 * with the "LIST" layout shows them with a search row (ExploreListAdapter), any other layout without it
 * (HomeListAdapter2). A tap on a feed marks or unmarks it.
 */
public class ExploreFragment extends Fragment {
	/**
	 * A null type marks a feed row; ExploreDiffCallback knows a row by its type plus title.
	 */
	public static class ExploreItem {
		public String type;
		public String title;
		public String badgeText;
		public boolean selected;
		public List<String> imageUrls;
	}

	public RecyclerView recyclerView;
	public ExploreListAdapter exploreListAdapter;
	public HomeListAdapter2 homeListAdapter2;
	public List<ExploreItem> items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ApplicationContext appContext = (ApplicationContext) getActivity().getApplicationContext();
		Module module = appContext.metadata.getModule(getArguments().getLong("ModuleId"));
		boolean search = "LIST".equals(module.getLayout());
		items = new ArrayList<ExploreItem>();
		items.add(newItem("_HEADER", null));
		if (search) {
			items.add(newItem("_SEARCH", null));
		}
		// Groups appear in the order of metadata.modules, and feeds within a group in the order of
		// metadata.feeds.
		for (Module m : appContext.metadata.modules) {
			List<ExploreItem> feedItems = new ArrayList<ExploreItem>();
			for (Feed feed : appContext.metadata.feeds) {
				if (m.getModuleId().equals(feed.getModuleId())) {
					ExploreItem item = newItem(null, feed.getTitle());
					if (feed.getFavIcon() != null) {
						// Only a feed with a favicon gets imageUrls; the others keep null.
						item.imageUrls = Collections.singletonList(feed.getFavIcon());
					}
					feedItems.add(item);
				}
			}
			if (!feedItems.isEmpty()) {
				items.add(newItem("_GROUP", m.getName()));
				items.addAll(feedItems);
			}
		}

		recyclerView = new RecyclerView(getActivity());
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Exactly one of the two adapter fields is set, and the tap handler picks homeListAdapter2
		// when exploreListAdapter is null.
		if (search) {
			exploreListAdapter = new ExploreListAdapter(appContext, this, items, R.layout.home_list_item);
			recyclerView.setAdapter(exploreListAdapter);
		} else {
			homeListAdapter2 = new HomeListAdapter2(appContext, items, R.layout.home_list_item);
			recyclerView.setAdapter(homeListAdapter2);
		}
		ItemClicks.attach(recyclerView, position -> {
			ExploreItem item = items.get(position);
			// Header, search and group rows have a type, so taps on them do nothing.
			if (item.type == null) {
				// The shared item is changed in place, so the adapter finds the new state in the
				// same list object when asked to refresh it.
				item.selected = !item.selected;
				if (exploreListAdapter != null) {
					exploreListAdapter.refreshItem(item);
				} else {
					homeListAdapter2.refreshItem(item);
				}
			}
		});
		return recyclerView;
	}

	private static ExploreItem newItem(String type, String title) {
		ExploreItem item = new ExploreItem();
		item.type = type;
		item.title = title;
		return item;
	}
}
