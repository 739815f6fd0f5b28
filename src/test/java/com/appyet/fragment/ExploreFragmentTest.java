/*
 * Robolectric tests of the explore module, module 3, in its LIST and GRID layouts. show sets the
 * module's layout and the first feed's icon in the shared app metadata, starts MainActivity on the
 * module and returns the content fragment. The other helpers read view types, rows by adapter
 * position and taps at a given x. The tests cover item types and texts, the search field's clear
 * icon in left-to-right and right-to-left locales, thumbnails, marking a feed and replacing the
 * list.
 */
package com.appyet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.appyet.activity.MainActivity;
import com.appyet.activity.MainActivityTest;
import com.appyet.context.ApplicationContext;
import com.appyet.view.ClearableEditText;
import com.learn.complete.ms.excel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ExploreListAdapter;
import app.adapter.HomeListAdapter2;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ExploreFragmentTest {
	/**
	 * Visible texts in order, the same for both layouts.
	 */
	private static final List<String> TEXTS = List.of("Excel Lessons", "Formulas", "Charts", "Excel Magazine", "Tips");

	private static ExploreFragment show(String layout) {
		ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
		// Both values are set before the activity starts, so the screen is built with them.
		app.metadata.getModule(3).layout = layout;
		app.metadata.feeds.get(0).favIcon = "asset:///formulas.png";
		MainActivity activity = MainActivityTest.start(new Intent(app, MainActivity.class).putExtra("ModuleId", 3L));
		return (ExploreFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static View row(ExploreFragment fragment, int position) {
		// findViewHolderForAdapterPosition gives null for rows not laid out, so only on-screen
		// positions can be used here.
		return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
	}

	private static List<Integer> viewTypes(ExploreFragment fragment) {
		List<Integer> types = new ArrayList<Integer>();
		for (int i = 0; i < fragment.recyclerView.getAdapter().getItemCount(); i++) {
			types.add(fragment.recyclerView.getAdapter().getItemViewType(i));
		}
		return types;
	}

	private static void tap(View view, float x) {
		// y is the vertical middle; x picks the horizontal spot, such as the clear icon at one
		// edge.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
	}

	private static ClearableEditText typeSearch(ExploreFragment fragment) {
		// In the LIST layout, position 1 is the search row.
		ClearableEditText search = row(fragment, 1).findViewById(R.id.search_edittext);
		search.setText("sum");
		return search;
	}

	@Test
	public void exploreModuleShowsHeaderSearchGroupsAndFeedsWithImages() {
		ExploreFragment fragment = show("LIST");
		assertTrue(fragment.recyclerView.getAdapter() instanceof ExploreListAdapter);
		// LIST has one extra item of type 3 at position 1, the search row; the other types follow
		// the GRID order checked further down.
		assertEquals(List.of(0, 3, 2, 1, 1, 2, 1), viewTypes(fragment));
		assertEquals(TEXTS, MainActivityTest.visibleTexts(fragment.recyclerView));
		ExploreListAdapter.ItemViewHolder formulas = (ExploreListAdapter.ItemViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(3);
		// The thumbnail's controller description carries the asset URI that show gave the first
		// feed.
		assertTrue(formulas.thumb.getController().toString().contains("uri=asset:///formulas.png"));

		ClearableEditText search = typeSearch(fragment);
		// Index 0 is the left compound drawable and 2 the right: with text typed, the clear icon
		// is on the right in a left-to-right locale.
		assertNull(search.getCompoundDrawables()[0]);
		assertNotNull(search.getCompoundDrawables()[2]);
		// A tap one pixel inside the right edge lands on the icon and clears the text.
		tap(search, search.getWidth() - 1);
		assertEquals("", search.getText().toString());
	}

	@Test
	@Config(qualifiers = "+ar")
	public void searchClearIconSitsLeftInARightToLeftLocale() {
		ClearableEditText search = typeSearch(show("LIST"));
		// In Arabic the layout is right-to-left, so the icon moves to the left and a tap at x = 1
		// clears the text.
		assertNotNull(search.getCompoundDrawables()[0]);
		assertNull(search.getCompoundDrawables()[2]);
		tap(search, 1);
		assertEquals("", search.getText().toString());
	}

	@Test
	public void otherLayoutShowsTheSameItemsWithoutSearchThroughHomeListAdapter2() {
		ExploreFragment fragment = show("GRID");
		assertTrue(fragment.recyclerView.getAdapter() instanceof HomeListAdapter2);
		// Without the search row, GRID has one item fewer than LIST.
		assertEquals(List.of(0, 2, 1, 1, 2, 1), viewTypes(fragment));
		assertEquals(TEXTS, MainActivityTest.visibleTexts(fragment.recyclerView));
	}

	@Test
	public void aFeedWithoutAnIconShowsNoThumbnail() {
		for (String layout : new String[] { "LIST", "GRID" }) {
			((ApplicationContext) RuntimeEnvironment.getApplication()).metadata.feeds.get(1).favIcon = null;
			ExploreFragment fragment = show(layout);
			assertEquals(View.VISIBLE, MainActivityTest.thumbOf(fragment.recyclerView, "Formulas"));
			assertEquals(View.GONE, MainActivityTest.thumbOf(fragment.recyclerView, "Charts"));
		}
	}

	@Test
	public void tapMarksAndUnmarksAFeed() {
		ExploreFragment fragment = show("LIST");
		// Background colour that marks a selected row.
		int selected = RuntimeEnvironment.getApplication().getColor(R.color.home_item_background_selected);
		// The first click marks the feed and the second unmarks it, and both the item flag and the
		// row background follow.
		for (boolean marked : new boolean[] { true, false }) {
			row(fragment, 3).performClick();
			ShadowLooper.idleMainLooper();
			View root = row(fragment, 3).findViewById(R.id.home_item_root);
			assertEquals(marked, fragment.items.get(3).selected);
			assertEquals(marked, ((ColorDrawable) root.getBackground()).getColor() == selected);
		}
		// Marking one row leaves its neighbour unmarked.
		assertFalse(fragment.items.get(4).selected);
	}

	@Test
	public void setItemsAndReplaceItemsShowTheNewList() {
		for (String layout : new String[] { "LIST", "GRID" }) {
			ExploreFragment fragment = show(layout);
			int n = fragment.items.size();
			// Keeps the first item and the last two; only the last two carry visible text.
			List<ExploreFragment.ExploreItem> items = List.of(fragment.items.get(0), fragment.items.get(n - 2), fragment.items.get(n - 1));
			// LIST uses exploreListAdapter.setItems, and GRID uses homeListAdapter2.replaceItems.
			if (fragment.exploreListAdapter != null) {
				fragment.exploreListAdapter.setItems(items);
			} else {
				fragment.homeListAdapter2.replaceItems(items);
			}
			// Idling runs the posted adapter updates before the texts are read.
			ShadowLooper.idleMainLooper();
			assertEquals(List.of("Excel Magazine", "Tips"), MainActivityTest.visibleTexts(fragment.recyclerView));
		}
	}
}
