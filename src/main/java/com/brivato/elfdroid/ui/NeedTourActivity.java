/*
 * Offers a tour. The sure button records acceptance in SessionManager and opens TourActivity,
 * while maybe later opens MainActivity with initial_tab set to 4. Both paths call finish, so Back
 * does not return to this screen.
 */
package com.brivato.elfdroid.ui;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.brivato.elfdroid.R;

import e1.SessionManager;

public class NeedTourActivity extends BaseActivity {
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_need_tour;
    }

    @OnClick(R.id.tour_maybe_later)
    public void onClickMaybeLater(View view) {
        skipToMain();
    }

    private void skipToMain() {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("initial_tab", 4);
        startActivity(i);
        finish();
    }

    @OnClick(R.id.tour_sure_button)
    public void onClickSure(View view) {
        SessionManager.getInstance().setTourAccepted(true);
        startActivity(new Intent(this, TourActivity.class));
        finish();
    }
}
