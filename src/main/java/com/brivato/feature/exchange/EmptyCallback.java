package com.brivato.feature.exchange;

import common.ResponseCallback;

import http.ApiCall;
import http.ApiResponse;

/**
 * Reminder responses are ignored; neither success nor failure is reported.
 */
class EmptyCallback extends ResponseCallback {
    final SendReminderFragment fragment;




    EmptyCallback(SendReminderFragment fragment) {
        this.fragment = fragment;
    }





    @Override
    public void onResult(ApiCall call, ApiResponse response) {}
}
