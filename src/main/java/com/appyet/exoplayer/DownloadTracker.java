package com.appyet.exoplayer;

import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;

import java.io.IOException;

/** Looks up media downloads; each download's id is its media url. */
public class DownloadTracker {
	public final DefaultDownloadIndex downloadIndex;

	public DownloadTracker(DefaultDownloadIndex downloadIndex) {
		this.downloadIndex = downloadIndex;
	}

	public Download getDownload(String url) {
		try {
			return downloadIndex.getDownload(url);
		} catch (IOException ex) {
			return null;
		}
	}
}
