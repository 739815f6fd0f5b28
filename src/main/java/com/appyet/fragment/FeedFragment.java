/*
 * Builds a list of one module's stored feed items. It resolves the module from the "ModuleId"
 * argument and indexes every module, and that module's feeds, by id. It then reads the items of
 * those feeds from FeedDatabase and hands them to FeedItemAdapter, with null rows inserted for
 * slots that hold no item. The adapter is rebuilt from the current settings each time the view is
 * created.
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
import com.appyet.data.FeedDatabase;
import com.appyet.data.FeedItem;
import com.appyet.data.Module;
import com.learn.complete.ms.excel.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.adapter.FeedItemAdapter;

/**
 * A feed module's screen: the stored items of its feeds, newest first, below the action bar
 * spacer, shown in the module's layout, with an ad slot when the settings enable ads.
 */
public class FeedFragment extends Fragment {
	public RecyclerView recyclerView;
	public FeedItemAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ApplicationContext appContext = (ApplicationContext) getActivity().getApplicationContext();
		Module module = appContext.metadata.getModule(getArguments().getLong("ModuleId"));
		Hashtable<Long, Module> modulesById = new Hashtable<Long, Module>();
		for (Module m : appContext.metadata.modules) {
			modulesById.put(m.getModuleId(), m);
		}
		Hashtable<Long, Feed> feedsById = new Hashtable<Long, Feed>();
		for (Feed feed : appContext.metadata.feeds) {
			// Only feeds whose module id equals this module's are kept, so the database read below
			// is limited to them.
			if (feed.getModuleId().equals(module.getModuleId())) {
				feedsById.put(feed.getFeedId(), feed);
			}
		}
		List<FeedItem> items = new ArrayList<FeedItem>();
		// A null entry at index 0 comes before any stored item, and the adapter receives it as its
		// first row.
		items.add(null);
		try (FeedDatabase database = new FeedDatabase(appContext)) {
			items.addAll(database.getFeedItems(feedsById));
		}
		// Settings are reloaded before isEnableAds and isTitleOnly are read, so changed settings
		// apply to each new view.
		appContext.settings.load();
		int adPosition = -1;
		if (appContext.settings.isEnableAds()) {
			// Counting the leading null, ten stored items give size 11 and put the ad row at index
			// 3, after two items. One stored item gives size 2, and the ad goes last.
			adPosition = Math.min(3, items.size());
			items.add(adPosition, null);
		}
		int layout = R.layout.feeditem_list_item_classic_mg_card_light;
		adapter = new FeedItemAdapter(appContext, items, module, feedsById, modulesById, layout, layout, 0,
				appContext.settings.isTitleOnly(), adPosition != -1, module.getLayout(), false, adPosition);
		recyclerView = new RecyclerView(getActivity());
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		return recyclerView;
	}
}
