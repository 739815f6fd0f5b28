/*
 * Shows local media from MediaStore in one RecyclerView once the read permission is held. load
 * scans every image, video and audio file, newest added first, and groups them by parent folder.
 * Without a "Folder" argument it lists those folders, and a tap opens a new MediaFragment for that
 * folder on the back stack. With the argument it shows that folder's images and videos, then its
 * audio, each section under a title row.
 */
package com.appyet.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.entity.mediastore.MediaStoreItem;
import com.appyet.view.ItemClicks;
import com.learn.complete.ms.excel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.adapter.LocalMediaAdapter;
import app.adapter.MediaFolderAdapter;
import app.adapter.MediaListAdapter;

/**
 * The media module's screen: the folders of the device's images, videos and audio from MediaStore;
 * with a "Folder" argument, that folder's images and videos, then its audio.
 */
public class MediaFragment extends Fragment {
	/**
	 * The cursor is read by index, so this order fixes the indexes used in load: 0 path, 1 name, 2
	 * media type, 3 duration.
	 */
	private static final String[] COLUMNS = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
			MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Video.VideoColumns.DURATION};

	public RecyclerView recyclerView;
	public MediaFolderAdapter folderAdapter;
	public LocalMediaAdapter localAdapter;
	public MediaListAdapter audioAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		recyclerView = new RecyclerView(getActivity());
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO}
				: new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
		// Only the first permission is checked: images on Android 13 and later, external storage
		// before that. Otherwise all of them are requested, and loading waits for the result.
		if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
			load();
		} else {
			requestPermissions(permissions, 1);
		}
		return recyclerView;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result decides, matching the check above; a denial leaves the list
		// without an adapter.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			load();
		}
	}

	private void load() {
		ApplicationContext appContext = (ApplicationContext) getActivity().getApplicationContext();
		String folder = getArguments().getString("Folder");
		Map<String, MediaStoreItem> folders = new LinkedHashMap<String, MediaStoreItem>();
		List<MediaStoreItem> visual = new ArrayList<MediaStoreItem>();
		List<MediaStoreItem> audio = new ArrayList<MediaStoreItem>();
		String[] types = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
				String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)};
		try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"), COLUMNS,
				MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?,?,?)", types, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
			while (cursor != null && cursor.moveToNext()) {
				MediaStoreItem item = new MediaStoreItem();
				item.itemType = 1;
				item.path = cursor.getString(0);
				item.name = cursor.getString(1);
				int type = cursor.getInt(2);
				item.mediaType = type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? "Local.Video"
						: type == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ? "Local.Audio" : "Local.Image";
				item.duration = cursor.getLong(3);
				// A folder's thumbnail is its newest file.
				File dir = new File(item.path).getParentFile();
				// Folders are keyed by path. The LinkedHashMap keeps first-seen order, which, with
				// the newest-first query, orders folders by their newest file.
				MediaStoreItem entry = folders.get(dir.getPath());
				if (entry == null) {
					entry = new MediaStoreItem();
					entry.itemType = 1;
					entry.name = dir.getName();
					entry.path = item.path;
					folders.put(dir.getPath(), entry);
				}
				entry.count++;
				// Every file counts toward its folder, but only files directly in the requested
				// folder fill the two sections.
				if (dir.getPath().equals(folder)) {
					("Local.Audio".equals(item.mediaType) ? audio : visual).add(item);
				}
			}
		}
		if (folder == null) {
			folderAdapter = new MediaFolderAdapter(appContext, withHeader(R.string.media_folders, new ArrayList<MediaStoreItem>(folders.values())), R.layout.media_folder_item);
			recyclerView.setAdapter(folderAdapter);
			ItemClicks.attach(recyclerView, position -> {
				MediaStoreItem item = folderAdapter.getItem(position);
				// Folder entries carry itemType 1 while the title row from withHeader never sets
				// it, so only folder rows open.
				if (item.itemType != 0) {
					// The entry's path is its newest file, so its parent is the folder key: a file
					// /sdcard/DCIM/a.jpg opens /sdcard/DCIM.
					showFolder(new File(item.path).getParent());
				}
			});
		} else {
			localAdapter = new LocalMediaAdapter(appContext, withHeader(R.string.media_photos_videos, visual), R.layout.media_local_item);
			audioAdapter = new MediaListAdapter(appContext, withHeader(R.string.media_audio, audio), R.layout.media_list_item);
			recyclerView.setAdapter(new ConcatAdapter(localAdapter, audioAdapter));
		}
	}

	private void showFolder(String folder) {
		MediaFragment fragment = new MediaFragment();
		// Copying the current arguments keeps any other keys for the new fragment.
		Bundle args = new Bundle(getArguments());
		args.putString("Folder", folder);
		fragment.setArguments(args);
		// The new fragment replaces this one in its own container and goes on the back stack, so
		// Back returns to the folder list.
		getParentFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commit();
	}

	private List<MediaStoreItem> withHeader(int title, List<MediaStoreItem> items) {
		// An empty section gets no title row. Otherwise the title is inserted at index 0 of the
		// given list itself, so two audio files become three rows.
		if (!items.isEmpty()) {
			MediaStoreItem header = new MediaStoreItem();
			header.name = getString(title);
			items.add(0, header);
		}
		return items;
	}
}
