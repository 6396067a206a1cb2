/*
 * Second step of the reminder flow. ParticipantsCallback starts it when the first filter was not
 * NotDeclined. It keeps the names and ids that callback gathered, hides the progress dialog on any
 * reply, and closes the dialog on an error or an empty list. Otherwise it passes the NotDeclined
 * participants, together with those names and ids, to SendReminderFragment.
 */
package com.brivato.feature.exchange;

import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel;

import i6.DialogHelper;
import common.ResponseCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

class ReminderSentCallback extends ResponseCallback {
    final ParticipantsCallback parent;
    final List<String> names;
    final List<String> ids;




    ReminderSentCallback(ParticipantsCallback parent, List<String> names, List<String> ids) {
        this.parent = parent;
        this.names = names;
        this.ids = ids;
    }





    @Override
    public void onResult(Call call, Response response) {
        DialogHelper.hideProgress();

        if(!response.isSuccessful()) {
            parent.fragment.dismiss();
            return;
        }


        List<ExchangeParticipantModel> participants = (List<ExchangeParticipantModel>) response.body();

        if(participants == null || participants.isEmpty()) {
            parent.fragment.dismiss();
            return;
        }


        SendReminderFragment.sendReminders(parent.fragment, participants, names, ids, parent.view);
    }
}
