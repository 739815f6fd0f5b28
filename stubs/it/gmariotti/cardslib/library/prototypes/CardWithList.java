// Replacement for the cardslib library (not served): a card showing a header and one row per child, each row
// inflated from getChildLayoutId() and reporting taps to its ListObject's listener.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public abstract class CardWithList extends Card {
	private CardHeader header;
	private List<ListObject> children;

	public CardWithList(Context context) {
		super(context);
	}

	/** Builds the header, the card and the children; call again when the data changes. */
	public void init() {
		header = initCardHeader();
		initCard();
		children = initChildren();
	}

	public abstract int getChildLayoutId();

	public abstract CardHeader initCardHeader();

	public abstract void initCard();

	public abstract List<ListObject> initChildren();

	public abstract View setupChildView(int index, ListObject object, View convertView, ViewGroup parent);

	@Override
	public View buildView(ViewGroup parent) {
		LinearLayout column = new LinearLayout(getContext());
		column.setOrientation(LinearLayout.VERTICAL);
		if (header != null) {
			column.addView(header.buildView(column));
		}
		LinearListView list = new LinearListView(getContext());
		if (children != null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			for (int i = 0; i < children.size(); i++) {
				final ListObject object = children.get(i);
				final int position = i;
				View row = setupChildView(i, object, inflater.inflate(getChildLayoutId(), list, false), list);
				final OnItemClickListener listener = object.getOnItemClickListener();
				if (listener != null) {
					row.setOnClickListener(v -> listener.onItemClick(list, v, position, object));
				}
				list.addView(row);
			}
		}
		column.addView(list);
		return column;
	}

	public interface ListObject {
		OnItemClickListener getOnItemClickListener();
	}

	public interface OnItemClickListener {
		void onItemClick(LinearListView parent, View view, int position, ListObject object);
	}

	public static class DefaultListObject implements ListObject {
		private OnItemClickListener listener;

		/** card: the card the row belongs to. */
		public DefaultListObject(Card card) {
		}

		public void setOnItemClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public OnItemClickListener getOnItemClickListener() {
			return listener;
		}
	}
}
