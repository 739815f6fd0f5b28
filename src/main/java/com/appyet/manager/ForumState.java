package com.appyet.manager;

import model.ForumConversation;

/**
 * What the forum screens share: the conversation the user selected last.
 */
public class ForumState {
	public ForumConversation selectedConversation;
}
