/*
 * Turns the participant list fetched by SendReminderFragment into the names and ids of the people
 * to remind. It skips the signed-in user. Under the NotDeclined filter it also skips anyone who
 * accepted before the draw or has already read the draw. With that filter the dialog is filled at
 * once. With any other filter, a second request for the NotDeclined list runs, and
 * ReminderSentCallback fills the dialog using the names and ids gathered here.
 */
package com.brivato.feature.exchange;

import android.view.View;

import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel;

import api.ApiClient;

import i6.DialogHelper;
import common.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import v5.UserSession;

class ParticipantsCallback extends ResponseCallback {
    final SendReminderFragment fragment;

    final View view;

    ParticipantsCallback(SendReminderFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }




    @Override
    public void onResult(Call call, Response response) {
        if(!response.isSuccessful()) {
            // On an error reply, the progress dialog is hidden and the reminder dialog closes
            // without showing anything.
            DialogHelper.hideProgress();
            fragment.dismiss();
            return;
        }


        List<ExchangeParticipantModel> participants = (List<ExchangeParticipantModel>) response.body();

        // A null body and an empty list are handled the same way: there is no one to remind.
        if(participants == null || participants.isEmpty()) {
            DialogHelper.hideProgress();
            fragment.dismiss();
            return;
        }


        String userId = UserSession.getInstance().getUserId();

        List<String> nameList = new ArrayList<>();
        List<String> idList = new ArrayList<>();


        for(ExchangeParticipantModel participant : participants) {
            if(userId.equals(participant.user.userId)) continue;


            // with the NotDeclined filter, skip those who accepted before the draw or already read their draw
            if("NotDeclined".equals(SendReminderFragment.getFilter(fragment))) {
                if(!SendReminderFragment.isDrawn(fragment) && "accept".equals(participant.response)) continue;

                // Example: when drawn is true, a participant whose response is accept and whose
                // hasReadDraw is false is kept. When drawn is false, that same participant is
                // skipped.
                if(SendReminderFragment.isDrawn(fragment) && participant.hasReadDraw) continue;
            }


            nameList.add(participant.user.firstName);
            idList.add(participant.user.userId);
        }


        if("NotDeclined".equals(SendReminderFragment.getFilter(fragment))) {
            DialogHelper.hideProgress();
            // The progress dialog is hidden here because no second request follows. In the other
            // branch, ReminderSentCallback hides it.
            SendReminderFragment.sendReminders(fragment, participants, nameList, idList, view);

        } else {
            // The second fetch always uses NotDeclined. Its list replaces the first one as the
            // participant list, while this pass's nameList and idList travel along unchanged.
            ApiClient.getApi().getParticipants(SendReminderFragment.getExchangeId(fragment), null, 30, "NotDeclined").enqueue(new ReminderSentCallback(this, nameList, idList));
        }

    }
}
