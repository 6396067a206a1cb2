/*
 * Collects the details for a new wish or edits an existing one, and then saves it to a wishlist
 * picked from a spinner. Setup is a chain of calls where each callback starts the next step: an
 * optional wish load, then the active wishlist id, the user's own wishlists, the family wishlists,
 * and, for link wishes, the link's images. The setup state, fetched lists and loaded wish are held
 * in fields that the spinner setup, field filling and save paths all read. Saving either posts a
 * new wish or updates the existing one, or moves it when a different wishlist is selected.
 */
package com.brivato.elfdroid.feature.addwish;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.LinkImagesModel;
import com.brivato.elfdroid.models.http.v1.WishEditModel;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.models.http.v1.WishlistModel;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import core.ExchangeEvents;
import e1.SessionManager;

import android.util.Patterns;

import analytics.Analytics;

import dialogs.SuccessDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;
import i6.DialogHelper;
import com.brivato.util.ViewUtils;

import androidx.fragment.app.FragmentActivity;

/**
 * Which mode the screen runs in depends on the arguments: both wishlistId and wishId mean edit, a
 * link means link wish, only text means text wish, and none of them means a blank wish. While the
 * setup calls are running, save stays off; it is turned on once the wishlists or link images have
 * loaded.
 */
public class AddLinkOrTextWishDetailsFragment extends BaseFragment {

/**
 * These views are animated together when a ViewAnimateEvent arrives.
 */
@BindViews({R.id.textViewAddLinkOrTextWish, R.id.buttonCancel, R.id.buttonAddOrSave})
List<View> viewsToAnimate;

@BindView(R.id.viewSwitcher)
ViewSwitcher viewSwitcher;

@BindView(R.id.textViewAddLinkOrTextWish)
TextView textViewAddLinkOrTextWish;

@BindView(R.id.imageViewBack)
ImageView imageViewBack;

@BindView(R.id.buttonAddOrSave)
Button buttonAddOrSave;

@BindView(R.id.progressBar)
ProgressBar progressBar;

@BindView(R.id.frameLayoutImages)
FrameLayout frameLayoutImages;

@BindView(R.id.spinnerWishlists)
Spinner spinnerWishlists;

@BindView(R.id.editTextUrl)
TextInputEditText editTextUrl;

@BindView(R.id.editTextTitle)
TextInputEditText editTextTitle;

@BindView(R.id.textInputLayoutTitle)
TextInputLayout textInputLayoutTitle;

@BindView(R.id.textInputLayoutUrl)
TextInputLayout textInputLayoutUrl;

@BindView(R.id.textInputLayoutQuantity)
TextInputLayout textInputLayoutQuantity;

@BindView(R.id.editTextNote)
TextInputEditText editTextNote;

@BindView(R.id.editTextQuantity)
TextInputEditText editTextQuantity;

@BindView(R.id.textInputLayoutNote)
TextInputLayout textInputLayoutNote;

@BindView(R.id.textViewNoteCounter)
TextView textViewNoteCounter;

/**
 * Raw link to the product page; used for the images lookup and copied into sourceUrl once the
 * images arrive.
 */
private String link;
private String text;
/**
 * Together with wishId, marks edit mode. After a move to another wishlist it still names the
 * original wishlist, which is the one the wish is deleted from.
 */
private String wishlistId;
private String wishId;
/**
 * A title argument means the wish is pre-filled from a product. It also makes a successful add
 * finish the activity instead of showing the dialog.
 */
private String title;
private String imageUrl;
/**
 * Neither giftId nor productId is shown to the user. Both are sent with the add call, and
 * productId wins over giftId as the analytics item id.
 */
private String giftId;
private String productId;
/**
 * In edit mode a null merchant shows the URL field; a non-null one shows the back image instead.
 * It is also passed to the images fragment as its label.
 */
private String merchant;
/**
 * This is the URL that addWish sends; it is not read back from editTextUrl.
 */
private String sourceUrl;
/**
 * Null until loadUserWishlists succeeds; the spinner is not built while it is empty.
 */
private List<WishlistModel> wishlists;
/**
 * When non-empty, the spinner is split into "My" and "Family Member" sections.
 */
private List<WishlistModel> familyWishlists;
/**
 * Stays null when the settings call returns 204. With no active id, the first real wishlist gets
 * selected.
 */
private String activeWishlistId;
/**
 * Non-null once loadWish succeeds. It overrides the argument fields when choosing between edit and
 * add, and supplies the original wishlist id on save.
 */
private WishModel wish;

/**
 * Values that are absent are left out of the bundle, so onCreate reads them back as null. Link and
 * text are also dropped when they are empty strings, so "" behaves the same as null.
 */
public static AddLinkOrTextWishDetailsFragment newInstance(String link, String text,
                                                            String wishlistId, String wishId,
                                                            String title, String imageUrl, String giftId,
                                                            String productId, String merchant, String sourceUrl) {
    AddLinkOrTextWishDetailsFragment fragment = new AddLinkOrTextWishDetailsFragment();
    Bundle args = new Bundle();

    if (!TextUtils.isEmpty(link)) {
        args.putString("link", link);
    }

    if (!TextUtils.isEmpty(text)) {
        args.putString("text", text);
    }

    if (wishlistId != null) {
        args.putString("wishlistId", wishlistId);
    }

    if (wishId != null) {
        args.putString("wishId", wishId);
    }

    if (title != null) {
        args.putString("title", title);
    }

    if (imageUrl != null) {
        args.putString("imageUrl", imageUrl);
    }

    if (giftId != null) {
        args.putString("giftId", giftId);
    }

    if (productId != null) {
        args.putString("productId", productId);
    }

    if (merchant != null) {
        args.putString("merchant", merchant);
    }

    if (sourceUrl != null) {
        args.putString("sourceUrl", sourceUrl);
    }

    fragment.setArguments(args);

    return fragment;
}

@Override
protected int getLayoutId() {
    return R.layout.fragment_add_link_or_text_wish_details;
}

@Override
public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // requireArguments throws if the fragment was not created through newInstance.
    Bundle args = requireArguments();

