// Replacement for the badge library (not served): a View in the target's parent overlay that draws the text on a
// filled rounded background at the target's top-end corner.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the badge as a View added to the overlay of the target's parent, laid out over the
 * target's bounds and laid out again whenever the target's layout changes. onDraw places a pill at
 * least as wide as it is high at the top-end corner, moving it to the left for right-to-left
 * targets. setBadgeText cancels any fade that hide started and shows the badge again.
 */
public class QBadgeView extends View implements Badge {
	private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF shape = new RectF();
	private View target;
	private String text;
	private float padding, offsetX, offsetY;

	public QBadgeView(Context context) {
		super(context);
		background.setColor(Color.RED);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		setBadgeTextSize(11, true);
		setBadgePadding(4, true);
	}

	private float px(float value, boolean scaled, int unit) {
		return scaled ? TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics()) : value;
	}

	@Override
	public Badge setBadgePadding(float padding, boolean isDp) {
		this.padding = px(padding, isDp, TypedValue.COMPLEX_UNIT_DIP);
		invalidate();
		return this;
	}

	@Override
	public Badge setBadgeTextSize(float size, boolean isSp) {
		textPaint.setTextSize(px(size, isSp, TypedValue.COMPLEX_UNIT_SP));
		invalidate();
		return this;
	}

	@Override
	public Badge setBadgeTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
		return this;
	}

	@Override
	public Badge setBadgeBackgroundColor(int color) {
		background.setColor(color);
		invalidate();
		return this;
	}

	@Override
	public Badge setShowShadow(boolean showShadow) {
		if (showShadow) {
			background.setShadowLayer(px(2, true, TypedValue.COMPLEX_UNIT_DIP), 0, px(1, true, TypedValue.COMPLEX_UNIT_DIP), 0x66000000);
		} else {
			background.clearShadowLayer();
		}
		invalidate();
		return this;
	}

	@Override
	public Badge setGravityOffset(float offsetX, float offsetY, boolean isDp) {
		this.offsetX = px(offsetX, isDp, TypedValue.COMPLEX_UNIT_DIP);
		this.offsetY = px(offsetY, isDp, TypedValue.COMPLEX_UNIT_DIP);
		invalidate();
		return this;
	}

	@Override
	public Badge bindTarget(View target) {
		this.target = target;
		((ViewGroup) target.getParent()).getOverlay().add(this);
		layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
		target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> layout(l, t, r, b));
		return this;
	}

	@Override
	public Badge setBadgeText(String text) {
		this.text = text;
		animate().cancel();
		setAlpha(1f);
		setVisibility(VISIBLE);
		invalidate();
		return this;
	}

	@Override
	public void hide(boolean animate) {
		if (animate) {
			animate().alpha(0f).withEndAction(() -> setVisibility(GONE));
		} else {
			setVisibility(GONE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (text == null || target == null || target.getVisibility() != VISIBLE) {
			return;
		}
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float height = metrics.descent - metrics.ascent + 2 * padding;
		float width = Math.max(height, textPaint.measureText(text) + 2 * padding);
		float left = target.getLayoutDirection() == LAYOUT_DIRECTION_RTL ? offsetX : getWidth() - offsetX - width;
		shape.set(left, offsetY, left + width, offsetY + height);
		canvas.drawRoundRect(shape, height / 2, height / 2, background);
		canvas.drawText(text, shape.centerX(), shape.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
	}
}
