/*
 * Hosts a WebViewFragment for one wish list under a toolbar with a grey back arrow. Callers use
 * start, which passes the list as a parcelable extra and expects a result under the given request
 * code. onCreate reads the extra back and hands it to the fragment.
 */
package com.brivato.elfdroid.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.ui.fragments.WebViewFragment;

public class WebViewActivity extends BaseActivity {

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_simple_toolbar;
	}

	public static void start(Activity activity, WishList wishList, int requestCode) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("SELECTED_WISH_LIST", wishList);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Stays null when the intent carries no list; the fragment is then created with null.
		WishList wishList = null;
		if (intent != null) {
			wishList = intent.getParcelableExtra("SELECTED_WISH_LIST");

		}

		// The replace runs on every onCreate, so after recreation the restored fragment is swapped
		// for a new one built from the same extra.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_root, WebViewFragment.newInstance(wishList))
				.commit();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		Drawable upArrow = getResources().getDrawable(R.drawable.icon_left_arrow_gray);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
	}
}
