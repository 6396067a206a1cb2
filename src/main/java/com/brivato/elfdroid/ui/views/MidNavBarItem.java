/*
 * Navigation item that, after inflation, finds its child tagged "value" and lets setValue show an
 * integer there, formatted with the default locale.
 */
package com.brivato.elfdroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MidNavBarItem extends LinearLayout {
	private TextView valueView;

	public MidNavBarItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MidNavBarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		valueView = (TextView) findViewWithTag("value");
	}

	/**
	 * Works only after onFinishInflate, because valueView is assigned there.
	 */
	public void setValue(int count) {
		valueView.setText(String.format("%d", count));
	}
}
