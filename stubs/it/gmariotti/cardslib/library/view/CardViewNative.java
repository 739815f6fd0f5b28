// Replacement for the cardslib library (not served): the layout view that shows a card (its header and rows).
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import it.gmariotti.cardslib.library.internal.Card;

public class CardViewNative extends FrameLayout {
	private Card card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Card getCard() {
		return card;
	}

	/** Shows card, building its views. */
	public void setCard(Card card) {
		this.card = card;
		removeAllViews();
		if (card != null) {
			addView(card.buildView(this));
		}
	}

	/** Replaces the shown card and rebuilds the views. */
	public void replaceCard(Card card) {
		setCard(card);
	}
}
