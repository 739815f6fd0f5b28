// Replacement for the cardslib library (not served): the card base under the name the code calls (p9.a_2 = Card).
package p9;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {
	private final Context context;
	/** The title. */
	public String f;

	public a_2(Context context) {
		this.context = context;
	}

	/** The context the card was made with. */
	public Context q() {
		return context;
	}

	/** Sets the title. */
	public void h(String title) {
		f = title;
	}

	/** Builds this card's views for parent, without attaching them. */
	public abstract View buildView(ViewGroup parent);
}
