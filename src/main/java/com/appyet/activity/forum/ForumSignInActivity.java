package com.appyet.activity.forum;

import android.os.Bundle;

import com.learn.complete.ms.excel.R;

import java.util.concurrent.Callable;

import api.ForumApi.ApiResponse;

/**
 * Signs the user in to a forum module ("ARG_MODULE_ID"): finishes on success, shows the server's
 * message on failure.
 */
public class ForumSignInActivity extends ForumFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setForm(R.layout.forum_sign_in, R.string.sign_in);
	}

	@Override
	protected Callable<ApiResponse<Object>> readForm() {
		final String userName = text(R.id.forum_user_name).trim();
		final String password = text(R.id.forum_password);
		return () -> appContext.forumManager.signIn(moduleId, userName, password);
	}

	@Override
	protected void onSent() {
		finish();
	}
}
