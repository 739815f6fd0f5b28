package com.appyet.activity.forum;

import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appyet.context.ApplicationContext;
import com.learn.complete.ms.excel.R;

import java.util.concurrent.Callable;

import api.ForumApi.ApiResponse;
import util.BackgroundTask;
import util.ErrorLogger;

/**
 * A forum module's form ("ARG_MODULE_ID"): its submit button sends what readForm read through the
 * forum manager, off the main thread; a success calls onSent, a failure shows the server's message.
 */
public abstract class ForumFormActivity extends AppCompatActivity {
	public long moduleId;
	public ApplicationContext appContext;

	protected void setForm(int layoutResId, int titleResId) {
		setContentView(layoutResId);
		setTitle(titleResId);
		moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		appContext = (ApplicationContext) getApplicationContext();
		findViewById(R.id.forum_submit).setOnClickListener(v -> {
			final Callable<ApiResponse<Object>> send = readForm();
			v.setEnabled(false);
			new BackgroundTask<Void, Void, ApiResponse<Object>>() {
				@Override
				public ApiResponse<Object> doInBackground(Void... params) {
					try {
						return send.call();
					} catch (Exception ex) {
						ErrorLogger.log(ex);
						return null;
					}
				}

				@Override
				public void onPostExecute(ApiResponse<Object> response) {
					v.setEnabled(true);
					if (response != null && response.success) {
						onSent();
					} else {
						Toast.makeText(appContext, response != null && response.message != null ? response.message : getString(R.string.standard_error_message), Toast.LENGTH_LONG).show();
					}
				}
			}.execute();
		});
	}

	protected String text(int viewId) {
		return ((TextView) findViewById(viewId)).getText().toString();
	}

	/** Reads the form on the main thread and returns the call that sends it. */
	protected abstract Callable<ApiResponse<Object>> readForm();

	protected abstract void onSent();
}
