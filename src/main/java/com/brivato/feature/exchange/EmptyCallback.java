/*
 * Response handler for each per-participant reminder request that SendReminderFragment sends. It
 * ignores every result, whether successful or not.
 */
package com.brivato.feature.exchange;

import common.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

class EmptyCallback extends ResponseCallback {
    final SendReminderFragment fragment;




    EmptyCallback(SendReminderFragment fragment) {
        this.fragment = fragment;
    }





    @Override
    public void onResult(Call call, Response response) {}
}
