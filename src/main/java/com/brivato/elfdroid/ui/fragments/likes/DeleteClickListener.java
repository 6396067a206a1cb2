/*
 * Handles the confirm button of the unlike dialog by queueing one removal request per selected id,
 * each with its own DeleteClickListener-backed DeleteCallback, without waiting for one another.
 * The counters and failed set are recreated on every click, so each batch starts from zero.
 */
package com.brivato.elfdroid.ui.fragments.likes;

import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import api.ApiClient;

class DeleteClickListener implements DialogInterface.OnClickListener {

    final LikesFragment fragment;

    AtomicInteger completed;

    Set<String> failedIds;

    int total;

    DeleteClickListener(LikesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showLoadingIndicator();
        completed = new AtomicInteger();
        failedIds = new HashSet<>();
        // The total is fixed before any request is queued, so the fragment compares every callback
        // against the full batch size.
        total = this.fragment.selectedIds.size();

        for (String like : this.fragment.selectedIds) {
            ApiClient.getApi().removeLike(fragment.personId, like).enqueue(new DeleteCallback(this, like));
        }
    }
}
