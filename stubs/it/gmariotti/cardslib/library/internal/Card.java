// Replacement for the cardslib library (not served): the card base.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class Card {
	private final Context context;
	/** The title. */
	public String mTitle;

	public Card(Context context) {
		this.context = context;
	}

	/** The context the card was made with. */
	public Context getContext() {
		return context;
	}

	/** Sets the title. */
	public void setTitle(String title) {
		mTitle = title;
	}

	/** Builds this card's views for parent, without attaching them. */
	public abstract View buildView(ViewGroup parent);
}
