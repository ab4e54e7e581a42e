/*
 * After each layout, shrinks the text from its current size until it fits the view's inner width
 * and height, and applies the result. Sizes found are cached by inner size and text unless the
 * cache is off.
 */
package com.zalrania.AutoResizeTextView;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A TextView that, once laid out, shrinks its text size until the text fits its size. Sizes found
 * for a text can be cached.
 */
public class AutoResizeTextView extends TextView {

	/**
	 * Floor in pixels, the unit getTextSize works in.
	 */
	private static final float MIN_TEXT_SIZE = 8;

	private boolean enableSizeCache = true;
	private final Map<String, Float> sizeCache = new HashMap<String, Float>();

	public AutoResizeTextView(Context context) {
		super(context);
	}

	public void setEnableSizeCache(boolean enable) {
		enableSizeCache = enable;
		// Toggling either way drops every size found so far.
		sizeCache.clear();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
		// There is nothing to fit with no room or no text.
		if (width <= 0 || height <= 0 || getText().length() == 0) {
			return;
		}
		String key = width + "x" + height + ":" + getText();
		Float size = enableSizeCache ? sizeCache.get(key) : null;
		if (size == null) {
			size = getTextSize();
			// A copy, so trying sizes leaves the view's own paint untouched.
			TextPaint paint = new TextPaint(getPaint());
			while (size > MIN_TEXT_SIZE) {
				paint.setTextSize(size);
				StaticLayout layout = new StaticLayout(getText(), paint, width,
						Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
				if (layout.getHeight() <= height) {
					break;
				}
				// Each step cuts 10% but stops at the floor: 10 gives 9, then 8.1, then 8, which
				// ends the loop and is kept without measuring.
				size = Math.max(size * 0.9f, MIN_TEXT_SIZE);
			}
			if (enableSizeCache) {
				sizeCache.put(key, size);
			}
		}
		// getTextSize is in pixels, so the size is set back in pixels.
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
