package com.appyet.context;

import android.app.Application;
import android.content.res.Configuration;
import android.view.View;

import com.appyet.data.Feed;
import com.appyet.data.Module;
import com.appyet.exoplayer.ExoDownLoadManger;
import com.appyet.manager.ForumManager;
import com.appyet.manager.ForumState;
import com.appyet.metadata.Metadata;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.learn.complete.ms.excel.R;

import java.util.ArrayList;

import ads.AdLoader;
import util.ErrorLogger;

/**
 * The app: its metadata, settings, theme, managers and the state that the screens share.
 */
public class ApplicationContext extends Application {
	public Metadata metadata = new Metadata();
	public AppSettings settings;
	public ThemeManager themeManager;
	public ForumManager forumManager;
	public ForumState forumState = new ForumState();
	public AdLoader magazineAdAtPosition = new AdLoader();
	public AdLoader listAdAtPosition = new AdLoader();
	public AdLoader magazineAd = new AdLoader();
	public AdLoader listAd = new AdLoader();
	public int orientation;
	// The feed item whose media is playing, and its state (1 = playing).
	public Long playingFeedItemId;
	public int playState;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			metadata = Metadata.load(this);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		settings = new AppSettings(this);
		themeManager = new ThemeManager(this);
		forumManager = new ForumManager(this);
		orientation = getResources().getConfiguration().orientation;
		ExoDownLoadManger.getSingle().init(this);

		ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
		builder.experiment().setNativeCodeDisabled(true);
		Fresco.initialize(this, builder.build(), null, false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		orientation = newConfig.orientation;
	}

	public boolean isRtl() {
		return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * The icons a feed item falls back on: the feed's favicon, then its module's image.
	 */
	public ArrayList<String> getFeedIconUrls(Module module, Feed feed, AppSettings.IconSize size) {
		ArrayList<String> urls = new ArrayList<String>();
		if (feed != null && feed.getFavIcon() != null) {
			urls.add(feed.getFavIcon());
		}
		if (module != null && module.getImage() != null) {
			urls.add(module.getImage());
		}
		return urls;
	}

	/**
	 * The thumbnail a media file or folder of that name falls back on: the app's placeholder image.
	 */
	public String getThumbnailUrl(String name) {
		return "res:///" + R.drawable.media_thumbnail;
	}
}
