/*
 * Holds one feed of a module: its ids, title, favicon and display flags, which the explore list
 * and the database loader read through the getters.
 */
package com.appyet.data;

/**
 * A feed of a module, from the shipped metadata.
 */
public class Feed {
	public Long feedId;
	/**
	 * Links the feed to its module; ExploreFragment groups feeds by comparing this value with each
	 * module's id.
	 */
	public Long moduleId;
	public String title;
	public String favIcon;
	public boolean isShowPublisher;
	public boolean isShowPubDate;
	public boolean isModuleImageDefault;

	public Long getFeedId() {
		return feedId;
	}

	public Long getModuleId() {
		return moduleId;
	}

	public String getTitle() {
		return title;
	}

	public String getFavIcon() {
		return favIcon;
	}

	public boolean getIsShowPublisher() {
		return isShowPublisher;
	}

	public boolean getIsShowPubDate() {
		return isShowPubDate;
	}

	public boolean getIsModuleImageDefault() {
		return isModuleImageDefault;
	}
}
