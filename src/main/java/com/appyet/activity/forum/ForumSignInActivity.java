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
 * Signs the user in to a forum module ("ARG_MODULE_ID"): finishes on success, shows the server's
 * message on failure.
 */
public class ForumSignInActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_in);
		setTitle(R.string.sign_in);
		final long moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		final ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		findViewById(R.id.forum_submit).setOnClickListener(v -> {
			final String userName = ((TextView) findViewById(R.id.forum_user_name)).getText().toString().trim();
			final String password = ((TextView) findViewById(R.id.forum_password)).getText().toString();
			v.setEnabled(false);
			new BackgroundTask<Void, Void, ApiResponse<Object>>() {
				@Override
				public ApiResponse<Object> doInBackground(Void... params) {
					try {
						return appContext.forumManager.signIn(moduleId, userName, password);
					} catch (Exception ex) {
						ErrorLogger.log(ex);
						return null;
					}
				}

				@Override
				public void onPostExecute(ApiResponse<Object> response) {
					v.setEnabled(true);
					if (response != null && response.success) {
						finish();
					} else {
						Toast.makeText(appContext, response != null && response.message != null ? response.message : getString(R.string.standard_error_message), Toast.LENGTH_LONG).show();
					}
				}
			}.execute();
		});
	}
}
