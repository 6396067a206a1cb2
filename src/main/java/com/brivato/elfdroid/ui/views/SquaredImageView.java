/*
 * ImageView that takes its height from its width by passing the width measure spec in place of the
 * height spec.
 */
package com.brivato.elfdroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageView extends ImageView {

	public SquaredImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: an exact width of 240 px also yields a measured height of 240 px.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
