/*
 * Keeps one ForumData per forum module and makes each server call through a new ForumApi aimed at
 * that module's forum URL. Apart from getForumData, each public method calls one server method,
 * and most wrap the untyped reply in a typed ApiResponse with the same success flag and message.
 * It also stores what later calls need: the forum info, and the user name and session token from
 * signIn, whose token getConversations and newConversation then send.
 */
package com.appyet.manager;

import com.appyet.context.ApplicationContext;

import api.ForumApi;
import api.ForumApi.ApiResponse;
import model.ConversationPage;
import model.ForumConversation;
import model.ForumData;
import model.ForumStatistics;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The forum modules' data and their server calls, made to the module's ForumUrl.
 */
public class ForumManager {
	private final ApplicationContext context;
	private final Map<Long, ForumData> forums = new HashMap<Long, ForumData>();

	public ForumManager(ApplicationContext context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent callers for one module create and share a single ForumData.
	 */
	public synchronized ForumData getForumData(long moduleId) {
		ForumData data = forums.get(moduleId);
		if (data == null) {
			data = new ForumData();
			forums.put(moduleId, data);
		}
		return data;
	}

	private ApiResponse<Object> call(long moduleId, String method, Object... params) throws Exception {
		return new ForumApi(context.metadata.getModule(moduleId).getForumUrl()).call(method, params);
	}

	/**
	 * Copies success and message and swaps in the typed data, so callers see the server's outcome
	 * with their own data type.
	 */
	private static <T> ApiResponse<T> result(ApiResponse<Object> response, T data) {
		ApiResponse<T> result = new ApiResponse<T>();
		result.success = response.success;
		result.message = response.message;
		result.data = data;
		return result;
	}

	@SuppressWarnings("unchecked")
	public ApiResponse<Map<String, Object>> loadForumInfo(long moduleId) throws Exception {
		ApiResponse<Object> response = call(moduleId, "get_forum_info");
		// A failed call leaves earlier forum info in place, and the result returns it with success
		// false; before any success, its data is null.
		if (response.success) {
			getForumData(moduleId).forumInfo = (Map<String, Object>) response.data;
		}
		return result(response, getForumData(moduleId).forumInfo);
	}

	/** The categories, each a map with "title", "description", "logo" and its sub-forums under "forums". */
	public ApiResponse<Object[]> getForumTree(long moduleId) throws Exception {
		ApiResponse<Object> response = call(moduleId, "get_forum");
		// The array is passed on as the server sent it; ForumBrowseFragment's task reads each
		// entry as a category map.
		return result(response, (Object[]) response.data);
	}

	public ApiResponse<ForumStatistics> getStatistics(long moduleId) throws Exception {
		ApiResponse<Object> response = call(moduleId, "get_statistics");
		if (!response.success) {
			return result(response, null);
		}
		Map<?, ?> map = (Map<?, ?>) response.data;
		ForumStatistics statistics = new ForumStatistics();
		statistics.totalThreads = figure(map, "total_threads");
		statistics.totalPosts = figure(map, "total_posts");
		statistics.totalMembers = figure(map, "total_members");
		statistics.activeMembers = figure(map, "active_members");
		statistics.totalOnline = figure(map, "total_online");
		statistics.guestOnline = figure(map, "guest_online");
		return result(response, statistics);
	}

	private static Long figure(Map<?, ?> map, String key) {
		// Any Number becomes a long, so an Integer 42 gives 42; a missing key, or a non-number
		// such as the string "42", gives null.
		return map.get(key) instanceof Number ? ((Number) map.get(key)).longValue() : null;
	}

	/** One page of the signed-in member's conversations, newest first. */
	@SuppressWarnings("unchecked")
	public ApiResponse<ConversationPage> getConversations(long moduleId, int page, int pageSize) throws Exception {
		// When signed out, the token sent is the empty string.
		ApiResponse<Object> response = call(moduleId, "get_conversations", token(moduleId), page, pageSize);
		if (!response.success) {
			return result(response, null);
		}
		ConversationPage conversationPage = new ConversationPage();
		for (Object item : (Object[]) response.data) {
			Map<String, Object> map = (Map<String, Object>) item;
			ForumConversation conversation = new ForumConversation();
			conversation.conversationId = (String) map.get("conv_id");
			conversation.title = (String) map.get("conv_subject");
			// Values are cast as the server sends them: "last_time" must arrive as a Date and
			// "participants" as a HashMap.
			conversation.date = (Date) map.get("last_time");
			conversation.authorKey = (String) map.get("starter_id");
			conversation.extras = (HashMap<String, Object>) map.get("participants");
			conversationPage.conversations.add(conversation);
		}
		return result(response, conversationPage);
	}

	@SuppressWarnings("unchecked")
	public ApiResponse<Object> signIn(long moduleId, String userName, String password) throws Exception {
		ApiResponse<Object> response = call(moduleId, "login", userName, password);
		// Only a successful sign-in stores the name and token; a non-null token is what isSignedIn
		// checks, so later calls send it.
		if (response.success) {
			Map<String, Object> map = (Map<String, Object>) response.data;
			getForumData(moduleId).userName = (String) map.get("username");
			getForumData(moduleId).sessionToken = (String) map.get("token");
		}
		return response;
	}

	public ApiResponse<Object> newConversation(long moduleId, String recipient, String subject, String message) throws Exception {
		// Sends the same token as getConversations, which is empty when signed out.
		return call(moduleId, "new_conversation", token(moduleId), recipient, subject, message);
	}

	private String token(long moduleId) {
		ForumData data = getForumData(moduleId);
		return data.isSignedIn() ? data.sessionToken : "";
	}
}
