/*
 * Lets a participant keep or withdraw their reply to an exchange, using the exchange and user ids
 * that onCreate reads from the arguments. Saving with Yes checked just goes back. Any other choice
 * first asks for confirmation, then sends a "decline" reply. An unsuccessful response or a call
 * failure shows its message in a toast, and success shows a notice dialog.
 */
package com.brivato.elfdroid.feature.changereply;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpChangeReplyModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import i6.DialogHelper;

import util.ApiCallback;

public class ChangeReplyFragment extends BaseFragment {

  @BindView(R.id.radioGroupChangeReply) RadioGroup radioGroupChangeReply;

  private String exchangeId;
  private String userId;

  /**
   * Puts both ids in the argument bundle under the keys onCreate reads, so they survive the
   * fragment being recreated.
   */
  public static ChangeReplyFragment newInstance(String exchangeId, String userId) {
    final ChangeReplyFragment f = new ChangeReplyFragment();
    final Bundle args = new Bundle();
    args.putString("exchangeId", exchangeId);
    args.putString("userId", userId);
    f.setArguments(args);
    return f;
  }

  @OnClick(R.id.buttonCancel) void onClickCancel() {
    getActivity().onBackPressed();
  }

  @OnClick(R.id.buttonSave) void onClickSave() {
    // With nothing checked, getCheckedRadioButtonId returns -1, which is not Yes, so the leave
    // confirmation is shown too.
    if (R.id.radioButtonYes == radioGroupChangeReply.getCheckedRadioButtonId()) {
      getActivity().onBackPressed();
      return;
    }
    DialogHelper.showConfirmDialog(getContext(), null,
        "You are going to leave this Gift Exchange", R.string.leave, this::leaveExchange);
  }

  /**
   * Passed as the confirm callback, so it runs only after the user accepts; the dialog and which
   * arguments are not used.
   */
  private void leaveExchange(DialogInterface dialog, int which) {
    DialogHelper.showProgress(getContext());
    final ExchangeParticipantRsvpChangeReplyModel body = new ExchangeParticipantRsvpChangeReplyModel();
    body.response = "decline";
    ApiClient.getApi().changeRsvp(exchangeId, userId, body).enqueue(new ApiCallback<Void>() {
      @Override public void onResponse(Call<Void> call, Response<Void> response) {
        DialogHelper.hideProgress();
        // A non-2xx status shows the HTTP status message and skips the notice dialog.
        if (!response.isSuccessful()) {
          Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
          return;
        }
        NoticeDialogFragment.newInstance().show(getChildFragmentManager(), "NoticeDialogFragment");
      }

      @Override public void onFailure(Call<Void> call, Throwable t) {
        DialogHelper.hideProgress();
        Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // requireArguments throws if the fragment was created without a bundle such as the one
    // newInstance sets.
    Bundle args = requireArguments();
    exchangeId = args.getString("exchangeId");
    userId = args.getString("userId");
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_change_reply;
  }
}
