/*
 * Hosts AssignRecipientFragment on a screen with a toolbar. start launches this activity for a
 * result, passing the exchange ids, the user id and the participant as extras, and onCreate hands
 * those same values to the fragment. The fragment sets the result and finishes this activity once
 * an assignment is done. Up navigation behaves like the back button.
 */
package com.brivato.elfdroid.feature.assignrecipient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.ui.BaseActivity;

/**
 * Activity for assigning a recipient to an exchange participant.
 */
public class AssignRecipientActivity extends BaseActivity {

    /**
     * Starts the AssignRecipientActivity for a result.
     */
    public static void start(Activity activity, long exchangeId, String exchangeIdStr, String userId,
                             ExchangeParticipant participant) {
        Intent intent = new Intent(activity, AssignRecipientActivity.class);
        // These extra keys must match the ones read in onCreate.
        intent.putExtra("exchangeId", exchangeId);
        intent.putExtra("exchangeIdStr", exchangeIdStr);
        intent.putExtra("userId", userId);
        intent.putExtra("ExchangeParticipants", participant);
        // The caller identifies this screen's result in onActivityResult by this request code.
        activity.startActivityForResult(intent, 130000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing exchangeId extra falls back to 0.
            long exchangeId = intent.getLongExtra("exchangeId", 0);
            String exchangeIdStr = intent.getStringExtra("exchangeIdStr");
            String userId = intent.getStringExtra("userId");
            ExchangeParticipant participant =
                    intent.getParcelableExtra("ExchangeParticipants");
            AssignRecipientFragment frag =
                    AssignRecipientFragment.newInstance(exchangeId, exchangeIdStr, userId, participant);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayoutContainer, frag, "AssignRecipientFragment")
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.actvity_assign_recipient;
    }
}
