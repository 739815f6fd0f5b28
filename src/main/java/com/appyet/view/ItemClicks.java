/*
 * Sets a click listener on every row as it is attached, replacing any earlier one on a recycled
 * row.
 */
package com.appyet.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.IntConsumer;

/**
 * Reports a tap on a row of a RecyclerView with the row's adapter position.
 */
public class ItemClicks {
	public static void attach(final RecyclerView recyclerView, final IntConsumer listener) {
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				view.setOnClickListener(v -> {
					int position = recyclerView.getChildAdapterPosition(v);
					// A row being removed has no adapter position (-1) and is ignored.
					if (position >= 0) {
						listener.accept(position);
					}
				});
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
			}
		});
	}
}
