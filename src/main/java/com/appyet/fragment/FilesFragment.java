/*
 * Lists the regular files of the app's external downloads folder, with the latest modified first.
 * Each row's menu button opens a popup whose single entry deletes the file from disk and then from
 * the adapter.
 */
package com.appyet.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.learn.complete.ms.excel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.FileAdapter;

/**
 * The downloads module's screen: the files in the app's download folder, newest first; a row's
 * menu button offers to delete the file.
 */
public class FilesFragment extends Fragment {
	public RecyclerView recyclerView;
	public FileAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ApplicationContext appContext = (ApplicationContext) getActivity().getApplicationContext();
		File folder = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// getExternalFilesDir gives null when shared storage is unavailable, and listFiles gives
		// null on an I/O error; both end as an empty list. The isFile filter leaves out
		// subfolders.
		File[] found = folder != null ? folder.listFiles(File::isFile) : null;
		List<File> files = new ArrayList<File>();
		if (found != null) {
			files.addAll(Arrays.asList(found));
		}
		files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

		adapter = new FileAdapter(appContext, files, R.layout.file_list_item);
		adapter.setListener((position, view) -> {
			// The file is taken at tap time, so the popup deletes that file even if rows shift
			// before the entry is chosen.
			File file = adapter.getItem(position);
			PopupMenu menu = new PopupMenu(getActivity(), view);
			menu.getMenu().add(R.string.delete).setOnMenuItemClickListener(item -> {
				// The row is removed only when the delete on disk succeeds; returning true marks
				// the click as handled either way.
				if (file.delete()) {
					adapter.removeFile(file);
				}
				return true;
			});
			menu.show();
		});
		recyclerView = new RecyclerView(getActivity());
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		return recyclerView;
	}
}
