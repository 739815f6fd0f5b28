package com.appyet.context;

import android.content.res.Resources;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appyet.metadata.MetadataTheme;
import com.google.android.material.card.MaterialCardView;
import com.learn.complete.ms.excel.R;

/**
 * The app's colours: the theme colours of the metadata and the dark or light choice of the settings.
 */
public class ThemeManager {
	private final ApplicationContext context;

	public ThemeManager(ApplicationContext context) {
		this.context = context;
	}

	public boolean isDarkTheme() {
		return context.settings.isDarkTheme();
	}

	public MetadataTheme getThemeConfig() {
		return context.metadata.MetadataTheme;
	}

	public int getPrimaryColor() {
		return Color.parseColor(getThemeConfig().PrimaryColor);
	}

	public int getAccentColor() {
		return Color.parseColor(getThemeConfig().AccentColor);
	}

	public int getThemeColor() {
		return Color.parseColor(getThemeConfig().ThemeColor);
	}

	public int getBadgeBackgroundColor() {
		return Color.parseColor(getThemeConfig().BadgeBackgroundColor);
	}

	public int getBadgeTextColor() {
		return Color.parseColor(getThemeConfig().BadgeTextColor);
	}

	public int getCompletedColor() {
		return Color.parseColor(getThemeConfig().CompletedColor);
	}

	public int getProgressColor() {
		return Color.parseColor(getThemeConfig().ProgressColor);
	}

	/**
	 * Colours a feed item's row: a read title takes the footer colour, an unread one the title
	 * colour; the other texts take the footer colour. Card view modes colour the card, the others
	 * the frame.
	 */
	public void applyItemColors(boolean isRead, TextView title, TextView pubDate, TextView snippet,
			TextView podcastText, TextView subtitle, TextView extra1, TextView extra2, TextView extra3,
			MaterialCardView card, RelativeLayout frame, String viewMode) {
		Resources resources = context.getResources();
		boolean dark = isDarkTheme();
		int footerColor = resources.getColor(dark ? R.color.theme_dark_footer : R.color.theme_light_footer);
		int titleColor = isRead ? footerColor : resources.getColor(dark ? R.color.theme_dark_title : R.color.theme_light_title);
		if (title != null) {
			title.setTextColor(titleColor);
		}
		for (TextView view : new TextView[] { pubDate, snippet, podcastText, subtitle, extra1, extra2, extra3 }) {
			if (view != null) {
				view.setTextColor(footerColor);
			}
		}
		int background = resources.getColor(dark ? R.color.main_background_dark : R.color.card_background_light);
		if (card != null && viewMode != null && viewMode.startsWith("CARD")) {
			card.setCardBackgroundColor(background);
		} else if (frame != null) {
			frame.setBackgroundColor(background);
		}
	}
}
