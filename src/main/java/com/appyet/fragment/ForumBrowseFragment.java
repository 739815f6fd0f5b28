/*
 * Loads a forum module's category tree once, on a background task, and flattens it into HomeItem
 * rows kept in allItems: a header, a search row, then each category followed by its forums. search
 * feeds a filtered copy of those rows to HomeAdapter. allItems and query outlive the view, so a
 * recreated view refilters the cached rows instead of calling the server again.
 */
package com.appyet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.learn.complete.ms.excel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import api.ForumApi.ApiResponse;
import app.adapter.HomeAdapter;
import util.BackgroundTask;
import util.ErrorLogger;

/**
 * The forum module's browse list: a header, a search field, and the forum tree as category groups
 * with their forums. search(query) keeps the forums whose title holds the query.
 */
public class ForumBrowseFragment extends Fragment {
	public static class HomeItem {
		/**
		 * Row kind: "_HEADER", "_SEARCH", "_GROUP" for a category, or null for a forum.
		 */
		public String type;
		public String title;
		public String subtitle;
		public String badgeText;
		public boolean selected;
		public List<String> thumbnailUrls;
	}

	public ApplicationContext appContext;
	public long moduleId;
	public RecyclerView recyclerView;
	public HomeAdapter adapter;
	public List<HomeItem> allItems = new ArrayList<HomeItem>();
	public String query;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getLong("ModuleId");
		adapter = new HomeAdapter(appContext, this, new ArrayList<HomeItem>(), R.layout.home_list_item, true, appContext.themeManager.isDarkTheme());
		recyclerView = new RecyclerView(getActivity());
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		// The adapter starts empty; rows appear once the tree is loaded, or when search rebuilds
		// them from the cache.
		if (allItems.isEmpty()) {
			new TreeLoadTask().execute();
		} else {
			search(query);
		}
		return recyclerView;
	}

	public void search(String query) {
		this.query = query;
		List<HomeItem> shown = new ArrayList<HomeItem>();
		HomeItem group = null;
		for (HomeItem item : allItems) {
			// Category rows are only remembered here. Header and search rows always pass, and a
			// forum passes when the query is null or appears in its title, ignoring case.
			if ("_GROUP".equals(item.type)) {
				group = item;
			} else if (item.type != null || query == null || item.title.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
				// A category is added once, just before its first passing forum, so categories
				// with no passing forum, including empty ones, stay hidden. With query "news" and
				// category General holding News and Chat, the rows are header, search, General,
				// News.
				if (item.type == null && group != null && !shown.contains(group)) {
					shown.add(group);
				}
				shown.add(item);
			}
		}
		adapter.setItems(shown);
	}

	private static HomeItem newItem(String type, String title) {
		HomeItem item = new HomeItem();
		item.type = type;
		item.title = title;
		return item;
	}

	public class TreeLoadTask extends BackgroundTask<Void, Void, ApiResponse<Object[]>> {
		@Override
		public ApiResponse<Object[]> doInBackground(Void... params) {
			try {
				return appContext.forumManager.getForumTree(moduleId);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
				return null;
			}
		}

		@Override
		public void onPostExecute(ApiResponse<Object[]> response) {
			// The response may arrive after the fragment has left its activity, when getActivity
			// and getString could not be used.
			if (!isAdded()) return;
			if (response == null || !response.success) {
				// A null response, which comes from a caught exception, or a failure without a
				// message shows the standard error text.
				Toast.makeText(getActivity(), response != null && response.message != null ? response.message : getString(R.string.standard_error_message), Toast.LENGTH_LONG).show();
				return;
			}
			allItems.add(newItem("_HEADER", null));
			allItems.add(newItem("_SEARCH", null));
			for (Object category : response.data) {
				allItems.add(newItem("_GROUP", (String) ((Map<?, ?>) category).get("title")));
				for (Object forum : (Object[]) ((Map<?, ?>) category).get("forums")) {
					Map<?, ?> map = (Map<?, ?>) forum;
					HomeItem item = newItem(null, (String) map.get("title"));
					item.subtitle = (String) map.get("description");
					String logo = (String) map.get("logo");
					// A missing or empty logo leaves the forum without a thumbnail.
					item.thumbnailUrls = logo == null || logo.isEmpty() ? null : Collections.singletonList(logo);
					allItems.add(item);
				}
			}
			search(query);
		}
	}
}