    link = args.getString("link");
    text = args.getString("text");
    wishlistId = args.getString("wishlistId");
    wishId = args.getString("wishId");
    title = args.getString("title");
    imageUrl = args.getString("imageUrl");
    giftId = args.getString("giftId");
    productId = args.getString("productId");
    merchant = args.getString("merchant");
    sourceUrl = args.getString("sourceUrl");

    // Edit mode loads the wish first, and loadWish then continues the same chain that add mode
    // starts here. The chain is started in onCreate, before any view exists, so each callback
    // checks that views are present.
    if (wishlistId != null && wishId != null) {
        loadWish();
    } else {
        loadActiveWishlistId();
    }
}

@Override
public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // wish != null covers a view that is rebuilt after the wish has already loaded.
    if ((wishlistId != null && wishId != null) || wish != null) {
        textViewAddLinkOrTextWish.setText("Edit Wish");

        if (merchant == null) {
            textInputLayoutUrl.setVisibility(View.VISIBLE);
        } else {
            imageViewBack.setVisibility(View.VISIBLE);
        }

        buttonAddOrSave.setText(R.string.save);
    } else if (!TextUtils.isEmpty(link)) {
        textViewAddLinkOrTextWish.setText("Add Link Wish");
        frameLayoutImages.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(text)) {
            editTextTitle.setText(text);
            // raiseField is called after setting pre-filled text, to match the styling of a filled
            // field.
            ViewUtils.raiseField(editTextTitle);
        }

        buttonAddOrSave.setText(R.string.add);
    } else if (!TextUtils.isEmpty(text)) {
        textViewAddLinkOrTextWish.setText("Add Text Wish");
        editTextTitle.setText(text);

        buttonAddOrSave.setText(R.string.add);
    } else {
        textViewAddLinkOrTextWish.setText("Add Wish");

        buttonAddOrSave.setText(R.string.add);
    }

    // Both calls do nothing useful at this point unless data loaded before the view did. The same
    // calls are repeated at the end of the load chain, and the second pass does the real work.
    setupWishlistSpinner();

    showWishDetails();
}

