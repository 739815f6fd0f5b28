/*
 * Tests the forum browse screen. ForumConversationBoxFragmentTest.openForum starts MainActivity on
 * a forum served from its DATA, and shown reads the on-screen texts after idling the main looper.
 * The test checks the full tree in ALL, then a search, clearing it from the field's right edge, a
 * second search, and clearing that with back.
 */
package com.appyet.fragment;

import static app.forum.stats.ForumConversationBoxFragmentTest.server;
import static app.forum.stats.ForumConversationBoxFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.appyet.activity.MainActivity;
import com.appyet.activity.MainActivityTest;
import com.appyet.view.ClearableEditText;
import com.learn.complete.ms.excel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.forum.stats.ForumConversationBoxFragmentTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ForumBrowseFragmentTest {
	static final List<String> ALL = List.of("Browse", "Conversations", "Statistics", "Formulas", "Lookup and reference", "VLOOKUP, XLOOKUP, INDEX and MATCH",
			"Dates and times", "Working days, time zones, durations", "Charts", "Chart types", "Bars, lines, combo charts", "Pivot charts", "Charts from pivot tables");

	@After
	public void stopServer() {
		// server is a static field shared with ForumConversationBoxFragmentTest, so it is stopped
		// after each test rather than left running.
		server.stop();
	}

	static List<String> shown(MainActivity activity) {
		ShadowLooper.idleMainLooper();
		return MainActivityTest.visibleTexts(activity.findViewById(android.R.id.content));
	}

	@Test
	public void showsTheForumTreeAndSearchFiltersIt() throws Exception {
		MainActivity activity = ForumConversationBoxFragmentTest.openForum(ForumConversationBoxFragmentTest.DATA, 0);
		// The tree is waited for, not read at once; Pivot charts is near the end of ALL, so once
		// it shows, the full comparison can follow.
		waitFor(() -> shown(activity).contains("Pivot charts"));
		assertEquals(ALL, shown(activity));
		// Only forums with a logo show a thumbnail.
		assertEquals(View.VISIBLE, MainActivityTest.thumbOf(activity.findViewById(android.R.id.content), "Lookup and reference"));
		assertEquals(View.GONE, MainActivityTest.thumbOf(activity.findViewById(android.R.id.content), "Dates and times"));

		ClearableEditText search = (ClearableEditText) activity.findViewById(R.id.search_edittext);
		search.setText("chart");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The expected list keeps the three headings, adds the query as a row, and drops the
		// Formulas branch; chart matches Charts and Pivot charts regardless of case.
		assertEquals(List.of("Browse", "Conversations", "Statistics", "chart", "Charts", "Chart types", "Bars, lines, combo charts", "Pivot charts", "Charts from pivot tables"), shown(activity));

		long now = SystemClock.uptimeMillis();
		// A touch-up one pixel inside the field's right edge, which the next assertion expects to
		// clear the search.
		search.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, search.getWidth() - 1, 1, 0));
		assertEquals(ALL, shown(activity));

		search.setText("dates");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Formulas stays as the parent of Dates and times, while Lookup and reference, which does
		// not match, is dropped.
		assertEquals(List.of("Browse", "Conversations", "Statistics", "dates", "Formulas", "Dates and times", "Working days, time zones, durations"), shown(activity));
		// Back first clears the search of the forum view.
		activity.onBackPressed();
		assertEquals(ALL, shown(activity));
	}
}
