/*
 * Takes a JSON string under "data" and gives it to DrawRestrictionParticipantsFragment as the
 * first screen. Screens passed to replaceFragment stack over it, so back returns to the member
 * list. launch starts the activity and sets the extra that onCreate reads.
 */
package com.brivato.elfdroid.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.exchanges.DrawRestrictionParticipantsFragment;

/**
 * Hosts the draw-restrictions member list on its own; a member's restrictions open over it.
 */
public class DrawRestrictionParticipantsActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_draw_restrictions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Runs only on a fresh start. After recreation the fragment manager restores the fragments
        // itself, and adding the list again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayoutContainer, DrawRestrictionParticipantsFragment.newInstance(getIntent().getStringExtra("data")))
                    .commit();
        }
    }

    /**
     * Replaces whatever is in the container and records the change on the back stack, so back pops
     * to the screen underneath.
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayoutContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    public static void launch(Context context, String dataJson) {
        context.startActivity(new Intent(context, DrawRestrictionParticipantsActivity.class).putExtra("data", dataJson));
    }
}
