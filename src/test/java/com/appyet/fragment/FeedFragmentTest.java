/*
 * Robolectric tests of the feed list screen for modules 1 and 2. Items are written straight into
 * the FeedDatabase's FeedItem table before MainActivity starts on the module. write gives each
 * item a PubDate id minutes before the test's start time, so a lower id is newer. rows forces a
 * layout and returns each child's visible texts, and titles reads the title at each adapter
 * position, with "-" for rows that are not items. The tests cover row contents and visibility,
 * view types, download and playing states, ads, title-only mode, and the adapter's append, remove,
 * update and replace calls.
 */
package com.appyet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.activity.MainActivity;
import com.appyet.activity.MainActivityTest;
import com.appyet.context.ApplicationContext;
import com.appyet.data.FeedDatabase;
import com.appyet.data.FeedItem;
import com.appyet.exoplayer.ExoDownLoadManger;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadProgress;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.learn.complete.ms.excel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.adapter.FeedItemAdapter.ItemViewHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FeedFragmentTest {
	private final ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so each test dates its items from its own start.
	 */
	private final long now = System.currentTimeMillis();

	/**
	 * columns are alternating name and value pairs, and each value is stored as a string; an odd
	 * count throws ArrayIndexOutOfBoundsException.
	 */
	private void write(long id, long feedId, String title, Object... columns) {
		ContentValues values = new ContentValues();
		values.put("FeedItemId", id);
		values.put("FeedId", feedId);
		values.put("Title", title);
		// With id 3, PubDate is three minutes before now, shown as "3 min. ago".
		values.put("PubDate", now - id * 60000);
		for (int i = 0; i < columns.length; i += 2) {
			values.put((String) columns[i], String.valueOf(columns[i + 1]));
		}
		// try-with-resources closes the database after each insert.
		try (FeedDatabase database = new FeedDatabase(app)) {
			database.getWritableDatabase().insertOrThrow("FeedItem", null, values);
		}
	}

	private FeedFragment show(long moduleId) {
		MainActivity activity = MainActivityTest.start(new Intent(app, MainActivity.class).putExtra("ModuleId", moduleId));
		return (FeedFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static List<List<String>> rows(FeedFragment fragment) {
		RecyclerView view = fragment.recyclerView;
		// A layout pass at the view's current size binds the adapter's latest items to children
		// before they are read.
		view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
		view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < view.getChildCount(); i++) {
			rows.add(MainActivityTest.visibleTexts(view.getChildAt(i)));
		}
		return rows;
	}

	private static ItemViewHolder row(FeedFragment fragment, int position) {
		return (ItemViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(position);
	}

	private void set(String setting) {
		// commit writes synchronously, so the setting is in place before show starts the activity.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(setting, true).commit();
	}

	private FeedItem item(String title) {
		FeedItem item = new FeedItem();
		item.feed = app.metadata.feeds.get(0);
		item.title = title;
		return item;
	}

	private static List<String> titles(FeedFragment fragment) {
		rows(fragment);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
			RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(i);
			// Position 0 and any other holder that is not an item row give "-".
			titles.add(holder instanceof ItemViewHolder ? ((ItemViewHolder) holder).title.getText().toString() : "-");
		}
		return titles;
	}

	private int color(int id) {
		return app.getResources().getColor(id);
	}

	private static int image(android.widget.ImageView view) {
		// The shadow reports which drawable resource the image was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listShowsTheModulesStoredItemsNewestFirst() {
		// Sum's feed, shown as Formulas, gets an icon and Pie's feed, Charts, gets none; the Tip
		// item's feed is not listed in module 1.
		app.metadata.feeds.get(0).favIcon = "http://localhost/formulas.ico";
		app.metadata.feeds.get(1).favIcon = null;
		write(3, 1, "Sum", "Snippet", "Adds", "Thumbnail", "http://localhost/sum.png", "EnclosureLink", "http://localhost/sum.mp3",
				"EnclosureType", "audio/mpeg", "EnclosureDuration", 300, "EnclosureCurrentPosition", 150, "IsStar", 1, "IsRead", 1);
		write(1, 2, "Pie", "Snippet", "Shares");
		write(2, 3, "Tip");
		FeedFragment fragment = show(1);
		// Pie, one minute old, comes before Sum, three minutes old. Sum's 300-second enclosure
		// duration formats as 5:00. Position 0 shows no text.
		assertEquals(Arrays.asList(List.of(), List.of("Pie", "Charts", "1 min. ago", "Shares"),
				List.of("Sum", "Formulas", "3 min. ago", "Adds", "5:00", "5:00")), rows(fragment));
		ItemViewHolder pie = row(fragment, 1), sum = row(fragment, 2);
		assertEquals(17, fragment.adapter.getItemViewType(1));
		// Pie's subtitle icon is INVISIBLE rather than GONE, so it still takes its space while its
		// other parts are hidden.
		assertEquals(Arrays.asList(View.GONE, View.INVISIBLE, View.GONE, View.GONE, View.GONE), Arrays.asList(pie.thumb.getVisibility(),
				pie.subtitleIcon.getVisibility(), pie.star.getVisibility(), pie.podcastIcon.getVisibility(), pie.progressBar.getVisibility()));
		assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE), Arrays.asList(sum.thumb.getVisibility(),
				sum.subtitleIcon.getVisibility(), sum.star.getVisibility(), sum.podcastIcon.getVisibility(), sum.progressBar.getVisibility()));
		assertTrue(sum.thumb.getController() != null && sum.subtitleIcon.getController() != null);
		assertEquals(R.drawable.status_audio, image(sum.podcastIcon));
		// The progress bar is scaled in seconds: max is the enclosure duration, 300, and progress
		// is the stored position, 150.
		assertEquals(Arrays.asList(300, 150), Arrays.asList(sum.progressBar.getMax(), sum.progressBar.getProgress()));
		// An unread item uses the title colour and a read item uses the footer colour.
		assertEquals(color(R.color.theme_light_title), pie.title.getCurrentTextColor());
		assertEquals(color(R.color.theme_light_footer), sum.title.getCurrentTextColor());
	}

	@Test
	public void cardMagazineGivesItemsWithThreeThumbnailsTheCardType() {
		// Tip has three thumbnails and gets type 8 in module 2, while Trick gets type 20.
		write(1, 3, "Tip", "Thumbnail", "http://localhost/1.png", "Thumbnail1", "http://localhost/2.png", "Thumbnail2", "http://localhost/3.png");
		write(2, 3, "Trick");
		FeedFragment fragment = show(2);
		assertEquals(Arrays.asList(List.of(), List.of("Tip", "Tips", "1 min. ago"), List.of("Trick", "Tips", "2 min. ago")), rows(fragment));
		assertEquals(Arrays.asList(8, 20), Arrays.asList(fragment.adapter.getItemViewType(1), fragment.adapter.getItemViewType(2)));
		ItemViewHolder tip = row(fragment, 1), trick = row(fragment, 2);
		// Trick, with no extra thumbnails, hides thumb1 but still shows its main thumb.
		assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE), Arrays.asList(tip.thumb1.getVisibility(),
				tip.thumb2.getVisibility(), trick.thumb1.getVisibility(), trick.thumb.getVisibility()));
	}

	private static void download(String url, int state, float percent) throws Exception {
		DownloadProgress progress = new DownloadProgress();
		progress.percentDownloaded = percent;
		// Puts a download straight into the tracker's index, keyed by URL, with only the state and
		// percentage set.
		ExoDownLoadManger.getSingle().getExoDownloadTracker().downloadIndex.putDownload(
				new Download(new DownloadRequest.Builder(url, Uri.parse(url)).build(), state, 0, 0, -1, 0, 0, progress));
	}

	@Test
	public void rowsShowTheStateOfTheirStoredDownload() throws Exception {
		write(1, 1, "Sum", "MediaUrl", "http://localhost/sum.mp3");
		write(2, 1, "Pie", "MediaUrl", "http://localhost/pie.mp3");
		write(3, 1, "Avg", "MediaUrl", "http://localhost/avg.mp3");
		// 42.9 percent is shown as progress 42.
		download("http://localhost/sum.mp3", Download.STATE_DOWNLOADING, 42.9f);
		download("http://localhost/pie.mp3", Download.STATE_COMPLETED, 100);
		FeedFragment fragment = show(1);
		rows(fragment);
		ItemViewHolder sum = row(fragment, 1), pie = row(fragment, 2), avg = row(fragment, 3);
		// An active download shows its progress bar, a completed one hides it, and an item with no
		// stored download hides the whole download area.
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), Arrays.asList(sum.downloadProgress.getVisibility(),
				pie.downloadProgress.getVisibility(), avg.downloadWrap.getVisibility()));
		assertEquals(42, sum.downloadProgress.getProgress(), 0);
		assertEquals(R.drawable.arrow_down_circle_outline_down, image(sum.downloadIcon));
		assertEquals(R.drawable.arrow_down_circle_outline, image(pie.downloadIcon));
		// A completed download's icon is tinted with the theme's completed colour using SRC_ATOP.
		assertEquals(new PorterDuffColorFilter(app.themeManager.getCompletedColor(), PorterDuff.Mode.SRC_ATOP), pie.downloadIcon.getColorFilter());
	}

	@Test
	public void thePlayingItemsRowShowsThePlayingIcon() {
		write(1, 1, "Sum");
		write(2, 1, "Pie");
		// Both values are set before the screen is built, so the row with id 2, Pie, is bound as
		// the playing item.
		app.playingFeedItemId = 2L;
		app.playState = 1;
		FeedFragment fragment = show(1);
		rows(fragment);
		ItemViewHolder sum = row(fragment, 1), pie = row(fragment, 2);
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), Arrays.asList(sum.playingIcon.getVisibility(),
				pie.playingIcon.getVisibility(), pie.pauseIcon.getVisibility()));
		// The playing row's animation is running, not just visible.
		assertTrue(pie.playingAnimation.isRunning());
	}

	@Test
	public void enabledAdsShowAnAdSlot() {
		set("EnableAds");
		write(1, 1, "Sum");
		write(2, 1, "Pie");
		write(3, 1, "Avg");
		FeedFragment fragment = show(1);
		// With three items, child 3 is the ad slot and has view type 0.
		assertEquals(List.of("Ad"), rows(fragment).get(3));
		assertEquals(0, fragment.adapter.getItemViewType(3));
	}

	@Test
	public void titleOnlyModeShowsTitlesAloneInTheThemesColours() {
		set("TitleOnly");
		write(1, 1, "Sum", "Snippet", "Adds", "IsRead", 1);
		write(2, 1, "Pie");
		FeedFragment fragment = show(1);
		// In title-only mode each row shows just its title, and read items still use the footer
		// colour.
		assertEquals(Arrays.asList(List.of(), List.of("Sum"), List.of("Pie")), rows(fragment));
		assertEquals(color(R.color.theme_light_footer), row(fragment, 1).title.getCurrentTextColor());
		assertEquals(color(R.color.theme_light_title), row(fragment, 2).title.getCurrentTextColor());
	}

	@Test
	public void appendItemsShowsTheNewRows() {
		write(1, 1, "Sum");
		write(2, 1, "Pie");
		FeedFragment fragment = show(1);
		rows(fragment);
		// An item of a feed outside the module is bound all through, without its date.
		FeedItem tip = item("Tip");
		tip.feed = app.metadata.feeds.get(2);
		tip.pubDate = new Date(now);
		// The new items are added after the stored rows, in the given order.
		fragment.adapter.appendItems(Arrays.asList(item("Avg"), item("Max"), tip));
		assertEquals(Arrays.asList("-", "Sum", "Pie", "Avg", "Max", "Tip"), titles(fragment));
		assertEquals(View.GONE, row(fragment, 5).pubDate.getVisibility());
	}

	@Test
	public void removeItemDropsItsRow() {
		write(1, 1, "Sum");
		write(2, 1, "Pie");
		FeedFragment fragment = show(1);
		rows(fragment);
		// Position 1 is Sum, the newest item, so only Pie remains.
		fragment.adapter.removeItem(fragment.adapter.getItem(1));
		assertEquals(Arrays.asList("-", "Pie"), titles(fragment));
	}

	@Test
	public void updateItemRebindsItsRow() {
		write(1, 1, "Sum");
		FeedFragment fragment = show(1);
		rows(fragment);
		FeedItem item = fragment.adapter.getItem(1);
		item.title = "Total";
		item.isRead = true;
		// The item is changed in place, and updateItem rebinds its row with the new title and the
		// read colour.
		fragment.adapter.updateItem(item);
		assertEquals(Arrays.asList("-", "Total"), titles(fragment));
		assertEquals(color(R.color.theme_light_footer), row(fragment, 1).title.getCurrentTextColor());
	}

	@Test
	public void replaceItemsShowsTheNewList() {
		write(1, 1, "Sum");
		write(2, 1, "Pie");
		FeedFragment fragment = show(1);
		rows(fragment);
		// The first entry of the new list is null, matching the slot at position 0 that shows no
		// item.
		fragment.adapter.replaceItems(Arrays.asList(null, item("Avg"), fragment.adapter.getItem(2)));
		assertEquals(Arrays.asList("-", "Avg", "Pie"), titles(fragment));
	}
}
