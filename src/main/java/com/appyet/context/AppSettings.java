/*
 * Reads the user's settings once when built and again on each load call. The getters return the
 * values from the last load, so a preference written later is not seen until load runs again.
 */
package com.appyet.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's settings, kept in the default SharedPreferences.
 */
public class AppSettings {
	public enum IconSize {
		Small, Large
	}

	public enum ListStyle {
		ClassicSimple, ClassicRich, Magazine
	}

	private final SharedPreferences preferences;
	private ListStyle listStyle;
	private int thumbnailStyle;
	private boolean darkTheme;
	private boolean enableAds;
	private boolean titleOnly;

	public AppSettings(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		load();
	}

	public void load() {
		// An absent key gives ClassicRich; a stored name that matches no constant makes valueOf
		// throw IllegalArgumentException.
		listStyle = ListStyle.valueOf(preferences.getString("ListStyle", ListStyle.ClassicRich.name()));
		thumbnailStyle = preferences.getInt("ThumbnailStyle", 0);
		darkTheme = preferences.getBoolean("DarkTheme", false);
		enableAds = preferences.getBoolean("EnableAds", false);
		titleOnly = preferences.getBoolean("TitleOnly", false);
	}

	public ListStyle getListStyle() {
		return listStyle;
	}

	public int getThumbnailStyle() {
		return thumbnailStyle;
	}

	public boolean isDarkTheme() {
		return darkTheme;
	}

	public boolean isEnableAds() {
		return enableAds;
	}

	public boolean isTitleOnly() {
		return titleOnly;
	}
}