@Override
public void onResume() {
    super.onResume();

    // Fields that already hold text are raised again on every resume, so their styling matches
    // their content.
    ViewUtils.raiseFilledFields(editTextTitle, editTextUrl, editTextNote, editTextQuantity);
}

@Override
public void onDestroyView() {
    // The hosting BaseActivity is told the view is gone before the superclass tears it down.
    FragmentActivity activity = requireActivity();

    if (activity instanceof BaseActivity) {
        ((BaseActivity) activity).onFragmentViewDestroyed();
    }

    super.onDestroyView();
}

private void loadWish() {
    // First step of the edit chain. A failed load shows the server message and navigates back,
    // because there is no wish to edit.
    ApiClient.getApi().getWish(wishlistId, wishId)
        .enqueue(new ApiCallback<WishModel>(getContext()) {
                    @Override
                    public void onResponse(Call<WishModel> call, Response<WishModel> response) {
                        // A null progressBar is taken to mean the view is no longer bound, so the
                        // response is dropped without touching any views. Every step of the chain
                        // repeats this check.
                        if (progressBar == null) {
                            return;
                        }

                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);

                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();

                            requireActivity().onBackPressed();

                            return;
                        }

                        wish = response.body();

                        loadActiveWishlistId();
                    }
        });
}

private void loadActiveWishlistId() {
    // Reads the "wishing" settings of the current user. A failure stops the chain: the progress
    // bar is hidden and the wishlists never load, so save stays disabled.
    ApiClient.getApi().getUserSettings(SessionManager.getInstance().getUserId(), "wishing")
        .enqueue(new ApiCallback<Map<String, Object>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                        if (progressBar == null) {
                            return;
                        }

                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);

                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();

                            return;
                        }

                        // A 204 response has no body, so the lookup is skipped and
                        // activeWishlistId keeps its previous value.
                        if (204 != response.code()) {
                            activeWishlistId = (String) response.body().get("activeWishlistId");
                        }

                        loadUserWishlists();
                    }
                });
}

private void loadUserWishlists() {
    // Stores the user's own wishlists and then goes on to the family wishlists. As in every step,
    // a failure ends the chain at this point.
    ApiClient.getApi().getUserWishlists(SessionManager.getInstance().getUserId())
        .enqueue(new ApiCallback<List<WishlistModel>>(getContext()) {
                    @Override
                    public void onResponse(Call<List<WishlistModel>> call, Response<List<WishlistModel>> response) {
                        if (progressBar == null) {
                            return;
                        }

                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);

                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();

                            return;
                        }

                        wishlists = response.body();

                        loadWishlists();
                    }
        });
}

private void loadWishlists() {
    // Last shared step of the chain. A text or blank wish enables save and switches to the form
    // right away, while a link wish waits for loadLinkImages to do that.
    ApiClient.getApi().getFamilyWishlists(SessionManager.getInstance().getUserId())
        .enqueue(new ApiCallback<List<WishlistModel>>(getContext()) {
                    @Override
                    public void onResponse(Call<List<WishlistModel>> call, Response<List<WishlistModel>> response) {
                        if (progressBar == null) {
                            return;
                        }

                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);

                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();

                            return;
                        }

                        if (TextUtils.isEmpty(link)) {
                            buttonAddOrSave.setEnabled(true);

                            ViewUtils.setDisplayedChild(viewSwitcher, 1);
                        } else {
                            loadLinkImages();
                        }

                        // familyWishlists must be set before setupWishlistSpinner runs, because it
                        // decides whether the adapter gets section headers.
                        familyWishlists = response.body();

                        setupWishlistSpinner();

                        showWishDetails();
                    }
        });
}

