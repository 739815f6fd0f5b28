/*
 * Creates the single FeedItem table and reads its rows back as FeedItem objects. getFeedItems
 * builds one parameterised IN query from the keys of the feed map it is given. It copies each
 * column onto a new item and attaches the Feed from that same map. Nullable number columns stay
 * null, and the flag columns become booleans.
 */
package com.appyet.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * The app's database of stored feed items, each keyed to its feed of the metadata. PubDate is in
 * milliseconds, ArticleStatus the ArticleStatusEnum ordinal.
 */
public class FeedDatabase extends SQLiteOpenHelper {
	public FeedDatabase(Context context) {
		// Schema version 1; onUpgrade is empty, so raising this number leaves the existing table
		// as it is.
		super(context, "feeds.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE FeedItem (FeedItemId INTEGER PRIMARY KEY, FeedId INTEGER NOT NULL, Title TEXT,"
				+ " Snippet TEXT, PubDate INTEGER, Thumbnail TEXT, Thumbnail1 TEXT, Thumbnail2 TEXT, ThumbnailMD5 TEXT,"
				+ " EnclosureLink TEXT, EnclosureType TEXT, EnclosureDuration INTEGER, EnclosureCurrentPosition INTEGER,"
				+ " MediaUrl TEXT, IsRead INTEGER NOT NULL DEFAULT 0, IsStar INTEGER NOT NULL DEFAULT 0,"
				+ " ArticleStatus INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The stored items of the given feeds, newest first. */
	public List<FeedItem> getFeedItems(Hashtable<Long, Feed> feedsById) {
		List<FeedItem> items = new ArrayList<FeedItem>();
		List<String> ids = new ArrayList<String>();
		for (Long id : feedsById.keySet()) {
			ids.add(String.valueOf(id));
		}
		// One "?" is added per feed id, so three feeds give "IN (?,?,?)" with the ids passed as
		// strings; rows with the same PubDate come out higher FeedItemId first.
		try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM FeedItem WHERE FeedId IN ("
				+ String.join(",", Collections.nCopies(ids.size(), "?")) + ") ORDER BY PubDate DESC, FeedItemId DESC",
				ids.toArray(new String[0]))) {
			while (c.moveToNext()) {
				FeedItem item = new FeedItem();
				item.feedItemId = c.getLong(c.getColumnIndexOrThrow("FeedItemId"));
				// Only rows of the map's ids are selected, so each row finds its Feed in the map.
				item.feed = feedsById.get(c.getLong(c.getColumnIndexOrThrow("FeedId")));
				item.title = text(c, "Title");
				item.snippet = text(c, "Snippet");
				// A null PubDate column leaves pubDate null rather than turning it into a date at
				// time zero.
				if (!c.isNull(c.getColumnIndexOrThrow("PubDate"))) {
					item.pubDate = new Date(c.getLong(c.getColumnIndexOrThrow("PubDate")));
				}
				item.thumbnail = text(c, "Thumbnail");
				item.thumbnail1 = text(c, "Thumbnail1");
				item.thumbnail2 = text(c, "Thumbnail2");
				item.thumbnailMD5 = text(c, "ThumbnailMD5");
				item.enclosureLink = text(c, "EnclosureLink");
				item.enclosureType = text(c, "EnclosureType");
				item.enclosureDuration = number(c, "EnclosureDuration");
				item.enclosureCurrentPosition = number(c, "EnclosureCurrentPosition");
				item.mediaUrl = text(c, "MediaUrl");
				// IsRead and IsStar are NOT NULL in the schema, so unboxing the Integer from
				// number here does not meet null.
				item.isRead = number(c, "IsRead") != 0;
				item.isStar = number(c, "IsStar") != 0;
				// The column holds the ordinal: 0 None, 1 DownloadPending, 2 DownloadCompleted;
				// any value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
				item.articleStatus = FeedItem.ArticleStatusEnum.values()[number(c, "ArticleStatus")];
				items.add(item);
			}
		}
		return items;
	}

	private static String text(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	private static Integer number(Cursor c, String column) {
		int index = c.getColumnIndexOrThrow(column);
		// Returns null for an SQL NULL instead of the 0 that getInt would give, so a missing value
		// stays apart from zero.
		return c.isNull(index) ? null : c.getInt(index);
	}
}
