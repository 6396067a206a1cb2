/*
 * Hosts PersonalRestrictionParticipantsFragment for one participant of an exchange. start packs
 * the exchange id, the organizer-or-assistant flag and the participant into the intent. onCreate
 * unpacks them under the same keys to build the fragment. The toolbar's up button behaves like
 * back.
 */
package com.brivato.elfdroid.feature.drawrestrictions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.fragments.exchanges.PersonalRestrictionParticipantsFragment;

public class DrawRestrictionsActivity extends BaseActivity {

  public static void start(Context context, String exchangeId, boolean isOrganizerOrAssistant,
      ExchangeParticipant participant) {
    final Intent intent = new Intent(context, DrawRestrictionsActivity.class);
    intent.putExtra("exchangeId", exchangeId);
    intent.putExtra("isOrganizerOrAssistant", isOrganizerOrAssistant);
    // Stored as a Parcelable and read back with getParcelableExtra under the same key.
    intent.putExtra("ExchangeParticipants", participant);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

    // On recreation the fragment manager restores the fragment already added, so adding again
    // would stack a second copy.
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      PersonalRestrictionParticipantsFragment fragment = PersonalRestrictionParticipantsFragment.newInstance(
          intent.getStringExtra("exchangeId"),
          intent.getBooleanExtra("isOrganizerOrAssistant", false),
          (ExchangeParticipant) intent.getParcelableExtra("ExchangeParticipants"));

      // Tagged so the fragment can be found later by that name in the container.
      getSupportFragmentManager().beginTransaction()
          .add(R.id.frameLayoutContainer, fragment, "PersonalRestrictionParticipantsFragment")
          .commit();
    }
  }

  @Override public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_draw_restrictions;
  }
}