private void loadLinkImages() {
    String realLink;

    if (link.startsWith("http://") || link.startsWith("https://")) {
        realLink = link;
    } else {
        realLink = "http://" + link;
    }

    ApiClient.getApi().getLinkImages(realLink)
        .enqueue(new ApiCallback<LinkImagesModel>(getContext()) {
                    @Override
                    public void onResponse(Call<LinkImagesModel> call, Response<LinkImagesModel> response) {
                        if (progressBar == null) {
                            return;
                        }

                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);

                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();

                            return;
                        }

                        // The form is enabled here, when the images response arrives, and not
                        // earlier in loadWishlists.
                        buttonAddOrSave.setEnabled(true);

                        ViewUtils.setDisplayedChild(viewSwitcher, 1);

                        LinkImagesModel linkImagesModel = response.body();
                        String[] imagesArray;

                        // Gives no images when neither field is set, and a one-element array when
                        // only the main image is set. Otherwise the list is used with the main
                        // image moved to the front.
                        if (TextUtils.isEmpty(linkImagesModel.image) && CollectionUtils.isEmpty(linkImagesModel.images)) {
                            imagesArray = null;
                        } else if (!TextUtils.isEmpty(linkImagesModel.image) && CollectionUtils.isEmpty(linkImagesModel.images)) {
                            imagesArray = new String[] { linkImagesModel.image };
                        } else {
                            // Move main image to beginning.
                            if (!TextUtils.isEmpty(linkImagesModel.image)) {
                                // With image "b" and images [a, b, c], the result is [b, a, c]. If
                                // the main image is not in the list, remove does nothing and it is
                                // only added: "z" with [a, b] becomes [z, a, b].
                                linkImagesModel.images.remove(linkImagesModel.image);
                                linkImagesModel.images.add(0, linkImagesModel.image);
                            }

                            imagesArray = new String[linkImagesModel.images.size()];
                            linkImagesModel.images.toArray(imagesArray);
                        }

                        // addWish reads sourceUrl, so a link wish saves the link as it was given.
                        sourceUrl = link;

                        String linkWithoutHttp = link.replaceFirst("http://", "").replaceFirst("https://", "");

                        if (linkWithoutHttp.endsWith("/")) {
                            linkWithoutHttp = linkWithoutHttp.substring(0, linkWithoutHttp.length() - 1);
                        }

                        // The tag "AddWishImagesFragment" is how addWish later finds the image the
                        // user picked. commitAllowingStateLoss lets the commit go through even if
                        // the state has already been saved when the response arrives.
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.frameLayoutImages, AddWishImagesFragment.newInstance(imagesArray, linkWithoutHttp, true), "AddWishImagesFragment")
                                .commitAllowingStateLoss();

                        // The page title fills the field only when no text was passed in, so text
                        // supplied by the caller takes priority.
                        if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(linkImagesModel.title)) {
                            editTextTitle.setText(linkImagesModel.title);
                            ViewUtils.raiseField(editTextTitle);
                        }
                    }
        });
}

/**
 * Builds the adapter only once. Later calls, such as the second pass from loadWishlists, only run
 * the selection again. Nothing happens until the own wishlists have loaded and the spinner view
 * exists.
 */
