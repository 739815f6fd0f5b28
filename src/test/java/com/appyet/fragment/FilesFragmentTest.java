/*
 * Robolectric tests of the fragment shown for module id 5. start writes up to three files of set
 * sizes into the app's external Downloads folder, each a minute older than the one before, then
 * starts MainActivity and returns the fragment in the content frame. The tests read the rows of
 * its recyclerView for each file's name, date, size and icon, and delete rows through each row's
 * context popup, checking both the list and the folder. The h1000dp qualifier gives a tall screen,
 * so getChildAt can reach every row.
 */
package com.appyet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.appyet.activity.MainActivity;
import com.appyet.activity.MainActivityTest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.learn.complete.ms.excel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FilesFragmentTest {
	private final File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

	/**
	 * Names pair with sizes by index, so more than three names throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private FilesFragment start(String... names) throws Exception {
		// GregorianCalendar months are zero-based, so 10 is the eleventh month, which is why the
		// expected dates start with 11/; the time is taken in the default time zone.
		long time = new GregorianCalendar(2023, 10, 14, 22, 13).getTimeInMillis();
		// 2048 bytes is expected to show as 2 KB, and 1572864 (1.5 × 1048576) as 1.5 MB.
		long[] sizes = {100, 2048, 1572864};
		for (int i = 0; i < names.length; i++) {
			File file = new File(folder, names[i]);
			try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
				out.setLength(sizes[i]);
			}
			// The third file gets time minus 120000 ms, which the expected rows show as 10:11 PM.
			file.setLastModified(time - i * 60000L);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ModuleId", 5L);
		MainActivity activity = MainActivityTest.start(intent);
		return (FilesFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private SimpleDraweeView icon(FilesFragment fragment, int row) {
		return fragment.recyclerView.getChildAt(row).findViewById(com.just.agentweb.R.id.icon);
	}

	@Test
	public void showsEachDownloadedFileWithDateSizeAndIcon() throws Exception {
		FilesFragment fragment = start("photo.jpg", "song.mp3", "notes.txt");
		assertEquals(List.of("photo.jpg", "11/14/23 10:13 PM", "100 bytes", "song.mp3", "11/14/23 10:12 PM", "2 KB",
				"notes.txt", "11/14/23 10:11 PM", "1.5 MB"), MainActivityTest.visibleTexts(fragment.recyclerView));
		// The image row has a drawee controller, unlike the other two rows, which are checked
		// against drawable resources.
		assertTrue(icon(fragment, 0).hasController());
		assertEquals(R.drawable.ic_audio, shadowOf(icon(fragment, 1).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_insert_drive_file_grey600_24dp, shadowOf(icon(fragment, 2).getDrawable()).getCreatedFromResId());
		// The generic icon's row, rebound to the image, shows the thumbnail untinted.
		fragment.recyclerView.getAdapter().bindViewHolder(fragment.recyclerView.getChildViewHolder(fragment.recyclerView.getChildAt(2)), 0);
		// A tint left on the reused generic-icon view would show here as a non-null color filter.
		assertNull(icon(fragment, 2).getColorFilter());
	}

	private void delete(FilesFragment fragment, int row) {
		fragment.recyclerView.getChildAt(row).findViewById(R.id.context).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("Delete", menu.getMenu().getItem(0).getTitle().toString());
		menu.getMenu().performIdentifierAction(menu.getMenu().getItem(0).getItemId(), 0);
		// Runs what is queued on the main looper, so the caller's assertions see the result of the
		// delete.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void deleteRemovesTheFileAndItsRow() throws Exception {
		FilesFragment fragment = start("photo.jpg", "song.mp3", "notes.txt");
		delete(fragment, 1);
		assertFalse(new File(folder, "song.mp3").exists());
		assertEquals(List.of("photo.jpg", "notes.txt"), names(fragment));
		// The row below the removed one now reports its new position.
		delete(fragment, 1);
		assertEquals(List.of("photo.jpg"), names(fragment));
		// The folder holds only photo.jpg, so the second delete also removed notes.txt from disk.
		assertEquals(List.of("photo.jpg"), List.of(folder.list()));
	}

	private List<String> names(FilesFragment fragment) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
			names.add(((TextView) fragment.recyclerView.getChildAt(i).findViewById(com.just.agentweb.R.id.title)).getText().toString());
		}
		return names;
	}
}
