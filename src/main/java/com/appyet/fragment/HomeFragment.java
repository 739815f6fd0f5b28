/*
 * Builds the home list from the metadata's modules, framed by two header rows. A tap asks
 * MainActivity to show the tapped module, so the host activity must be a MainActivity.
 */
package com.appyet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import com.appyet.data.Module;
import com.appyet.view.ItemClicks;
import com.learn.complete.ms.excel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.HomeListAdapter;

/**
 * The home list: a header, the app's modules, a footer. A tap on a module shows its screen.
 */
public class HomeFragment extends Fragment {
	public static class HomeItem {
		/**
		 * The module id, or null for header rows.
		 */
		public Long id;
		public boolean header;
		public String title;
		public String badgeText;
		public List<String> imageUrls;
	}

	public RecyclerView recyclerView;
	public HomeListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ApplicationContext appContext = (ApplicationContext) getActivity().getApplicationContext();
		List<HomeItem> items = new ArrayList<HomeItem>();
		items.add(newHeader());
		for (Module module : appContext.metadata.modules) {
			HomeItem item = new HomeItem();
			item.id = module.getModuleId();
			item.title = module.getName();
			// A module without an image keeps imageUrls null.
			if (module.getImage() != null) {
				item.imageUrls = Collections.singletonList(module.getImage());
			}
			items.add(item);
		}
		// The closing row is also a header item, so taps on it are ignored like taps on the
		// opening one.
		items.add(newHeader());

		adapter = new HomeListAdapter(appContext, items, R.layout.home_list_item, false);
		recyclerView = new RecyclerView(getActivity());
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		ItemClicks.attach(recyclerView, position -> {
			// Positions follow the rows in the order built above: 0 and the last position are
			// headers, and 1 is the first module.
			HomeItem item = adapter.getItem(position);
			if (!item.header) {
				((MainActivity) getActivity()).showModule(item.id);
			}
		});
		return recyclerView;
	}

	private static HomeItem newHeader() {
		HomeItem item = new HomeItem();
		item.header = true;
		return item;
	}
}
