/*
 * Hosts a child container that, once the activity is ready, receives a single ForumBrowseFragment
 * carrying this fragment's module id, and on each resume registers a ForumViewCallback with
 * MainActivity. onCreateView reads moduleId from the arguments before the posted Runnable runs, so
 * the child always gets it. The tag lookup stops a second child being added when the child manager
 * already holds one, for example after the view is rebuilt.
 */
package app.forum.stats;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import com.appyet.fragment.ForumBrowseFragment;
import com.learn.complete.ms.excel.R;

import ui.ForumViewCallback;
import util.ErrorLogger;

public class ForumBrowseRootFragment extends Fragment {
	public long moduleId;
	public ApplicationContext appContext;

	public ForumBrowseRootFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Posting with zero delay runs the transaction on a later pass of the current thread's
			// looper, after this callback returns; the isAdded check then skips it if the fragment
			// was removed in between.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isAdded()) return;

					Fragment newFragment = getChildFragmentManager().findFragmentByTag("ForumBrowseFragment");
					if (newFragment == null) {
						newFragment = new ForumBrowseFragment();

						Bundle args = new Bundle();
						args.putLong("ModuleId", moduleId);
						newFragment.setArguments(args);
						// A retained child keeps its instance across configuration changes, and
						// the tag lookup then finds it instead of creating another.
						newFragment.setRetainInstance(true);

						FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.forum_browse_root_frame, newFragment, "ForumBrowseFragment");
						fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						fragmentTransaction.commit();
					}
				}
			}, 0);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Get ModuleId
		moduleId = getArguments().getLong("ModuleId");

		return inflater.inflate(R.layout.forum_browse_root, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			setMenuVisibility(true);
			MainActivity activity = (MainActivity) getActivity();
			// The host is cast to MainActivity, so any other host throws ClassCastException, which
			// the catch logs.
			activity.setForumViewCallback(new ForumViewCallback(activity, this));
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
