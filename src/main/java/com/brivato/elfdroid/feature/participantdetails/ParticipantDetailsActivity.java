/*
 * Hosts a ParticipantDetailsFragment for one exchange participant. The start() method packs the
 * exchange as a JSON string under "data" and the participant as a Parcelable under
 * "ExchangeParticipants". onCreate reads both extras back and adds the fragment only on first
 * creation. The activity closes itself when a result for request code 130000 comes back OK.
 */
package com.brivato.elfdroid.feature.participantdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.ui.BaseActivity;

import utils.JsonHelper;

public class ParticipantDetailsActivity extends BaseActivity {
  public static void start(
      Context context, ExchangeObjectsModel exchangeObjectsModel,
      ExchangeParticipant participant) {
    Intent starter = new Intent(context, ParticipantDetailsActivity.class);
    // The exchange travels as JSON text and the participant as a parcel. onCreate must read the
    // same keys with the same types.
    starter.putExtra("data", JsonHelper.converter.toJson(exchangeObjectsModel));
    starter.putExtra("ExchangeParticipants", participant);
    context.startActivity(starter);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_participant_details;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 130000 with RESULT_OK finishes this screen. Other codes, and a non-OK
    // result for 130000, do not.
    switch (requestCode) {
      case 130000:
        if (RESULT_OK == resultCode) {
          finish();
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    // On recreation the fragment manager restores the existing fragment. Adding it again would
    // stack a second copy in the container.
    if (null == savedInstanceState) {
      Intent intent = getIntent();
      String objectString = intent.getStringExtra("data");
      ExchangeParticipant participant = intent.getParcelableExtra("ExchangeParticipants");
      ParticipantDetailsFragment frag = ParticipantDetailsFragment.newInstance(objectString, participant);
      getSupportFragmentManager().beginTransaction().add(R.id.frameLayoutContainer, frag,
          ParticipantDetailsFragment.class.getSimpleName()).commit();
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Up navigation is handled exactly like the back button, and returning true marks it as
    // consumed.
    onBackPressed();
    return true;
  }
}