private void setupWishlistSpinner() {
    if (CollectionUtils.isEmpty(wishlists)) {
        return;
    }

    if (spinnerWishlists == null) {
        return;
    }

    SpinnerAdapter spinnerAdapter = spinnerWishlists.getAdapter();

    if (spinnerAdapter != null) {
        selectWishlistInSpinner();

        return;
    }

    final List<WishlistModel> adapterWishlists;
    final boolean hasFamily;

    // Without family wishlists the user's list is used as it is. Otherwise two title-only entries
    // are placed before the own lists and the family lists, to act as section headers.
    if (CollectionUtils.isEmpty(familyWishlists)) {
        adapterWishlists = wishlists;
        hasFamily = false;
    } else {
        adapterWishlists = new ArrayList<>();
        hasFamily = true;

        adapterWishlists.add(new WishlistModel("My Wishlists"));
        adapterWishlists.addAll(wishlists);
        adapterWishlists.add(new WishlistModel("Family Member Wishlists"));
        adapterWishlists.addAll(familyWishlists);
    }

    // Resource id 0 is passed because both getView and getDropDownView inflate their own layouts
    // and never use the adapter's default one.
    spinnerAdapter = new ArrayAdapter<WishlistModel>(getContext(), 0, adapterWishlists) {
                @Override
                public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                    TextView textView;

                    if (convertView == null) {
                        textView = (TextView) LayoutInflater.from(getContext())
                                .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
                    } else {
                        textView = (TextView) convertView;
                    }

                    WishlistModel wishlistModel = getItem(position);

                    // Entries whose wishlistId is null are shown as disabled header rows. Real
                    // wishlists are indented with two tabs only when headers are present.
                    if (wishlistModel.wishlistId == null) {
                        textView.setText(wishlistModel.title);
                        textView.setEnabled(false);
                    } else {
                        if (hasFamily) {
                            textView.setText("\t\t" + wishlistModel.title);
                        } else {
                            textView.setText(wishlistModel.title);
                        }

                        textView.setEnabled(true);
                    }

                    return textView;
                }

                @Override
                public boolean areAllItemsEnabled() {
                    return false;
                }

                @Override
                public boolean isEnabled(final int position) {
                    WishlistModel wishlistModel = getItem(position);

                    return wishlistModel.wishlistId != null;
                }

                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent) {
                    View view;

                    if (convertView == null) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_wishlist, parent, false);
                    } else {
                        view = convertView;
                    }

                    WishlistModel wishlistModel = getItem(position);

                    TextView textView = view.findViewById(R.id.textViewWishlistName);
                    textView.setText(wishlistModel.title);

                    return view;
                }
            };

    spinnerWishlists.setAdapter(spinnerAdapter);

    selectWishlistInSpinner();
}

/**
 * Looks for the right row by scanning the adapter. When a wish is being added, the first row with
 * a non-null id that matches activeWishlistId is picked, or the first real row when there is no
 * active id. When a wish is being edited, the row matching the wish's own wishlistId is picked.
 */
private void selectWishlistInSpinner() {
    SpinnerAdapter spinnerAdapter = spinnerWishlists.getAdapter();

    // Select the wish's own wishlist, or the active one when adding a new wish.
    for (int i = 0; i < spinnerAdapter.getCount(); i++) {
        String spinnerWishlistId = ((WishlistModel) spinnerAdapter.getItem(i)).wishlistId;

        if (
            (
                wish == null
                && spinnerWishlistId != null
                && (activeWishlistId == null || activeWishlistId.equals(spinnerWishlistId))
            )
            || (
                wish != null
                && wish.wishlistId.equals(spinnerWishlistId)
            )
        ) {
            spinnerWishlists.setSelection(i);

            break;
        }
    }

    // With a single entry there is nothing to choose, so the spinner is hidden in a posted
    // runnable, after the selection has settled.
    if (spinnerAdapter.getCount() == 1) {
        spinnerWishlists.post(() -> hideWishlistSpinner());
    } else if (((WishlistModel) spinnerWishlists.getSelectedItem()).wishlistId == null) {
        spinnerWishlists.setSelection(1);
    }
}

private void hideWishlistSpinner() {
    spinnerWishlists.setVisibility(View.GONE);
}

/**
 * In edit mode every non-empty field of the wish is filled in, and the quantity is always filled.
 * Otherwise, a title argument shows the passed imageUrl in the images fragment and pre-fills the
 * title. Unlike loadLinkImages, this uses commit.
 */
