package com.appyet.activity.forum;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appyet.context.ApplicationContext;
import com.learn.complete.ms.excel.R;

import api.ForumApi.ApiResponse;
import util.BackgroundTask;
import util.ErrorLogger;

/**
 * Starts a new private conversation in a forum module ("ARG_MODULE_ID"): recipient, subject and
 * message. On success the result is 1, which the conversation box answers by reloading.
 */
public class ForumNewConversationActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_new_conversation);
		setTitle(R.string.new_conversation);
		final long moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		final ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		findViewById(R.id.forum_submit).setOnClickListener(v -> {
			final String recipient = ((TextView) findViewById(R.id.forum_recipient)).getText().toString().trim();
			final String subject = ((TextView) findViewById(R.id.forum_subject)).getText().toString().trim();
			final String message = ((TextView) findViewById(R.id.forum_message)).getText().toString();
			v.setEnabled(false);
			new BackgroundTask<Void, Void, ApiResponse<Object>>() {
				@Override
				public ApiResponse<Object> doInBackground(Void... params) {
					try {
						return appContext.forumManager.newConversation(moduleId, recipient, subject, message);
					} catch (Exception ex) {
						ErrorLogger.log(ex);
						return null;
					}
				}

				@Override
				public void onPostExecute(ApiResponse<Object> response) {
					v.setEnabled(true);
					if (response != null && response.success) {
						setResult(1);
						finish();
					} else {
						Toast.makeText(appContext, response != null && response.message != null ? response.message : getString(R.string.standard_error_message), Toast.LENGTH_LONG).show();
					}
				}
			}.execute();
		});
	}
}
