/*
 * Adds a web page as a wish, with title and source both set to the url and a quantity of 1. Given
 * a list, it posts the wish at once. Otherwise it stores the url, registers on the event bus and
 * requests the user's editable lists; onEvent then offers them as choices and posts the wish to
 * the one tapped. A progress dialog covers each wait. A success shows a toast, posts
 * WishesChangedEvent and finishes the activity with RESULT_OK.
 */
package com.brivato.elfdroid.ui;

import android.app.Activity;
import android.widget.Toast;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.EditableWishlistsResponse;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.models.http.v1.WishEditModel;

import api.AdminApi;
import api.ApiClient;
import core.ExchangeEvents;
import e1.SessionManager;
import i6.DialogHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;

/**
 * Adds the page the user is on as a wish. Without a wish list given, the user's editable lists are
 * fetched and one is picked. A wish added ends the screen with RESULT_OK.
 */
public class WebWishPresenter {
    private final AddWebWishFragment view;
    /**
     * Holds the url between addWishFromUrl and the lists' response event, because the event does
     * not carry the url.
     */
    private String pendingUrl;

    WebWishPresenter(AddWebWishFragment view) {
        this.view = view;
    }

    void addWishFromUrl(String url, WishList wishList) {
        DialogHelper.showProgress(view.getContext());
        if (wishList != null) {
            addWish(url, wishList.getValue());
            return;
        }
        pendingUrl = url;
        // Registers only on this path and before the request is sent, so the response cannot
        // arrive before the presenter listens. onEvent unregisters on the first response that
        // matches.
        ExchangeEvents.register(this);
        AdminApi.getInstance().getWishlists(requester(), SessionManager.getInstance().getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditableWishlistsResponse event) {
        // List responses for other screens arrive on the same bus, so only the one tagged with
        // this presenter's requester string is handled.
        if (!requester().equals(event.requester)) {
            return;
        }
        ExchangeEvents.unregister(this);
        if (!event.Succeeded || event.Wishlists == null || event.Wishlists.isEmpty() || view.getActivity() == null) {
            DialogHelper.hideProgress();
            return;
        }
        // Copied into a local, so the dialog's click handler uses the url of this request.
        String url = pendingUrl;
        DialogHelper.showChoices(view.getActivity(), event.Wishlists, (dialog, which) -> {
            DialogHelper.showProgress(view.getContext());
            // which is the index of the tapped choice, in the order of event.Wishlists.
            addWish(url, event.Wishlists.get(which).getValue());
        });
    }

    private void addWish(String url, String wishlistId) {
        WishEditModel wish = new WishEditModel();
        wish.title = url;
        wish.sourceUrl = url;
        wish.quantity = 1;
        ApiClient.getApi().addWish(wishlistId, wish, null, null).enqueue(new ApiCallback<Void>(view.getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                DialogHelper.hideProgress();
                // The fragment may have been detached while the request ran. With no activity
                // there is nothing to show a toast in or to finish.
                Activity activity = view.getActivity();
                if (activity == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, R.string.wish_added, Toast.LENGTH_SHORT).show();
                ExchangeEvents.post(new ExchangeEvents.WishesChangedEvent());
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    /**
     * The same presenter always builds the same tag. For example, a hash of 1234 gives
     * "WEB_WISH1234".
     */
    private String requester() {
        return "WEB_WISH" + hashCode();
    }
}
