/*
 * Runs work on a process-wide cached thread pool and hands progress and the result to the main
 * looper. Each instance may be executed once. execute moves the status from PENDING to RUNNING and
 * calls onPreExecute on the calling thread. It then runs doInBackground on a pool thread and posts
 * onPostExecute to the main thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** AsyncTask-like: doInBackground runs on a pool thread, the other callbacks on the main thread. */
public abstract class BackgroundTask<Params, Progress, Result> {
	public enum TaskStatus {PENDING, RUNNING, FINISHED}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile TaskStatus status = TaskStatus.PENDING;

	public TaskStatus getStatus() {
		return status;
	}

	public void onPreExecute() {
	}

	public abstract Result doInBackground(Params... params);

	public void onProgressUpdate(Progress... values) {
	}

	public void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final BackgroundTask<Params, Progress, Result> execute(final Params... params) {
		if (status != TaskStatus.PENDING) {
			throw new IllegalStateException("Task already " + status);
		}
		status = TaskStatus.RUNNING;
		onPreExecute();
		EXECUTOR.execute(() -> {
			final Result result = doInBackground(params);
			main.post(() -> {
				try {
					onPostExecute(result);
				} finally {
					// FINISHED is set in finally, so pollers of getStatus see it only after
					// onPostExecute has run, even if that throws.
					status = TaskStatus.FINISHED;
				}
			});
		});
		return this;
	}

	@SafeVarargs
	protected final void publishProgress(final Progress... values) {
		main.post(() -> onProgressUpdate(values));
	}
}
