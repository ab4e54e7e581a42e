package com.zalrania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layer that slides in from the side it sticks to. Closed, only an edge of it stays on screen
 * and a tap there opens it; opened, a tap on it closes it when close-on-tap is on.
 */
public class SlidingLayer extends FrameLayout {

	public static final int STICK_TO_LEFT = -2;

	/**
	 * Told as the layer starts and ends opening or closing.
	 */
	public interface OnInteractListener {
		public void onOpen();

		public void onOpened();

		public void onClose();

		public void onClosed();
	}

	private int stickTo = STICK_TO_LEFT;
	private boolean closeOnTapEnabled;
	private boolean opened;
	private OnInteractListener listener;
	private final int edgeWidth;

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The edge left on screen when closed is 40 dp. At density 2 that is 80 px.
		edgeWidth = (int) (40 * getResources().getDisplayMetrics().density);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!opened) {
					openLayer(true);
				} else if (closeOnTapEnabled) {
					closeLayer(true);
				}
			}
		});
	}

	public void setStickTo(int stickTo) {
		this.stickTo = stickTo;
		moveTo(false);
	}

	public void setCloseOnTapEnabled(boolean enabled) {
		closeOnTapEnabled = enabled;
	}

	public void setOnInteractListener(OnInteractListener listener) {
		this.listener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void openLayer(boolean smooth) {
		if (listener != null) {
			listener.onOpen();
		}
		opened = true;
		moveTo(smooth);
		if (listener != null) {
			listener.onOpened();
		}
	}

	public void closeLayer(boolean smooth) {
		if (listener != null) {
			listener.onClose();
		}
		opened = false;
		moveTo(smooth);
		if (listener != null) {
			listener.onClosed();
		}
	}

	/** Moves the layer off screen, but for its edge, when closed. */
	private void moveTo(boolean smooth) {
		// Closed, everything but the edge goes off screen, so a 300 px layer with an 80 px edge
		// moves 220 px. max stops the offset going negative while the width is still 0 or narrower
		// than the edge.
		int offset = opened ? 0 : Math.max(getWidth() - edgeWidth, 0);
		// Only STICK_TO_LEFT slides left. Every other stickTo value slides right.
		float translation = stickTo == STICK_TO_LEFT ? -offset : offset;
		if (smooth) {
			animate().translationX(translation);
		} else {
			setTranslationX(translation);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The offset depends on the width, so it is set again, without animation, on every size
		// change.
		moveTo(false);
	}
}
