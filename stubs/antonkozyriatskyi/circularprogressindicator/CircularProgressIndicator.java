// Replacement for the circular progress indicator library (not served): a View drawing a ring filled to the
// progress (0-100), animating to a new value when animation is on.
package antonkozyriatskyi.circularprogressindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressIndicator extends View {
	private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private double progress, shown;
	private boolean animationEnabled = true;
	private ValueAnimator animator;

	/**
	 * attrs only reaches View in this stub, unlike the library, which also reads its own XML
	 * attributes, such as colors and stroke widths, from it.
	 */
	public CircularProgressIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (Paint paint : new Paint[] {track, ring}) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		}
		ring.setStrokeCap(Paint.Cap.ROUND);
		setProgressColor(Color.DKGRAY);
	}

	public double getProgress() {
		return progress;
	}

	public void setAnimationEnabled(boolean enabled) {
		animationEnabled = enabled;
	}

	/** The ring takes color, the track under it a faint shade of it. */
	public void setProgressColor(int color) {
		ring.setColor(color);
		track.setColor((color & 0x00FFFFFF) | 0x33000000);
		invalidate();
	}

	public void setCurrentProgress(double value) {
		progress = value;
		if (animator != null) {
			animator.cancel();
		}
		if (animationEnabled) {
			animator = ValueAnimator.ofFloat((float) shown, (float) value);
			animator.addUpdateListener(a -> {
				shown = (Float) a.getAnimatedValue();
				invalidate();
			});
			animator.start();
		} else {
			shown = value;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = (Math.min(width, height) - ring.getStrokeWidth()) / 2;
		float cx = getPaddingLeft() + width / 2, cy = getPaddingTop() + height / 2;
		bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(bounds, 0, 360, false, track);
		canvas.drawArc(bounds, -90, (float) (3.6 * shown), false, ring);
	}
}
