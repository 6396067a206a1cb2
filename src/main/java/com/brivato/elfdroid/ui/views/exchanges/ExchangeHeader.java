/*
 * Custom RelativeLayout that shows an exchange header. ButterKnife binds its child views once
 * inflation finishes; setData then writes the joined and pending counts, shows or hides the text,
 * title and alternate title depending on whether each string is empty, and passes the image URL
 * with mainImage to KeyboardUtils.loadImage.
 */
package com.brivato.elfdroid.ui.views.exchanges;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivato.elfdroid.R;

import i6.KeyboardUtils;

public class ExchangeHeader extends RelativeLayout {

	@BindView(R.id.exchange_header_joined)
	TextView joinedCount;

	@BindView(R.id.exchange_header_pending)
	TextView pendingCount;

	@BindView(R.id.exchange_header_text)
	TextView text;

	@BindView(R.id.exchange_header_title)
	TextView title;
	@BindView(R.id.exchange_header_alter_title)
	TextView alterTitle;
	@BindView(R.id.exchange_header_image)
	ImageView mainImage;

	public ExchangeHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null or empty string sets the view to GONE so it takes no space. Any other value sets it
	 * back to VISIBLE, so a view hidden by earlier data shows again.
	 */
	private void setTextOrHide(TextView view, String stringVal) {
		if (TextUtils.isEmpty(stringVal)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(stringVal);
		}
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding happens here because the child views exist only after inflation; calling setData
		// before this point would hit null fields.
		ButterKnife.bind(this);
	}

	public void setData(HeaderData data) {
		// The counts are plain ints, so 0 is shown as "0" and these views are never hidden.
		joinedCount.setText(Integer.toString(data.joinedCount));
		pendingCount.setText(Integer.toString(data.pendingCount));
		setTextOrHide(text, data.text);
		setTextOrHide(title, data.title);
		setTextOrHide(alterTitle, data.alterTitle);
		KeyboardUtils.loadImage(data.imageUrl, 1, mainImage);
	}

	public static class HeaderData {
		public int joinedCount;
		public int pendingCount;
		public String title;
		public String alterTitle;
		public String text;
		public String imageUrl;
	}
}
