/*
 * ConstraintLayout that measures itself square by passing its width measure spec in place of the
 * height spec.
 */
package com.brivato.elfdroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SquaredConstraintLayout extends ConstraintLayout {
	public SquaredConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: with an exact width of 300 px, the height is also measured as exactly 300 px,
		// whatever height spec was given.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
