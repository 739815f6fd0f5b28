/*
 * Holds one stored feed item: the columns FeedDatabase fills, plus runtime fields for download and
 * playback that FeedItemDiffCallback compares when the list is refreshed.
 */
package com.appyet.data;

import java.util.Date;

/**
 * A stored item of a feed.
 */
public class FeedItem {
	public enum ArticleStatusEnum {
		None, DownloadPending, DownloadCompleted
	}

	public Long feedItemId;
	public Feed feed;
	public String title;
	public String snippet;
	public Date pubDate;
	public String thumbnail;
	public String thumbnail1;
	public String thumbnail2;
	public String thumbnailMD5;
	public String enclosureLink;
	public String enclosureType;
	/**
	 * These are Integer rather than int, so null can stand for an unknown duration or position;
	 * FeedDatabase leaves them null for an SQL NULL.
	 */
	public Integer enclosureDuration;
	public Integer enclosureCurrentPosition;
	public String mediaUrl;
	public boolean isRead;
	public boolean isStar;
	/**
	 * Defaults to None, so an item built outside the database still has a status.
	 */
	public ArticleStatusEnum articleStatus = ArticleStatusEnum.None;

	// -2: the download state has not been looked up yet; -1: there is no download.
	public int DownloadState = -2;
	public float PercentDownloaded;
	/**
	 * FeedItemDiffCallback compares the old item's isPlaying and playState with the app's current
	 * playing id and state to decide whether its row must be rebound.
	 */
	public boolean isPlaying;
	public int playState;

	public Long getFeedItemId() {
		return feedItemId;
	}

	public Feed getFeed() {
		return feed;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getThumbnail1() {
		return thumbnail1;
	}

	public String getThumbnail2() {
		return thumbnail2;
	}

	public String getThumbnailMD5() {
		return thumbnailMD5;
	}

	public String getEnclosureLink() {
		return enclosureLink;
	}

	public String getEnclosureType() {
		return enclosureType;
	}

	public Integer getEnclosureDuration() {
		return enclosureDuration;
	}

	public Integer getEnclosureCurrentPosition() {
		return enclosureCurrentPosition;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public boolean getIsStar() {
		return isStar;
	}

	public ArticleStatusEnum getArticleStatus() {
		return articleStatus;
	}
}
