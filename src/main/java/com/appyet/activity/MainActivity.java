package com.appyet.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.appyet.context.ApplicationContext;
import com.appyet.data.Module;
import com.appyet.fragment.ExploreFragment;
import com.appyet.fragment.FeedFragment;
import com.appyet.fragment.FilesFragment;
import com.appyet.fragment.HomeFragment;
import com.appyet.fragment.MediaFragment;

import ui.ForumViewCallback;

/**
 * The launcher: the home list of the app's modules; a tap on a module, or a launching Intent's
 * "ModuleId" extra, shows that module's screen, and Back returns to the home list.
 */
public class MainActivity extends AppCompatActivity {
	public ForumViewCallback forumViewCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HomeFragment()).commitNow();
			long moduleId = getIntent().getLongExtra("ModuleId", -1);
			if (moduleId != -1) {
				showModule(moduleId);
			}
		}
	}

	public void showModule(long moduleId) {
		Module module = ((ApplicationContext) getApplicationContext()).metadata.getModule(moduleId);
		Fragment fragment = newModuleFragment(module);
		if (fragment == null) {
			return;
		}
		Bundle args = new Bundle();
		args.putLong("ModuleId", moduleId);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
				.addToBackStack(null).commit();
	}

	private Fragment newModuleFragment(Module module) {
		switch (module.getType()) {
			case "Feed":
				return new FeedFragment();
			case "Explore":
				return new ExploreFragment();
			case "Files":
				return new FilesFragment();
			case "Media":
				return new MediaFragment();
			default:
				return null;
		}
	}

	public void setForumViewCallback(ForumViewCallback forumViewCallback) {
		this.forumViewCallback = forumViewCallback;
	}
}