private void showWishDetails() {
    if (wish != null) {
        if (!TextUtils.isEmpty(wish.imageUrl)) {
            frameLayoutImages.setVisibility(View.VISIBLE);

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frameLayoutImages, AddWishImagesFragment.newInstance(new String[] { wish.imageUrl }, merchant, false), "AddWishImagesFragment")
                    .commit();
        }

        if (!TextUtils.isEmpty(wish.title)) {
            editTextTitle.setText(wish.title);
            ViewUtils.raiseField(editTextTitle);
        }

        if (!TextUtils.isEmpty(wish.sourceUrl)) {
            editTextUrl.setText(wish.sourceUrl);
            ViewUtils.raiseField(editTextUrl);
        }

        if (!TextUtils.isEmpty(wish.description)) {
            editTextNote.setText(wish.description);
            ViewUtils.raiseField(editTextNote);

            // The counter is updated here as well as on text change, so a loaded long note shows
            // its count straight away.
            updateNoteCounter();
        }

        editTextQuantity.setText(String.valueOf(wish.quantity));
        ViewUtils.raiseField(editTextQuantity);
    } else if (title != null) {
        frameLayoutImages.setVisibility(View.VISIBLE);

        getChildFragmentManager().beginTransaction()
                .replace(R.id.frameLayoutImages, AddWishImagesFragment.newInstance(new String[] { imageUrl }, merchant, false), "AddWishImagesFragment")
                .commit();

        editTextTitle.setText(title);
        ViewUtils.raiseField(editTextTitle);
    }
}

/**
 * The counter stays hidden below 110 characters and shows the length against 160 at 110 or more.
 * For example, a 125-character note shows "125 / 160", while 109 characters keep it hidden.
 */
private void updateNoteCounter() {
    if (editTextNote.length() >= 110) {
        textViewNoteCounter.setText(editTextNote.length() + " / 160");
        ViewUtils.show(textViewNoteCounter);
    } else {
        ViewUtils.hide(textViewNoteCounter);
    }
}

@OnFocusChange({
                        R.id.editTextTitle,
                        R.id.editTextUrl,
                        R.id.editTextNote,
                        R.id.editTextQuantity
    })
void onFocusChanged(final View view, final boolean hasFocus) {
    if (hasFocus) {
        view.setTranslationY(0);
    } else if (TextUtils.isEmpty(((TextInputEditText) view).getText())) {
        view.setTranslationY(getResources().getDimensionPixelSize(R.dimen.sign_in_field_v2_y));
        view.requestLayout();
    }
}

@OnClick({
    R.id.buttonCancel,
    R.id.imageViewBack
})
void onClickCancel() {
    requireActivity().onBackPressed();
}

@OnClick(R.id.buttonAddOrSave)
void onClickAddOrSave() {
    if ((wishlistId == null || wishId == null) && wish == null) {
        addWish();
    } else {
        onSave();
    }
}

/**
 * Despite its name, this deletes the wish from the wishlist held in the wishlistId field; it is
 * used after the wish has been copied to another wishlist. On success it shows the "wish updated"
 * dialog and posts WishesChangedEvent so other screens reload.
 */
private void updateWish() {
    ApiClient.getApi().deleteWish(wishlistId, wishId)
            .enqueue(new ApiCallback<Void>(getContext()) {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            DialogHelper.hideProgress();

                            if (!response.isSuccessful()) {
                                Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();

                                return;
                            }

                            SuccessDialogFragment.newInstance(true, R.string.wish_updated, false)
                                    .show(getChildFragmentManager(), "SuccessDialogFragment");

                            EventBus.getDefault().post(new ExchangeEvents.WishesChangedEvent());
                        }
                    });
}

@OnTextChanged(R.id.editTextTitle)
void onTextChangedTitle() {
    ViewUtils.clearError(textInputLayoutTitle);
}

@OnTextChanged(R.id.editTextUrl)
void onTextChangedUrl() {
    ViewUtils.clearError(textInputLayoutUrl);
}

@OnTextChanged(R.id.editTextNote)
void onTextChangedNote() {
    ViewUtils.clearError(textInputLayoutNote);

    updateNoteCounter();
}

@OnTextChanged(R.id.editTextQuantity)
void onTextChangedQuantity() {
    ViewUtils.clearError(textInputLayoutQuantity);
}

@Subscribe(threadMode = ThreadMode.MAIN)
public void onEvent(final ExchangeEvents.ViewAnimateEvent viewAnimateEvent) {
    ViewUtils.animateViews(viewsToAnimate, viewAnimateEvent.visible);
}

