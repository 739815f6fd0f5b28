package com.appyet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appyet.fragment.FilesFragment;
import com.appyet.fragment.HomeFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host does. With -Dapp.start=true it prints what the screen shows
 * (-Dapp.moduleId=N launches with that "ModuleId" extra): this is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {

	public static MainActivity start(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The visibility of the list thumbnail in the row that shows the given text. */
	public static int thumbOf(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return ((View) found.get(0).getParent()).findViewById(com.learn.complete.ms.excel.R.id.home_item_thumb).getVisibility();
	}

	@Test
	public void startShowsTheHomeListOfModules() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		long moduleId = Long.getLong("app.moduleId", -1);
		if (moduleId != -1) {
			intent.putExtra("ModuleId", moduleId);
		}
		MainActivity activity = start(intent);
		List<String> texts = visibleTexts(activity.getWindow().getDecorView());
		if (Boolean.getBoolean("app.start")) {
			// The screen's own loads run on BackgroundTask threads: idle in short steps, three
			// seconds in all, so that what they bring back is on the screen when it prints.
			for (int step = 0; step < 30; step++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
			}
			System.out.println("SCREEN: " + String.join(" | ", visibleTexts(activity.getWindow().getDecorView())));
			return;
		}
		assertEquals(List.of("Excel Lessons", "Excel Magazine", "Explore", "Forum", "Downloads", "Media", "MS Excel Course"), texts);
	}

	@Test
	public void tapOnAModuleShowsItsScreenAndBackReturnsHome() {
		MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// Row 0 is the header; "Downloads" is the fifth module.
		home.recyclerView.getChildAt(5).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FilesFragment);

		activity.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof HomeFragment);
	}
}
