package com.appyet.activity.forum;

import android.os.Bundle;

import com.learn.complete.ms.excel.R;

import java.util.concurrent.Callable;

import api.ForumApi.ApiResponse;

/**
 * Starts a new private conversation in a forum module ("ARG_MODULE_ID"): recipient, subject and
 * message. On success the result is RESULT_FIRST_USER, which the conversation box answers by
 * reloading.
 */
public class ForumNewConversationActivity extends ForumFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setForm(R.layout.forum_new_conversation, R.string.new_conversation);
	}

	@Override
	protected Callable<ApiResponse<Object>> readForm() {
		final String recipient = text(R.id.forum_recipient).trim();
		final String subject = text(R.id.forum_subject).trim();
		final String message = text(R.id.forum_message);
		return () -> appContext.forumManager.newConversation(moduleId, recipient, subject, message);
	}

	@Override
	protected void onSent() {
		setResult(RESULT_FIRST_USER);
		finish();
	}
}