/**
 * Saves the chosen wishlist as the user's active one in the "wishing" settings, so the next add
 * selects it by default. Success is not reported to the user; only a failure shows a toast.
 */
private void saveActiveWishlistId(final String activeWishlistId) {
    Map<String, Object> payload = new HashMap<>();

    payload.put("activeWishlistId", activeWishlistId);

    ApiClient.getApi().updateUserSettings(SessionManager.getInstance().getUserId(), "wishing", payload)
        .enqueue(new ApiCallback<Map<String, Object>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();

                            return;
                        }
                    }
                });
}

private void onSave() {
    String title = editTextTitle.getText().toString();

    if (ViewUtils.isBlank(title)) {
        ViewUtils.showError(textInputLayoutTitle, R.string.please_provide_a_wish_title);

        return;
    }

    String url = editTextUrl.getText().toString();

    if (!TextUtils.isEmpty(url) && !Patterns.WEB_URL.matcher(url).matches()) {
        ViewUtils.showError(textInputLayoutUrl, R.string.please_enter_a_valid_url);

        return;
    }

    if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
        url = "http://" + url;
    }

    // This local variable hides the wishlistId field. From here on, wishlistId means the spinner's
    // selection, while the field still holds the original list.
    final String wishlistId = ((WishlistModel) spinnerWishlists.getSelectedItem()).wishlistId;
    String note = editTextNote.getText().toString();
    String quantityStr = editTextQuantity.getText().toString();
    int quantity;

    // A quantity that cannot be parsed, such as "" or "abc", shows an error and stops. A value
    // below 1, such as "0" or "-3", is reset to 1 and the field text is replaced.
    try {
        quantity = Integer.parseInt(quantityStr);

        if (quantity < 1) {
            editTextQuantity.setText(R.string.one_digit);

            quantity = 1;
        }
    } catch (Exception e) {
        ViewUtils.showError(textInputLayoutQuantity, R.string.incorrect);

        return;
    }

    showLoadingIndicator();

    // Starts from the loaded wish, so fields the form does not edit keep their values. Only title,
    // description, sourceUrl and quantity are replaced.
    final WishEditModel saveWishModel = new WishEditModel(wish);
    saveWishModel.title = title;
    saveWishModel.description = note;
    saveWishModel.sourceUrl = url;
    saveWishModel.quantity = quantity;

    // If the wishlist is unchanged, the wish is updated in place. Otherwise it is moved: it is
    // added to the selected list and then removed from the old one.
    if (wish.wishlistId.equals(wishlistId)) {
        ApiClient.getApi().updateWish(wishlistId, this.wishId, saveWishModel)
                .enqueue(new ApiCallback<WishModel>(getContext()) {
                    @Override
                    public void onResponse(Call<WishModel> call, Response<WishModel> response) {
                        DialogHelper.hideProgress();

                        if (!response.isSuccessful()) {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();

                            return;
                        }

                        // The returned wish replaces the local copy. It is posted as a
                        // WishPurchaseEvent, and a "refresh" result is sent to the parent so it
                        // can reload.
                        wish = response.body();

                        EventBus.getDefault().post(new ExchangeEvents.WishPurchaseEvent(wish));

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("refresh", true);

                        getParentFragmentManager().setFragmentResult("AddLinkOrTextWishDetailsFragment", bundle);

                        // Show success message.
                        SuccessDialogFragment.newInstance(true, R.string.wish_updated, false)
                                .show(getChildFragmentManager(), "SuccessDialogFragment");
                    }
                });
    } else {
        // Copies the wish's existing image explicitly for the copy added to the new list.
        saveWishModel.imageUrl = wish.imageUrl;

        // Add the wish to the newly selected wishlist, then remove it from the old one.
        ApiClient.getApi().addWish(wishlistId, saveWishModel, null, null)
            .enqueue(new ApiCallback<Void>(getContext()) {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccessful()) {
                        DialogHelper.hideProgress();

                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();

                        return;
                    }

                    // Only after the add succeeds is the new list saved as active and the old copy
                    // deleted, so a failed add leaves the wish where it was. The progress dialog
                    // is hidden here only on failure; on success updateWish hides it.
                    saveActiveWishlistId(wishlistId);

                    updateWish();
                }
            });
    }
}

