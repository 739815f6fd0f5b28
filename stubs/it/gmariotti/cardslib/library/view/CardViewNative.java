// Replacement for the cardslib library (not served): the layout view that shows a card (its header and rows).
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardViewNative extends FrameLayout {
	private p9.a_2 card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public p9.a_2 getCard() {
		return card;
	}

	/** Shows card, building its views. */
	public void setCard(p9.a_2 card) {
		this.card = card;
		removeAllViews();
		if (card != null) {
			addView(card.buildView(this));
		}
	}

	/** Replaces the shown card and rebuilds the views. */
	public void m(p9.a_2 card) {
		setCard(card);
	}
}
