/*
 * Reads the bundled metadata.json asset into plain objects. load reads the whole file as text, and
 * parse copies the optional setting and theme sections, then every module and feed entry, into new
 * objects. getModule then finds modules by id for the screens and for ForumManager.
 */
package com.appyet.metadata;

import android.content.Context;

import com.appyet.data.Feed;
import com.appyet.data.Module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's modules, feeds, settings and theme, read from assets/metadata.json.
 */
public class Metadata {
	public MetadataSetting MetadataSetting = new MetadataSetting();
	public MetadataTheme MetadataTheme = new MetadataTheme();
	public List<Module> modules = new ArrayList<Module>();
	public List<Feed> feeds = new ArrayList<Feed>();

	public static Metadata load(Context context) throws Exception {
		try (InputStream in = context.getAssets().open("metadata.json"); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \\A delimiter matches only the start of input, so next() returns the whole file
			// as one token; an empty asset makes it throw.
			return parse(new JSONObject(scanner.useDelimiter("\\A").next()));
		}
	}

	public static Metadata parse(JSONObject json) {
		Metadata metadata = new Metadata();
		JSONObject setting = json.optJSONObject("MetadataSetting");
		// A missing section keeps the field defaults: false for IsAutoPlayGif and null for every
		// colour.
		if (setting != null) {
			metadata.MetadataSetting.IsAutoPlayGif = setting.optBoolean("IsAutoPlayGif");
		}
		JSONObject theme = json.optJSONObject("MetadataTheme");
		if (theme != null) {
			MetadataTheme t = metadata.MetadataTheme;
			t.ActionBarBgColor = theme.optString("ActionBarBgColor", null);
			t.PrimaryColor = theme.optString("PrimaryColor", null);
			t.AccentColor = theme.optString("AccentColor", null);
			t.ThemeColor = theme.optString("ThemeColor", null);
			t.BadgeBackgroundColor = theme.optString("BadgeBackgroundColor", null);
			t.BadgeTextColor = theme.optString("BadgeTextColor", null);
			t.CompletedColor = theme.optString("CompletedColor", null);
			t.ProgressColor = theme.optString("ProgressColor", null);
		}
		JSONArray modules = json.optJSONArray("Modules");
		for (int i = 0; modules != null && i < modules.length(); i++) {
			JSONObject m = modules.optJSONObject(i);
			Module module = new Module();
			// Missing keys give 0 for ids, false for flags and, through the null fallback, null
			// for strings.
			module.moduleId = m.optLong("ModuleId");
			module.type = m.optString("Type", null);
			module.name = m.optString("Name", null);
			module.layout = m.optString("Layout", null);
			module.image = m.optString("Image", null);
			module.forumUrl = m.optString("ForumUrl", null);
			metadata.modules.add(module);
		}
		JSONArray feeds = json.optJSONArray("Feeds");
		// Feeds are tied to modules only by ModuleId; FeedFragment picks a module's feeds by
		// comparing it.
		for (int i = 0; feeds != null && i < feeds.length(); i++) {
			JSONObject f = feeds.optJSONObject(i);
			Feed feed = new Feed();
			feed.feedId = f.optLong("FeedId");
			feed.moduleId = f.optLong("ModuleId");
			feed.title = f.optString("Title", null);
			feed.favIcon = f.optString("FavIcon", null);
			feed.isShowPublisher = f.optBoolean("IsShowPublisher");
			feed.isShowPubDate = f.optBoolean("IsShowPubDate");
			feed.isModuleImageDefault = f.optBoolean("IsModuleImageDefault");
			metadata.feeds.add(feed);
		}
		return metadata;
	}

	public Module getModule(long moduleId) {
		for (Module module : modules) {
			// A linear search that returns the first module with this id, or null when none
			// matches.
			if (module.moduleId == moduleId) {
				return module;
			}
		}
		return null;
	}
}
