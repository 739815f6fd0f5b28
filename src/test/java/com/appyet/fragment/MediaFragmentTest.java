/*
 * Tests the fragment for module id 6 against Store, a ContentProvider registered under the media
 * authority that answers every query with four fixed rows. Before each test READ_MEDIA_IMAGES is
 * granted and MainActivity is started. The tests check the folder list with its file counts, then
 * open Camera and check its photo and video section and its audio section, with durations as text.
 */
package com.appyet.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.appyet.activity.MainActivity;
import com.appyet.activity.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MediaFragmentTest {
	/** The host's media store: files rows (path, name, media type, duration in ms). */
	public static class Store extends ContentProvider {
		/**
		 * media_type follows MediaStore.Files: 1 image, 2 audio, 3 video. Three paths lie under
		 * Camera and one under Music, giving the counts 3 and 1.
		 */
		static final Object[][] ROWS = {
				{"/sdcard/DCIM/Camera/beach.jpg", "beach.jpg", 1, null},
				{"/sdcard/DCIM/Camera/party.mp4", "party.mp4", 3, 65000L},
				{"/sdcard/DCIM/Camera/memo.m4a", "memo.m4a", 2, 3725000L},
				{"/sdcard/Music/song.mp3", "song.mp3", 2, 185000L}};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The cursor takes the caller's projection, and MatrixCursor's add by column name
			// skips columns not in it; URI, selection and sort order are ignored, so each query
			// gets all four rows in this order.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : ROWS) {
				cursor.newRow().add("_data", row[0]).add("_display_name", row[1]).add("media_type", row[2]).add("duration", row[3]);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private MediaFragment fragment;

	@Before
	public void start() {
		// media is the MediaStore authority, so the app's media queries reach Store.
		Robolectric.setupContentProvider(Store.class, "media");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ModuleId", 6L);
		fragment = (MediaFragment) MainActivityTest.start(intent).getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private void openCamera() {
		// Child 0 is the Folders heading, so child 1 is Camera; after the looper runs, the content
		// frame is looked up again for the fragment now shown.
		fragment.recyclerView.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		fragment = (MediaFragment) fragment.getParentFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void showsFoldersWithCounts() {
		assertEquals(List.of("Folders", "Camera", "3", "Music", "1"), MainActivityTest.visibleTexts(fragment.recyclerView));
	}

	private List<String> texts(int from, int to) {
		List<String> texts = new ArrayList<String>();
		for (int i = from; i < to; i++) {
			texts.addAll(MainActivityTest.visibleTexts(fragment.recyclerView.getChildAt(i)));
		}
		return texts;
	}

	@Test
	public void folderShowsItsImagesAndVideosWithDurations() {
		openCamera();
		// beach.jpg has no duration and shows none; party.mp4's 65000 ms shows as 1:05; memo.m4a
		// is not in this section.
		assertEquals(List.of("Photos and videos", "beach.jpg", "party.mp4", "1:05"), texts(0, 3));
	}

	@Test
	public void folderShowsItsAudioWithDurations() {
		openCamera();
		// memo.m4a's 3725000 ms is 1 h 2 min 5 s, shown as 1:02:05; rows 0 to 2 belong to the
		// photos section.
		assertEquals(List.of("Audio", "memo.m4a", "1:02:05"), texts(3, fragment.recyclerView.getChildCount()));
	}
}
