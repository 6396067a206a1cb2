/*
 * Records the outcome of one like-removal request on the shared counters of the
 * DeleteClickListener that started it, then reports progress to the fragment. Each response or
 * failure increments the completed count once, and both an unsuccessful HTTP status and a
 * transport failure put the id into the failed set.
 */
package com.brivato.elfdroid.ui.fragments.likes;

import retrofit2.Call;
import retrofit2.Response;

import common.ResponseCallback;

class DeleteCallback extends ResponseCallback<Void> {

    final DeleteClickListener listener;

    final String id;

    DeleteCallback(DeleteClickListener listener, String id) {
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        listener.completed.incrementAndGet();
        if (!response.isSuccessful()) {
            listener.failedIds.add(id);
        }
        // This runs after every request, so with 3 requests the fragment is called with completed
        // 1, 2 and 3 and acts only on the last.
        listener.fragment.onRemoveFinished(listener.total, this.listener.completed.get(), this.listener.failedIds);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        listener.completed.incrementAndGet();
        listener.failedIds.add(id);
        listener.fragment.onRemoveFinished(listener.total, this.listener.completed.get(), this.listener.failedIds);
    }
}