/**
 * The image comes from the images fragment's current choice, if that fragment is shown. Validation
 * is the same as in onSave except that the URL field is not checked, since the saved URL comes
 * from the sourceUrl field.
 */
private void addWish() {
    AddWishImagesFragment addWishImagesFragment = (AddWishImagesFragment) getChildFragmentManager()
            .findFragmentByTag("AddWishImagesFragment");
    String image = addWishImagesFragment == null ? null : addWishImagesFragment.getCurrentImageUrl();
    final String title = editTextTitle.getText().toString();

    if (ViewUtils.isBlank(title)) {
        ViewUtils.showError(textInputLayoutTitle, R.string.please_provide_a_wish_title);

        return;
    }

    final String wishlistId = ((WishlistModel) spinnerWishlists.getSelectedItem()).wishlistId;
    String note = editTextNote.getText().toString();
    String quantityAsString = editTextQuantity.getText().toString();

    int quantity;

    try {
        quantity = Integer.parseInt(quantityAsString);

        if (quantity < 1) {
            editTextQuantity.setText(R.string.one_digit);

            quantity = 1;
        }
    } catch (Exception e) {
        ViewUtils.showError(textInputLayoutQuantity, R.string.incorrect);

        return;
    }

    showLoadingIndicator();

    WishEditModel wishEditModel = new WishEditModel();
    wishEditModel.title = title;

    // Empty values are not sent: a blank note leaves description unset, a blank sourceUrl leaves
    // sourceUrl unset, and an empty image leaves imageUrl unset.
    if (!ViewUtils.isBlank(note)) {
        wishEditModel.description = note;
    }

    if (!ViewUtils.isBlank(sourceUrl)) {
        if (sourceUrl.startsWith("http://") || sourceUrl.startsWith("https://")) {
            wishEditModel.sourceUrl = sourceUrl;
        } else {
            wishEditModel.sourceUrl = "http://" + sourceUrl;
        }
    }

    if (!TextUtils.isEmpty(image)) {
        wishEditModel.imageUrl = image;
    }

    wishEditModel.quantity = quantity;

    // quantity is reassigned above, so a final copy is needed for the callback to read it.
    final int addedQuantity = quantity;

    ApiClient.getApi().addWish(wishlistId, wishEditModel, productId, giftId)
            .enqueue(new ApiCallback<Void>(getContext()) {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    DialogHelper.hideProgress();

                    if (!response.isSuccessful()) {
                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();

                        return;
                    }

                    // Fire analytics event.
                    Bundle analyticsBundle = new Bundle();

                    // The analytics item id is productId if present, else giftId, else no id at
                    // all. The item name and quantity are always sent.
                    if (productId != null) {
                        analyticsBundle.putString("item_id", productId);
                    } else if (giftId != null) {
                        analyticsBundle.putString("item_id", giftId);
                    }

                    analyticsBundle.putString("item_name", title);
                    analyticsBundle.putLong("quantity", addedQuantity);

                    Analytics.getInstance().logEvent("add_to_wishlist", analyticsBundle);

                    saveActiveWishlistId(wishlistId);

                    // Reads the title field, because the local title hides it. When the wish came
                    // pre-filled from a product, the activity finishes with RESULT_OK; otherwise
                    // the "wish added" dialog is shown.
                    if (AddLinkOrTextWishDetailsFragment.this.title == null) {
                        SuccessDialogFragment.newInstance(false, R.string.wish_added, true)
                                .show(getChildFragmentManager(), "SuccessDialogFragment");
                    } else {
                        Activity activity = requireActivity();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    // Posted on every successful add, whichever way the screen closes.
                    EventBus.getDefault().post(new ExchangeEvents.WishesChangedEvent());
                }
            });
}
}
