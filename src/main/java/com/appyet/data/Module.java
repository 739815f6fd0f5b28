package com.appyet.data;

/**
 * A module of the app as the shipped metadata describes it. Type names the screen that shows it.
 */
public class Module {
	public Long moduleId;
	public String type;
	public String name;
	public String layout;
	public String image;
	public String forumUrl;

	public Long getModuleId() {
		return moduleId;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getLayout() {
		return layout;
	}

	public String getImage() {
		return image;
	}

	public String getForumUrl() {
		return forumUrl;
	}
}
