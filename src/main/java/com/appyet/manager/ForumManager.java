package com.appyet.manager;

import com.appyet.context.ApplicationContext;

import api.ForumApi;
import model.ConversationPage;
import model.ForumData;
import model.ForumStatistics;

/**
 * The forum modules' data and their server calls.
 */
public class ForumManager {
	private final ApplicationContext context;

	public ForumManager(ApplicationContext context) {
		this.context = context;
	}

	public ForumData getForumData(long moduleId) {
		throw new UnsupportedOperationException("forum module");
	}

	public Object loadForumInfo(long moduleId) throws Exception {
		throw new UnsupportedOperationException("forum module");
	}

	public ForumApi.ApiResponse<ForumStatistics> getStatistics(long moduleId) throws Exception {
		throw new UnsupportedOperationException("forum module");
	}

	public ForumApi.ApiResponse<ConversationPage> getConversations(long moduleId, int page, int pageSize) throws Exception {
		throw new UnsupportedOperationException("forum module");
	}
}
