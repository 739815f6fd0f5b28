// Replacement for the cardslib library (not served): the card header.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CardHeader extends Card {
	private final int innerLayout;

	public CardHeader(Context context, int innerLayout) {
		super(context);
		this.innerLayout = innerLayout;
	}

	/** Sets up the views of the inflated inner layout; subclasses fill them in. */
	public void setupInnerViewElements(ViewGroup parent, View view) {
	}

	@Override
	public View buildView(ViewGroup parent) {
		View view = LayoutInflater.from(getContext()).inflate(innerLayout, parent, false);
		setupInnerViewElements(parent, view);
		return view;
	}
}
