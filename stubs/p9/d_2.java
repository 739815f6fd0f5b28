// Replacement for the cardslib library (not served): the card header under the name the code calls (p9.d_2 = CardHeader).
package p9;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class d_2 extends a_2 {
	private final int innerLayout;

	public d_2(Context context, int innerLayout) {
		super(context);
		this.innerLayout = innerLayout;
	}

	/** Sets up the views of the inflated inner layout; subclasses fill them in. */
	public void m(ViewGroup parent, View view) {
	}

	@Override
	public View buildView(ViewGroup parent) {
		View view = LayoutInflater.from(q()).inflate(innerLayout, parent, false);
		m(parent, view);
		return view;
	}
}
