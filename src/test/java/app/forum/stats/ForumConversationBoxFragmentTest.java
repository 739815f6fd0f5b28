/*
 * Robolectric tests of the forum conversation-box tab against a local ForumServer fed from a JSON
 * data file. openForum starts the server and points module 4's forum URL at it. It then launches
 * MainActivity on that module and selects a tab. The static server field is shared with
 * ForumStatisticsFragmentTest and stopped after every test. Loads run on BackgroundTask threads,
 * so waitFor alternates main-looper idling with short sleeps. The tests cover the signed-out
 * refusal, paging and refresh, signing in, composing a conversation, row taps and a footer tap
 * while a page stalls.
 */
package app.forum.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.appyet.activity.MainActivity;
import com.appyet.activity.MainActivityTest;
import com.appyet.activity.forum.ForumNewConversationActivity;
import com.appyet.activity.forum.ForumSignInActivity;
import com.appyet.context.ApplicationContext;
import com.appyet.fragment.ForumFragment;
import com.learn.complete.ms.excel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import forumserver.ForumServer;
import util.BackgroundTask.TaskStatus;
import util.DateUtils2;

/**
 * The h480dp qualifier fixes the screen height, which decides how many list rows are laid out and
 * visible.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h480dp")
public class ForumConversationBoxFragmentTest {
	/**
	 * Data file path shared with the statistics tests.
	 */
	public static final String DATA = "stubs/forumserver/forum.json";
	public static ForumServer server;

	/** Starts the forum server replacement on the data file and shows the forum module's tab. */
	public static MainActivity openForum(String dataFile, int tab) throws Exception {
		server = new ForumServer(dataFile, 0);
		// The URL is set before the activity starts, so the first load already goes to this
		// server.
		app().metadata.getModule(4).forumUrl = server.url();
		MainActivity activity = MainActivityTest.start(new Intent(app(), MainActivity.class).putExtra("ModuleId", 4L));
		((ForumFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).tabs.getTabAt(tab).select();
		// Idling runs the fragment transaction that the tab selection posted, so the tab's
		// fragment exists on return.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	public static ApplicationContext app() {
		return (ApplicationContext) RuntimeEnvironment.getApplication();
	}

	/**
	 * Polls up to 500 times, idling then sleeping 10 ms each time, which is about five seconds. A
	 * last idle runs whatever was posted during the final sleep. The assert fails the test if the
	 * condition still does not hold.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The current tab's fragment sits in forum_tab_frame, inside the child manager of the content
	 * fragment.
	 */
	static ForumConversationBoxFragment box(MainActivity activity) {
		return (ForumConversationBoxFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
				.getChildFragmentManager().findFragmentById(R.id.forum_tab_frame);
	}

	/** Runs start and waits for the load it starts to finish. */
	static void load(ForumConversationBoxFragment box, Runnable start) throws InterruptedException {
		// The task is captured before start runs, so the wait needs a new task and not the one an
		// earlier load left FINISHED.
		Object before = box.loadTask;
		start.run();
		waitFor(() -> box.loadTask != before && box.loadTask.getStatus() == TaskStatus.FINISHED);
	}

	static void click(Activity activity, int id) throws InterruptedException {
		// Returns once the clicked view is enabled again, within waitFor's limit.
		activity.findViewById(id).performClick();
		waitFor(() -> activity.findViewById(id).isEnabled());
	}

	/** A real tap: touch down and up dispatched to the window at the middle of the view. */
	static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Centre of the view in window coordinates, which is where the decor view expects touch
		// positions.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Dispatching to the decor view goes through normal hit testing, so the view that receives
		// the tap is the one under those coordinates.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Advancing the looper clock by up to a second lets delayed tap and click handling run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The colour that a menu item's (shape) icon is tinted with. */
	static int tint(Activity activity, int id) {
		// Expects a shape icon: the tint is read by reflection from the GradientDrawable's private
		// state.
		Object state = ReflectionHelpers.getField(shadowOf(activity).getOptionsMenu().findItem(id).getIcon(), "mGradientState");
		return ((ColorStateList) ReflectionHelpers.getField(state, "mTint")).getDefaultColor();
	}

	/**
	 * Sets the text directly, without key events.
	 */
	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void showsPagesOfConversationsAndTheServersRefusal() throws Exception {
		MainActivity activity = openForum(DATA, 1);
		ForumConversationBoxFragment box = box(activity);
		// The first load starts when the tab opens, while still signed out.
		waitFor(() -> box.loadTask.getStatus() == TaskStatus.FINISHED);
		assertEquals("Please sign in to see your conversations", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, box.emptyView.getVisibility());
		// The theme's action bar is blue, so the menu icons are white.
		assertEquals(Color.WHITE, tint(activity, R.id.menu_refresh));
		assertEquals(Color.WHITE, tint(activity, R.id.menu_new_conversation));

		// Signs in through the manager directly, not through the sign-in screen.
		assertTrue(app().forumManager.signIn(4, "ann", "ann-pass").success);
		load(box, () -> shadowOf(activity).clickMenuItem(R.id.menu_refresh));
		// The first page holds 20 conversations.
		assertEquals(20, box.adapter.getCount());
		View row = box.adapter.getView(0, null, box.listView);
		assertEquals("Macro help #23", ((TextView) row.findViewById(R.id.conversationtitle)).getText().toString());
		assertEquals("bob", ((TextView) row.findViewById(R.id.conversationauthor)).getText().toString());
		// The time column is expected to match DateUtils2.formatDate in the default zone.
		assertEquals(DateUtils2.formatDate(app(), box.adapter.getItem(0).date, TimeZone.getDefault()), ((TextView) row.findViewById(R.id.conversationtime)).getText().toString());
		assertTrue(((com.facebook.drawee.view.SimpleDraweeView) row.findViewById(R.id.usericon)).getController() != null);

		// The second pass checks that paging still works after a refresh has reset the list.
		for (int pass = 0; pass < 2; pass++) {
			// Scrolling to the last row fetches the next page, which adds the remaining 3 for 23
			// in all.
			load(box, () -> box.listView.setSelection(box.listView.getCount() - 1));
			assertEquals(23, box.adapter.getCount());
			assertEquals("Your lookup question #1", box.adapter.getItem(22).title);
			// Refresh starts again from page 0, and paging to the end works again after it.
			load(box, () -> shadowOf(activity).clickMenuItem(R.id.menu_refresh));
			// A short sleep and idle let the list's follow-up posts settle before its position is
			// checked.
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			assertEquals(20, box.adapter.getCount());
			// The loading footer stays attached after a refresh.
			assertEquals(1, box.listView.getFooterViewsCount());
			assertEquals(1, box.listView.getFirstVisiblePosition());
		}
	}

	@Test
	public void newConversationSignsInThenSendsAndTheBoxReloads() throws Exception {
		MainActivity activity = openForum(DATA, 1);
		ForumConversationBoxFragment box = box(activity);
		waitFor(() -> box.loadTask.getStatus() == TaskStatus.FINISHED);

		shadowOf(activity).clickMenuItem(R.id.menu_new_conversation);
		// While signed out, the new-conversation item starts the sign-in screen as a new task
		// instead of the composer.
		Intent signIn = shadowOf(app()).getNextStartedActivity();
		assertEquals(ForumSignInActivity.class.getName(), signIn.getComponent().getClassName());
		assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Robolectric only records started intents, so the screen is built from the captured
		// intent.
		ForumSignInActivity signInActivity = Robolectric.buildActivity(ForumSignInActivity.class, signIn).setup().get();
		type(signInActivity, R.id.forum_user_name, "ann");
		type(signInActivity, R.id.forum_password, "wrong");
		click(signInActivity, R.id.forum_submit);
		// A wrong password leaves the screen open with this toast; the correct one finishes it.
		assertEquals("Incorrect user name or password", ShadowToast.getTextOfLatestToast());
		type(signInActivity, R.id.forum_password, "ann-pass");
		click(signInActivity, R.id.forum_submit);
		assertTrue(signInActivity.isFinishing());

		shadowOf(activity).clickMenuItem(R.id.menu_new_conversation);
		ShadowActivity.IntentForResult compose = shadowOf(activity).getNextStartedActivityForResult();
		// Once signed in, the composer is started for a result with request code 8.
		assertEquals(8, compose.requestCode);
		ForumNewConversationActivity composer = Robolectric.buildActivity(ForumNewConversationActivity.class, compose.intent).setup().get();
		type(composer, R.id.forum_recipient, "nobody");
		type(composer, R.id.forum_subject, "Quarterly report");
		click(composer, R.id.forum_submit);
		// An unknown recipient is refused by the server and the composer stays open.
		assertEquals("There is no member named nobody", ShadowToast.getTextOfLatestToast());
		type(composer, R.id.forum_recipient, "cara");
		type(composer, R.id.forum_message, "Can you check the totals?");
		click(composer, R.id.forum_submit);
		assertTrue(composer.isFinishing());
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(composer).getResultCode());

		// Delivering the composer's result makes the box reload, with the new conversation first
		// and a full first page.
		load(box, () -> shadowOf(activity).receiveResult(compose.intent, Activity.RESULT_FIRST_USER, null));
		assertEquals("Quarterly report", box.adapter.getItem(0).title);
		assertEquals(20, box.adapter.getCount());
	}

	@Test
	public void tappingAConversationSelectsIt() throws Exception {
		MainActivity activity = openForum(DATA, 1);
		ForumConversationBoxFragment box = box(activity);
		app().forumManager.signIn(4, "ann", "ann-pass");
		waitFor(() -> box.loadTask.getStatus() == TaskStatus.FINISHED);
		load(box, () -> shadowOf(activity).clickMenuItem(R.id.menu_refresh));

		// The list shows from position 1: its second row is position 2, the second conversation.
		tap(activity, box.listView.getChildAt(1));
		// The tap selects the conversation in shared forum state and shows its title as the
		// action-bar subtitle.
		assertEquals("22", app().forumState.selectedConversation.conversationId);
		assertEquals(box.adapter.getItem(1).title, activity.getSupportActionBar().getSubtitle());
	}

	@Test
	public void tappingTheLoadingFooterWhileTheNextPageLoadsKeepsTheList() throws Exception {
		MainActivity activity = openForum(DATA, 1);
		ForumConversationBoxFragment box = box(activity);
		app().forumManager.signIn(4, "ann", "ann-pass");
		waitFor(() -> box.loadTask.getStatus() == TaskStatus.FINISHED);
		load(box, () -> shadowOf(activity).clickMenuItem(R.id.menu_refresh));
		// A server that accepts and does not answer keeps the next page loading.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Only later requests go to the silent socket, so the rows already loaded stay, and
			// the next page hangs.
			app().metadata.getModule(4).forumUrl = "http://localhost:" + silent.getLocalPort() + "/";
			box.listView.setSelection(box.listView.getCount() - 1);
			ShadowLooper.idleMainLooper();
			// Scrolling to the end starts the next-page load, which stays RUNNING while the socket
			// never answers.
			assertEquals(TaskStatus.RUNNING, box.loadTask.getStatus());

			// The tap on the loading footer must neither select a conversation nor drop or hide
			// the loaded rows.
			tap(activity, box.footerView);
			assertNull(app().forumState.selectedConversation);
			assertEquals(20, box.adapter.getCount());
			assertEquals(View.VISIBLE, box.listView.getVisibility());
		}
		// The page fails once the server is gone; the rows loaded before stay shown.
		waitFor(() -> box.loadTask.getStatus() == TaskStatus.FINISHED);
		// After the failed page the empty view stays hidden, because rows are still shown.
		assertEquals(20, box.adapter.getCount());
		assertEquals(View.VISIBLE, box.listView.getVisibility());
		assertEquals(View.GONE, box.emptyView.getVisibility());
	}
}
