package com.appyet.exoplayer;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;

/** Holds the app's one DownloadTracker; it exists once init has run. */
public final class ExoDownLoadManger {
	private static final ExoDownLoadManger single = new ExoDownLoadManger();

	private DownloadTracker downloadTracker;

	private ExoDownLoadManger() {
	}

	public static ExoDownLoadManger getSingle() {
		return single;
	}

	// Called from Application.onCreate, so once per process (and once per Robolectric test application).
	public void init(Context context) {
		downloadTracker = new DownloadTracker(new DefaultDownloadIndex(new StandaloneDatabaseProvider(context.getApplicationContext())));
	}

	public DownloadTracker getExoDownloadTracker() {
		return downloadTracker;
	}
}
