/*
 * One pager page for a single wish: shows its image, title and vendor, and steps to the next or
 * previous wish. A button adds the wish to one of the session user's lists. The buy-or-suggestions
 * button opens suggestions or the wish's web address. On view creation it requests the user's
 * personal information, whose photo goes to the sub slide through an EventBus reply. It also
 * fetches the user's wish lists through ViewRequest to decide whether the add button shows.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.PersonalInformationResponse;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.models.http.WishListsResponse;
import com.brivato.elfdroid.models.http.v1.WishEditModel;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.fragments.base.BindableSlideFragment;
import com.brivato.elfdroid.ui.fragments.base.PageNavigationListener;
import okhttp3.HttpUrl;

import e1.SessionManager;

import java.util.List;

import rating.AppRatingManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import i6.DialogHelper;
import u1.ViewRequest;
import com.brivato.util.ViewUtils;
import u1.WishUtils;

public class WishDetailFragment extends PageNavigationListener<WishModel> {

    @BindView(R.id.item_title)
    TextView titleText;

    @BindView(R.id.item_vendor)
    TextView vendorText;

    @BindView(R.id.item_change_icon)
    ImageView iconView;

    @BindView(R.id.btn_wish_gift)
    protected Button wishButton;

    @BindView(R.id.buttonViewBuyOrViewSuggestions)
    Button buttonViewBuyOrViewSuggestions;

    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set in createSubSlide and used by onEvent to pass the photo URL; it is null until the sub
     * slide is created.
     */
    protected WishDetailsSubSlide subSlide;

    private void addWishToList(final WishModel item, WishList wishList) {
        DialogHelper.showProgress(getContext());
        // The wish is copied into an edit model with quantity forced to 1 and posted to the chosen
        // list's objectGuid.
        WishEditModel editedWish = new WishEditModel(item);
        editedWish.quantity = 1;
        ApiClient.getApi().addWish(wishList.objectGuid, editedWish, item.productId, null).enqueue(
                new ApiCallback<Void>(getContext()) {

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // The keyboard is hidden whether the add succeeds or fails.
                        hideKeyboard();
                        if (response.isSuccessful()) {
                            Toast.makeText(getContext(), R.string.wish_added, Toast.LENGTH_SHORT).show();
                            AppRatingManager.getInstance().showPrompt(getActivity(), getFragmentManager());
                        } else {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showWishListPicker(final List<WishList> wishLists) {
        Log.d(getClass().getSimpleName(), "showWishListDialog: ");
        // With one list the user confirms an add to that list, with trimmed names. With more, the
        // tapped index picks the list; callers only pass a non-empty list.
        if (wishLists.size() == 1) {
            DialogHelper.showConfirmDialog(getContext(), getString(R.string.confirm_request),
                    String.format("Add %s to wish list %s", item.title.trim(), wishLists.get(0).Name.trim()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addWishToList(item, wishLists.get(0));
                        }
                    });
        } else {
            DialogHelper.showChoices(getContext(), wishLists, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addWishToList(item, wishLists.get(which));
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gift_details;
    }

    @Override
    protected int getSubSlideHolderId() {
        return R.id.sub_slide_holder;
    }

    @Override
    protected BindableSlideFragment<WishModel> createSubSlide(String requestTag) {

        WishDetailsSubSlide fragment = new WishDetailsSubSlide();
        Bundle args = new Bundle();
        // The request tag reaches the sub slide through its arguments.
        args.putString("data_of_the_sub_slide", requestTag);
        fragment.setArguments(args);
        subSlide = fragment;
        return fragment;
    }

    @Override
    protected void bindWish(View view, WishModel item) {
        KeyboardUtils.loadImage(item.imageUrl, iconView, R.dimen.gift_details_photo);
        titleText.setText(item.title);
        vendorText.setText(WishUtils.getVendorName(item));
        // The button text changes only in suggestions mode; otherwise the layout's text stays.
        if (WishUtils.isSuggestionsMode(item)) {
            buttonViewBuyOrViewSuggestions.setText(R.string.view_suggestions);
        }
    }

    @OnClick(R.id.next_item)
    public void onClickNextGift(View view) {
        nextItem();
    }

    @OnClick(R.id.previous_item)
    public void onClickPreviousGift(View view) {
        previousItem();
    }

    protected void requestPersonalInfo() {
        // The reply comes back through onEvent(PersonalInformationResponse).
        AdminApi.getInstance().getPersonalInformation(getRequestTag(), SessionManager.getInstance().getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PersonalInformationResponse event) {
        // Only a successful reply to this fragment's own request sets the photo.
        if (event.requester.equals(getRequestTag()) && event.Succeeded) {
            subSlide.setPhotoUrl(event.getPhotoUrl());
        }
    }

    protected void updateWishButton(WishListsResponse response) {
        // The button shows only when at least one list exists; for example, with no lists
        // it is hidden.
        boolean showWishButton = response.WishLists.size() > 0;
        int wishButtonVisibility = showWishButton ? View.VISIBLE : View.GONE;
        wishButton.setVisibility(wishButtonVisibility);
    }

    @OnClick(R.id.btn_wish_gift)
    public void onClickWishWish(View view) {
        DialogHelper.showProgress(getContext());
        // The lists are fetched again on each tap. Success with lists opens the picker, success
        // with none shows one error, and failure shows another.
        new ViewRequest().execute(view, new ViewRequest.ResponseCallback<WishListsResponse>() {
            @Override
            public void onResult(WishListsResponse wishListsResponse) {
                DialogHelper.hideProgress();
                if (wishListsResponse.Succeeded && wishListsResponse.WishLists.size() > 0) {
                    showWishListPicker(wishListsResponse.WishLists);
                } else if (wishListsResponse.Succeeded) {
                    showError("There is no wish list to add item");
                } else {
                    showError("Could not add wish");
                }
            }
        });
    }

    @OnClick(R.id.buttonViewBuyOrViewSuggestions)
    public void onClickViewWish(View view) {
        if (WishUtils.isSuggestionsMode(item)) {
            FragmentActivity activity = getActivity();
            // Suggestions open only when the host is MainActivity; otherwise the tap does nothing.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).openSuggestions(item.title);
            }
        } else {
            // Only strings that OkHttp parses as http or https URLs are opened with a view intent;
            // others show the toast.
            if (HttpUrl.parse(item.url) != null) {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(item.url));
                startActivity(viewIntent);
            } else {
                Toast.makeText(getContext(), "The wish does not have Url.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The personal information request is sent each time the view is created.
        requestPersonalInfo();

        new ViewRequest().execute(view, new ViewRequest.ResponseCallback<WishListsResponse>() {

            @Override
            public void onResult(WishListsResponse response) {
                // A null viewSwitcher means the view is gone before the reply arrived.
                if (viewSwitcher == null) {
                    return;
                }

                // Switches from the progress child to the content before setting the add button's
                // visibility.
                ViewUtils.setDisplayedChild(viewSwitcher, 1);
                updateWishButton(response);
            }
        });
    }
}
