/*
 * Manages a clear icon as a compound drawable on the chosen side. A text watcher re-places the
 * icon after every edit. Touch handling treats the padding strip on that side as the button: it
 * clears the text and tells the listener.
 */
package com.appyet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.learn.complete.ms.excel.R;

/** An EditText with a clear icon on one side, shown while it holds text; a tap on the icon clears it. */
public class ClearableEditText extends AppCompatEditText {
	public enum Location {
		LEFT, RIGHT
	}

	public interface Listener {
		void didClearText();
	}

	private final Drawable clearIcon;
	private Location location = Location.RIGHT;
	private Listener listener;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// mutate() gives this view its own drawable state. Explicit bounds are needed because
		// setCompoundDrawables uses the drawable's bounds as they are.
		clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_clear).mutate();
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
		updateClearIcon();
	}

	public void setClearIconLocation(Location location) {
		this.location = location;
		updateClearIcon();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private void updateClearIcon() {
		Drawable[] d = getCompoundDrawables();
		// The icon is first taken off both sides, keeping any other drawables, so changing the
		// location moves it instead of showing it twice.
		Drawable left = d[0] == clearIcon ? null : d[0];
		Drawable right = d[2] == clearIcon ? null : d[2];
		if (length() > 0) {
			if (location == Location.LEFT) {
				left = clearIcon;
			} else {
				right = clearIcon;
			}
		}
		setCompoundDrawables(left, d[1], right, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean onIcon = location == Location.LEFT ? event.getX() <= getCompoundPaddingLeft()
				: event.getX() >= getWidth() - getCompoundPaddingRight();
		// Every event inside the icon strip is consumed, so the field does not move its cursor
		// there. The text is cleared only on ACTION_UP, and that text change removes the icon
		// before the listener runs.
		if (length() > 0 && onIcon) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setText("");
				if (listener != null) {
					listener.didClearText();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
