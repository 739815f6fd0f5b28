/*
 * Holds the home list and at most one module screen in the content area. Module screens go on the
 * back stack, so Back returns to home. A registered forum callback gets the first chance to handle
 * Back. Activity results are passed to every fragment in the tree.
 */
package com.appyet.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appyet.context.ApplicationContext;
import com.appyet.data.Module;
import com.appyet.fragment.ExploreFragment;
import com.appyet.fragment.FeedFragment;
import com.appyet.fragment.FilesFragment;
import com.appyet.fragment.ForumFragment;
import com.appyet.fragment.HomeFragment;
import com.appyet.fragment.MediaFragment;

import app.forum.stats.ForumConversationBoxFragment;
import ui.ForumViewCallback;

/**
 * The launcher: the home list of the app's modules; a tap on a module, or a launching Intent's
 * "ModuleId" extra, shows that module's screen, and Back returns to the home list.
 */
public class MainActivity extends AppCompatActivity implements ForumConversationBoxFragment.OnConversationSelectedListener {
	public ForumViewCallback forumViewCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on a fresh start; after recreation the fragment manager restores the shown
		// fragments itself, so adding them here again would stack copies.
		if (savedInstanceState == null) {
			// commitNow places home at once, before any module screen replaces it, so Back from
			// that module lands on home.
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HomeFragment()).commitNow();
			long moduleId = getIntent().getLongExtra("ModuleId", -1);
			// -1 is the default when the launching Intent has no "ModuleId" extra, and then only
			// home is shown.
			if (moduleId != -1) {
				showModule(moduleId);
			}
		}
	}

	public void showModule(long moduleId) {
		Module module = ((ApplicationContext) getApplicationContext()).metadata.getModule(moduleId);
		Fragment fragment = newModuleFragment(module);
		// A type other than the five in newModuleFragment yields null, and the current screen
		// stays as it is.
		if (fragment == null) {
			return;
		}
		Bundle args = new Bundle();
		// The module screen reads its module from this argument; ExploreFragment, for one, calls
		// getArguments().getLong("ModuleId").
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
			case "Forum":
				return new ForumFragment();
			default:
				return null;
		}
	}

	public void setForumViewCallback(ForumViewCallback forumViewCallback) {
		this.forumViewCallback = forumViewCallback;
	}

	@Override
	public void onBackPressed() {
		// The callback returns true when it handled Back itself; only otherwise does the default
		// pop or finish run.
		if (forumViewCallback == null || !forumViewCallback.onBackPressed()) {
			super.onBackPressed();
		}
	}

	/** Shows the conversation tapped in a forum's conversation box as the selected one. */
	@Override
	public void onConversationSelected(Long moduleId, String conversationId) {
		// The subtitle comes from the shared forumState, not from the ids passed in.
		getSupportActionBar().setSubtitle(((ApplicationContext) getApplicationContext()).forumState.selectedConversation.title);
	}

	/** Results of activities the fragments started through this activity go to every fragment. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		forwardActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
	}

	private static void forwardActivityResult(FragmentManager manager, int requestCode, int resultCode, Intent data) {
		// Each fragment gets the result whatever its request code, and the recursion into child
		// managers reaches nested fragments as well.
		for (Fragment fragment : manager.getFragments()) {
			fragment.onActivityResult(requestCode, resultCode, data);
			forwardActivityResult(fragment.getChildFragmentManager(), requestCode, resultCode, data);
		}
	}
}
