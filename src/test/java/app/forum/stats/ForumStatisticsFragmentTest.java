/*
 * Robolectric tests of the forum statistics tab. They share the server field, app() and waitFor
 * with ForumConversationBoxFragmentTest. refreshOn swaps in a server on given JSON, refreshes from
 * the menu and returns the visible texts once the load finishes. The tests cover the counted
 * figures, a signed-in refresh, clipping of very long numbers with a toast of the full value, the
 * empty state, and the refresh icon's tint on a white action bar.
 */
package app.forum.stats;

import static app.forum.stats.ForumConversationBoxFragmentTest.app;
import static app.forum.stats.ForumConversationBoxFragmentTest.server;
import static app.forum.stats.ForumConversationBoxFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.appyet.activity.MainActivity;
import com.appyet.activity.MainActivityTest;
import com.learn.complete.ms.excel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import forumserver.ForumServer;
import util.BackgroundTask.TaskStatus;

/**
 * A 1000dp screen height is used here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ForumStatisticsFragmentTest {
	@After
	public void stopServer() {
		server.stop();
	}

	/** Restarts the server on other data and refreshes the statistics from the menu. */
	static List<String> refreshOn(MainActivity activity, ForumStatisticsFragment statistics, String json) throws Exception {
		// The old server is stopped first; the new one replaces the shared field, so @After stops
		// it.
		server.stop();
		File data = File.createTempFile("forum", ".json");
		// The temporary data file is deleted when the JVM exits.
		data.deleteOnExit();
		Files.write(data.toPath(), json.getBytes("UTF-8"));
		server = new ForumServer(data.getPath(), 0);
		// The module URL must follow the new server, whose URL can differ from the old one.
		app().metadata.getModule(4).forumUrl = server.url();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> statistics.loadTask.getStatus() == TaskStatus.FINISHED);
		return MainActivityTest.visibleTexts(statistics.getView());
	}

	@Test
	public void showsTheCountedFiguresRefreshesAndShowsEmptyWhenNone() throws Exception {
		MainActivity activity = ForumConversationBoxFragmentTest.openForum(ForumConversationBoxFragmentTest.DATA, 2);
		ForumStatisticsFragment statistics = (ForumStatisticsFragment) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content).getChildFragmentManager().findFragmentById(R.id.forum_tab_frame);
		waitFor(() -> statistics.loadTask.getStatus() == TaskStatus.FINISHED);
		// These figures are counted from the shared forum.json while signed out.
		assertEquals(List.of("Statistics", "Threads", "4", "Posts", "8", "Members", "3", "Active members", "3", "Online", "4", "Guests online", "3"),
				MainActivityTest.visibleTexts(statistics.getView()));

		assertTrue(app().forumManager.signIn(4, "ann", "ann-pass").success);
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> statistics.loadTask.getStatus() == TaskStatus.FINISHED);
		assertTrue(MainActivityTest.visibleTexts(statistics.getView()).contains("5"));

		// The value 1234567890123456789 is grouped with commas and cut after 19 characters,
		// "1,234,567,890,123,4", with an ellipsis.
		List<String> texts = refreshOn(activity, statistics, "{\"online\": [], \"guests\": 1234567890123456789}");
		assertEquals(List.of("Statistics", "Online", "1,234,567,890,123,4...", "Guests online", "1,234,567,890,123,4..."), texts);
		View row = (View) statistics.getView().findViewById(R.id.row_value).getParent();
		// Clicking the row that holds the clipped value shows the full grouped number as a toast.
		row.performClick();
		assertEquals("1,234,567,890,123,456,789", ShadowToast.getTextOfLatestToast());

		// With an empty JSON object, only the "No statistics" text is shown, and the empty view
		// becomes visible.
		assertEquals(List.of("No statistics"), refreshOn(activity, statistics, "{}"));
		assertEquals(View.VISIBLE, statistics.getView().findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void onAWhiteActionBarTheRefreshIconIsGrey() throws Exception {
		// The theme colour is set before the activity starts, so the menu is built with it.
		app().metadata.MetadataTheme.ActionBarBgColor = "#FFFFFF";
		MainActivity activity = ForumConversationBoxFragmentTest.openForum(ForumConversationBoxFragmentTest.DATA, 2);
		assertEquals(app().getColor(R.color.grey600), ForumConversationBoxFragmentTest.tint(activity, R.id.menu_refresh));
	}
}
