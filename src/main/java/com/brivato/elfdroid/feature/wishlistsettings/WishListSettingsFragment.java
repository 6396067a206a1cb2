/*
 * Backs the form for creating or editing a wish list: a name, a note and one of four visibility
 * choices (public, groups, individual, private), saved through the API. In edit mode, onCreate
 * fetches the list's current permissions, and applyPermissions copies them onto the radio buttons
 * once both the data and the view exist. The groups and individual icons open picker fragments on
 * the back stack; their answers come back through onActivityResult under request codes 3001 and
 * 3002. When this form's view is rebuilt, onViewStateRestored reconciles the radios with those
 * answers. Save sends a create or update request, and the overflow menu's delete goes through a
 * confirmation dialog and request code 3003.
 */
package com.brivato.elfdroid.feature.wishlistsettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import api.ApiClient;
import api.ApiService;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.models.http.v1.WishlistModel;
import com.brivato.elfdroid.models.http.v1.WishlistPermissionModel;
import com.brivato.elfdroid.models.http.v1.WishlistPermissions;
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate;
import com.brivato.elfdroid.models.http.v1.WishlistRequestUpdate;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.brivato.elfdroid.feature.commondialogs.DeleteConfirmationDialogFragment;
import dialogs.SuccessDialogFragment;

import core.ExchangeEvents;

import java.util.ArrayList;
import java.util.List;

import util.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import util.CollectionUtils;
import com.brivato.util.ViewUtils;

/**
 * A fragment which displays controls for adding or updating a wish list.
 */
public class WishListSettingsFragment extends BaseFragment {

    @BindView(R.id.editTextWishListName)
    TextInputEditText editTextWishListName;
    @BindView(R.id.editTextWishListNote)
    TextInputEditText editTextWishListNote;
    @BindView(R.id.imageViewGroups)
    ImageView imageViewGroups;
    @BindView(R.id.imageViewIndividual)
    ImageView imageViewIndividual;
    @BindView(R.id.imageViewMenu)
    ImageView imageViewMenu;
    @BindView(R.id.radioButtonGroups)
    RadioButton radioButtonGroups;
    @BindView(R.id.radioButtonIndividual)
    RadioButton radioButtonIndividual;
    @BindView(R.id.radioButtonPrivate)
    RadioButton radioButtonPrivate;
    @BindView(R.id.radioButtonPublic)
    RadioButton radioButtonPublic;
    @BindView(R.id.radioGroupWishListType)
    RadioGroup radioGroupWishListType;
    @BindView(R.id.textInputLayoutWishListName)
    TextInputLayout textInputLayoutWishListName;
    @BindView(R.id.textInputLayoutWishListNote)
    TextInputLayout textInputLayoutWishListNote;

    /**
     * Returns the id of the layout used by this fragment.
     * @return the layout id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wish_list_settings;
    }

    /**
     * Header and action buttons that onEvent shows or hides together when a ViewAnimateEvent
     * arrives.
     */
    @BindViews({ R.id.textViewWishListSettings, R.id.buttonCancel, R.id.buttonSave })
    List<View> viewsToAnimate;

    /**
     * Read from the arguments in onCreate; when true, onViewCreated makes the overflow menu icon
     * visible.
     */
    private boolean showMenu;
    /**
     * Null in create mode. onClickSave uses it to choose between createWishList and
     * updateWishList, and its getValue() is the id sent to the permission, update and delete
     * calls.
     */
    private WishList wishList;

    /**
     * Lazily built by onClickMenu and reset in onViewCreated, so each new view gets a popup
     * anchored to its own icon.
     */
    private PopupMenu overflowMenu;
    /**
     * Set only by a successful individual picker result. It takes precedence over permittedUserId
     * when the picker reopens, and it is the only user id sent on save.
     */
    private String selectedUserId;
    /**
     * Set only by a successful groups picker result. It is preferred over permittedGroupIds when
     * seeding the picker, and it is the only group list sent on save.
     */
    private String selectedGroupIds[];
    /**
     * Server permissions for the edited list. This stays null until the fetch started in onCreate
     * succeeds, which makes applyPermissions a no-op until then.
     */
    private List<WishlistPermissionModel> permissions;
    /**
     * User id from the server permissions. It is only used to preselect the individual picker.
     */
    private String permittedUserId;
    /**
     * Group ids from the server permissions. They are only used to preselect the groups picker.
     */
    private String[] permittedGroupIds;
    /**
     * Radio that was checked before a picker was opened, so a cancelled picker can put the form
     * back as it was.
     */
    private int checkedRadioId;
    /**
     * Set when a picker returns RESULT_CANCELED and cleared by onViewStateRestored after it
     * restores checkedRadioId.
     */
    private boolean pendingResult;

    /**
     * Called both from the permissions response and from onViewCreated, because either one can
     * happen first. The guards let it act only when edit mode, loaded permissions and a bound view
     * are all present. For example, if the response arrives before the view exists, it returns
     * here and runs again from onViewCreated.
     */
    private void applyPermissions() {
        if (wishList == null) {
            return;
        }
        if (permissions == null) {
            return;
        }
        if (radioGroupWishListType == null) {
            return;
        }
        // An empty permission list maps to private.
        if (permissions.isEmpty()) {
            selectPrivate();
        } else {
            // Only the first entry decides the type. For groups, every entry's id is then copied.
            WishlistPermissionModel permission = permissions.get(0);
            // Same fixed id that createWishList and updateWishList write for the public option, so
            // this round-trips that choice.
            if ("ffffffff-ffff-ffff-ffff-ffffffffffff".equals(permission.entityId)) {
                selectPublic();
            } else if ("group".equals(permission.entityType)) {
                permittedGroupIds = new String[permissions.size()];
                for (int i = 0; i < permissions.size(); i++) {
                    permittedGroupIds[i] = permissions.get(i).entityId;
                }
                // Passing false only checks the groups radio and enables its icon; it does not
                // open the picker.
                showGroupsFragment(false);
            } else if ("user".equals(permission.entityType)) {
                permittedUserId = permission.entityId;
                showIndividualFragment(false);
            }
        }
    }

    /**
     * Always sends a non-null permission list. It stays empty for private, and also for groups or
     * individual when nothing was picked in the picker.
     */
    private void createWishList(String wishListName, String description) {
        // Create an API request object.
        WishlistRequestCreate request = new WishlistRequestCreate();
        // Set the wish list name.
        request.title = wishListName;
        // Set the wish list note.
        request.description = description;
        // Create a new list for the permissions.
        request.permissions = new ArrayList<>();
        // The public option is sent as one group permission with the fixed id that
        // applyPermissions recognises.
        if (radioButtonPublic.isChecked()) {
            WishlistPermissionModel permission = new WishlistPermissionModel("ffffffff-ffff-ffff-ffff-ffffffffffff", "group");
            request.permissions.add(permission);
        } else if (radioButtonGroups.isChecked()) {
            // Only ids returned by the groups picker are sent. Server ids in permittedGroupIds are
            // never used here.
            if (!CollectionUtils.isEmpty(selectedGroupIds)) {
                for (String selectedGroupId : selectedGroupIds) {
                    WishlistPermissionModel permission = new WishlistPermissionModel(selectedGroupId, "group");
                    request.permissions.add(permission);
                }
            }
        } else if (radioButtonIndividual.isChecked()) {
            if (selectedUserId != null) {
                WishlistPermissionModel permission = new WishlistPermissionModel(selectedUserId, "user");
                request.permissions.add(permission);
            }
        }
        // Get our API client.
        ApiService apiClient = ApiClient.getApi();
        Call<WishlistModel> call = apiClient.createWishlist(request);
        // The request runs asynchronously. The loading indicator shown by onClickSave is already
        // up while it runs.
        call.enqueue(new ApiCallback<WishlistModel>() {
            @Override
            public void onResponse(Call<WishlistModel> call, Response<WishlistModel> response) {
                hideKeyboard();
                if (response.isSuccessful()) {
                    // Show a dialog with our success message to the user.
                    SuccessDialogFragment dialog = SuccessDialogFragment.newInstance(false, R.string.wish_list_created,
                            true);
                    // On success, the dialog is shown and a WishListCreatedEvent is posted for
                    // other subscribers on the default EventBus.
                    dialog.show(requireFragmentManager(), "SuccessDialogFragment");
                    // Send an event.
                    EventBus.getDefault().post(new ExchangeEvents.WishListCreatedEvent());
                } else {
                    // On an HTTP error, the response message is shown and the form stays as it is,
                    // so the user can retry.
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<WishlistModel> call, Throwable t) {
                hideKeyboard();
                // Network or conversion failures show the throwable's message. No state changes.
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Returns false for any item except delete, so the popup treats other items as unhandled.
     */
    private boolean onDeleteMenuItem(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.action_delete) {
            return false;
        }
        // Create a confirmation dialog with the confirmation message id.
        DeleteConfirmationDialogFragment dialog = DeleteConfirmationDialogFragment
                .newInstance(R.string.are_you_sure_you_want_to_delete_this_wish_list);
        // Setup a target fragment for when the user responds to the dialog.
        dialog.setTargetFragment(this, 3003);
        // Show the dialog.
        dialog.show(requireFragmentManager(), "DeleteConfirmationDialogFragment");
        return true;
    }

    /**
     * Creates a new instance of the WishListSettingsFragment.
     * @param showMenu whether the overflow menu is shown
     * @param wishList the wish list to edit, or null to create a new one
     * @return the new fragment
     */
    public static WishListSettingsFragment newInstance(boolean showMenu, WishList wishList) {
        // Values go into arguments instead of fields so they survive fragment recreation. A null
        // wishList is left out, so getParcelable later yields null and the fragment runs in create
        // mode.
        WishListSettingsFragment wishListSettingsFragment = new WishListSettingsFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("showMenu", showMenu);
        if (wishList != null) {
            arguments.putParcelable("wishList", wishList);
        }
        wishListSettingsFragment.setArguments(arguments);
        return wishListSettingsFragment;
    }

    @OnClick(R.id.buttonCancel)
    void onClickCancel() {
        // Uses the same path as the system back button, which the up arrow also takes.
        requireActivity().onBackPressed();
    }

    /**
     * If no radio is checked, the previous value is kept unchanged.
     */
    private void saveCheckedRadioId() {
        if (radioButtonPublic.isChecked()) {
            checkedRadioId = R.id.radioButtonPublic;
        } else if (radioButtonGroups.isChecked()) {
            checkedRadioId = R.id.radioButtonGroups;
        } else if (radioButtonIndividual.isChecked()) {
            checkedRadioId = R.id.radioButtonIndividual;
        } else if (radioButtonPrivate.isChecked()) {
            checkedRadioId = R.id.radioButtonPrivate;
        }
    }

    /**
     * Has two modes. With false, it only reflects the groups choice in the radios;
     * applyPermissions and the restore path use this. With true, it records the prior radio,
     * checks groups and opens the picker. Example: editing a list whose server groups are A and B,
     * with nothing picked yet, opens the picker with A and B preselected.
     */
    private void showGroupsFragment(boolean saveCheckedRadioId) {
        if (saveCheckedRadioId) {
            saveCheckedRadioId();
        }
        // Every radio and icon is set by hand so exactly one option is checked and only the
        // checked option's picker icon is enabled.
        if (!radioButtonGroups.isChecked()) {
            radioButtonPublic.setChecked(false);
            radioButtonGroups.setChecked(true);
            imageViewGroups.setEnabled(true);
            radioButtonIndividual.setChecked(false);
            imageViewIndividual.setEnabled(false);
            radioButtonPrivate.setChecked(false);
        }
        if (!saveCheckedRadioId) {
            return;
        }
        String wishListName = editTextWishListName.getText().toString();
        Fragment fragment = WishListSettingsGroupsFragment
                .newInstance(wishListName, selectedGroupIds == null ? permittedGroupIds : selectedGroupIds);
        // Request code 3001 tags the picker's answer for onActivityResult.
        fragment.setTargetFragment(this, 3001);
        // Replacing with a back-stack entry destroys this form's view. Popping back rebuilds it
        // through onViewCreated and onViewStateRestored, but not onCreate, so the permissions are
        // not fetched again.
        requireFragmentManager().beginTransaction()
                .replace(R.id.frameLayoutContainer, fragment, "WishListSettingsGroupsFragment")
                .addToBackStack("WishListSettingsGroups")
                .commit();
    }

    @OnClick(R.id.imageViewGroups)
    void onClickGroups() {
        showGroupsFragment(true);
    }

    /**
     * Mirrors showGroupsFragment for a single user. Request code 3002 is used, and the picker is
     * seeded with selectedUserId, or permittedUserId when nothing has been picked yet.
     */
    private void showIndividualFragment(boolean saveCheckedRadioId) {
        if (saveCheckedRadioId) {
            saveCheckedRadioId();
        }
        if (!radioButtonIndividual.isChecked()) {
            radioButtonPublic.setChecked(false);
            radioButtonGroups.setChecked(false);
            imageViewGroups.setEnabled(false);
            radioButtonIndividual.setChecked(true);
            imageViewIndividual.setEnabled(true);
            radioButtonPrivate.setChecked(false);
        }
        if (!saveCheckedRadioId) {
            return;
        }
        String wishListName = editTextWishListName.getText().toString();
        Fragment fragment = WishListSettingsIndividualFragment
                .newInstance(wishListName, selectedUserId == null ? permittedUserId : selectedUserId);
        fragment.setTargetFragment(this, 3002);
        requireFragmentManager().beginTransaction()
                .replace(R.id.frameLayoutContainer, fragment, "WishListSettingsIndividualFragment")
                .addToBackStack("WishListSettingsIndividual")
                .commit();
    }

    @OnClick(R.id.imageViewIndividual)
    void onClickIndividual() {
        showIndividualFragment(true);
    }

    @OnClick(R.id.imageViewMenu)
    void onClickMenu() {
        // Built on the first tap after the view is created and reused until it is rebuilt.
        if (overflowMenu == null) {
            // Anchored to the menu icon, so the popup appears beside it.
            overflowMenu = new PopupMenu(getContext(), imageViewMenu);
            overflowMenu.inflate(R.menu.menu_wish_list_settings);
            // Item clicks go to onDeleteMenuItem, which handles only the delete item.
            overflowMenu.setOnMenuItemClickListener(this::onDeleteMenuItem);
        }
        overflowMenu.show();
    }

    /**
     * Returns early when private is already checked. Otherwise it unchecks the other options and
     * disables both picker icons.
     */
    private void selectPrivate() {
        if (radioButtonPrivate.isChecked()) {
            return;
        }
        radioButtonPublic.setChecked(false);
        radioButtonGroups.setChecked(false);
        imageViewGroups.setEnabled(false);
        radioButtonIndividual.setChecked(false);
        imageViewIndividual.setEnabled(false);
        radioButtonPrivate.setChecked(true);
    }

    @OnClick(R.id.radioButtonPrivate)
    void onClickPrivate() {
        selectPrivate();
    }

    /**
     * Returns early when public is already checked. This makes it a no-op after onViewCreated's
     * default.
     */
    private void selectPublic() {
        if (radioButtonPublic.isChecked()) {
            return;
        }
        radioButtonPublic.setChecked(true);
        radioButtonGroups.setChecked(false);
        imageViewGroups.setEnabled(false);
        radioButtonIndividual.setChecked(false);
        imageViewIndividual.setEnabled(false);
        radioButtonPrivate.setChecked(false);
    }

    @OnClick(R.id.radioButtonPublic)
    void onClickPublic() {
        selectPublic();
    }

    /**
     * An empty name shows an error on its layout and sends nothing. The note may be empty. The
     * loading indicator is raised before the asynchronous request starts.
     */
    @OnClick(R.id.buttonSave)
    void onClickSave() {
        String wishListName = editTextWishListName.getText().toString();
        if (ViewUtils.isEmpty(wishListName)) {
            ViewUtils.showError(textInputLayoutWishListName, R.string.please_enter_a_wish_list_name);
            return;
        }
        String wishListNote = editTextWishListNote.getText().toString();
        showLoadingIndicator();
        if (wishList == null) {
            createWishList(wishListName, wishListNote);
        } else {
            updateWishList(wishListName, wishListNote);
        }
    }

    @OnClick(R.id.imageViewUp)
    void onClickUp() {
        requireActivity().onBackPressed();
    }

    /**
     * Runs once per fragment instance, so the permission fetch is not repeated when returning from
     * a picker.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        showMenu = arguments.getBoolean("showMenu");
        wishList = arguments.getParcelable("wishList");
        if (wishList != null) {
            showLoadingIndicator();
            ApiService apiClient = ApiClient.getApi();
            // Only runs in edit mode. The response fills permissions, which applyPermissions then
            // copies onto the radios.
            Call<WishlistPermissions> call = apiClient.getWishlistPermissions(wishList.getValue());
            call.enqueue(new ApiCallback<WishlistPermissions>() {
                @Override
                public void onResponse(Call<WishlistPermissions> call, Response<WishlistPermissions> response) {
                    hideKeyboard();
                    if (response.isSuccessful()) {
                        WishlistPermissions wishlistPermissions = response.body();
                        // applyPermissions may return without effect here if the view is not
                        // created yet; onViewCreated applies the permissions later.
                        permissions = wishlistPermissions.permissions;
                        applyPermissions();
                    } else {
                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT)
                                .show();
                        // Without the permissions the form cannot show the list's current
                        // visibility, so an HTTP error closes it through back navigation.
                        requireActivity().onBackPressed();
                    }
                }

                @Override
                public void onFailure(Call<WishlistPermissions> call, Throwable t) {
                    hideKeyboard();
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    // A failed fetch also shows its message and then leaves the screen.
                    requireActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Delivered on the main thread, because the views are animated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ViewAnimateEvent event) {
        ViewUtils.animateViews(viewsToAnimate, event.visible);
    }

    /**
     * Callback method for when an edit text gains or loses focus.
     * @param view the component that got or lost focus
     * @param hasFocus true if the component got focus or false if it lost focus
     */
    @OnFocusChange({ R.id.editTextWishListName, R.id.editTextWishListNote })
    void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setTranslationY(0);
        } else {
            TextInputEditText editText = (TextInputEditText) view;
            if (TextUtils.isEmpty(editText.getText())) {
                view.setTranslationY(getResources().getDimensionPixelSize(R.dimen.sign_in_field_v2_y));
                view.requestLayout();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on each resume, after the view and any restored text are in place.
        ViewUtils.raiseFilledFields(
                editTextWishListName,
                editTextWishListNote
        );
    }

    @OnTextChanged(R.id.editTextWishListName)
    void onTextChangedWishListName() {
        // Clears the error that onClickSave sets for an empty name.
        ViewUtils.clearError(textInputLayoutWishListName);
    }

    @OnTextChanged(R.id.editTextWishListNote)
    void onTextChangedWishListNote() {
        // Clears any error shown on the note field's layout.
        ViewUtils.clearError(textInputLayoutWishListNote);
    }

    /**
     * Runs on first display and again each time a picker is popped off the back stack. It resets
     * the radios to the public default, lets applyPermissions override them in edit mode, and
     * leaves the final reconciliation to onViewStateRestored.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A popup from an earlier view is anchored to a view that no longer exists.
        overflowMenu = null;
        if (showMenu) {
            imageViewMenu.setVisibility(View.VISIBLE);
        }
        if (wishList != null) {
            editTextWishListName.setText(wishList.Name);
        }
        // Public is the default for a new list, with both picker icons disabled until their option
        // is chosen.
        radioButtonPublic.setChecked(true);
        imageViewGroups.setEnabled(false);
        imageViewIndividual.setEnabled(false);
        if (wishList != null) {
            // The note is only filled when the stored note has text.
            if (!TextUtils.isEmpty(wishList.Notes)) {
                editTextWishListNote.setText(wishList.Notes);
            }
        }
        // When permissions are already loaded, this replaces the public default with the server's
        // choice.
        applyPermissions();
    }

    /**
     * Differs from createWishList in that permissions stays unset unless a choice produced ids.
     * Private sends an explicit empty list, while groups or individual with nothing picked leave
     * the field unassigned.
     */
    private void updateWishList(String wishListName, String wishListNote) {
        // Create an API request object.
        WishlistRequestUpdate request = new WishlistRequestUpdate();
        // Set the wish list name.
        request.title = wishListName;
        // Set the wish list note.
        request.description = wishListNote;
        // Check if the wish list is public.
        if (radioButtonPublic.isChecked()) {
            request.permissions = new ArrayList<>();
            WishlistPermissionModel permission = new WishlistPermissionModel("ffffffff-ffff-ffff-ffff-ffffffffffff", "group");
            request.permissions.add(permission);
        } else if (radioButtonGroups.isChecked()) {
            if (!CollectionUtils.isEmpty(selectedGroupIds)) {
                request.permissions = new ArrayList<>();
                for (String selectedGroupId : selectedGroupIds) {
                    WishlistPermissionModel permission = new WishlistPermissionModel(selectedGroupId, "group");
                    request.permissions.add(permission);
                }
            }
        } else if (radioButtonIndividual.isChecked()) {
            if (selectedUserId != null) {
                request.permissions = new ArrayList<>();
                WishlistPermissionModel permission = new WishlistPermissionModel(selectedUserId, "user");
                request.permissions.add(permission);
            }
        } else if (radioButtonPrivate.isChecked()) {
            request.permissions = new ArrayList<>();
        }
        // Get our API client.
        ApiService apiClient = ApiClient.getApi();
        // The update is addressed by the id from wishList.getValue().
        Call<Void> call = apiClient.updateWishlist(wishList.getValue(), request);
        call.enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideKeyboard();
                if (response.isSuccessful()) {
                    // Show a dialog with our success message to the user.
                    SuccessDialogFragment dialog = SuccessDialogFragment.newInstance(false, R.string.changes_saved, true);
                    dialog.show(requireFragmentManager(), "SuccessDialogFragment");
                    // Send an event.
                    EventBus.getDefault().post(new ExchangeEvents.WishListUpdatedEvent(wishListName, wishListNote));
                } else {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                hideKeyboard();
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Routes three request codes: 3001 for the groups picker, 3002 for the individual picker and
     * 3003 for delete confirmation. A picker's RESULT_OK stores its selection. Its RESULT_CANCELED
     * sets pendingResult so onViewStateRestored restores the earlier radio. Any other code goes to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (3001 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                selectedGroupIds = data.getStringArrayExtra("selectedGroupIds");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                pendingResult = true;
            }
        } else if (3002 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                selectedUserId = data.getStringExtra("selectedUserId");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                pendingResult = true;
            }
        } else if (3003 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Only a confirmed dialog deletes. Any other result leaves the list untouched.
                showLoadingIndicator();
                ApiService apiClient = ApiClient.getApi();
                Call<Void> call = apiClient.deleteWishlist(wishList.getValue());
                call.enqueue(new ApiCallback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        hideKeyboard();
                        if (response.isSuccessful()) {
                            // The confirmation dialog is looked up by the tag used in
                            // onDeleteMenuItem and dismissed before leaving.
                            Fragment fragment = requireFragmentManager().findFragmentByTag("DeleteConfirmationDialogFragment");
                            if (fragment instanceof DialogFragment) {
                                ((DialogFragment) fragment).dismiss();
                            }
                            Activity activity = requireActivity();
                            // Result code 3002 is set on the host activity before back navigation,
                            // so the caller that used start with request code 300 can read it once
                            // the activity finishes.
                            activity.setResult(3002);
                            activity.onBackPressed();
                        } else {
                            // A failed delete shows the message and keeps the screen open.
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        hideKeyboard();
                        Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After a cancelled picker, the radio recorded in checkedRadioId is restored. Example:
        // with public checked, tapping the groups icon records public and checks groups;
        // cancelling sets pendingResult, and this branch calls selectPublic.
        if (pendingResult) {
            switch (checkedRadioId) {
                case R.id.radioButtonGroups:
                    imageViewGroups.setEnabled(true);
                    showGroupsFragment(false);
                    break;
                case R.id.radioButtonIndividual:
                    imageViewIndividual.setEnabled(true);
                    showIndividualFragment(false);
                    break;
                case R.id.radioButtonPrivate:
                    selectPrivate();
                    break;
                case R.id.radioButtonPublic:
                    selectPublic();
                    break;
            }
            // Cleared so a later rebuild without a new picker result takes the other branch.
            pendingResult = false;
        } else {
            // A groups choice with no picked ids falls back to private. Example: the picker
            // returned OK with an empty array, so CollectionUtils.isEmpty is true and
            // selectPrivate runs.
            if (radioButtonGroups.isChecked()) {
                if (CollectionUtils.isEmpty(selectedGroupIds)) {
                    selectPrivate();
                } else {
                    imageViewGroups.setEnabled(true);
                }
            }
            // Same rule for individual: without a selectedUserId the form switches to private,
            // otherwise the individual icon is enabled.
            if (radioButtonIndividual.isChecked()) {
                if (selectedUserId == null) {
                    selectPrivate();
                } else {
                    imageViewIndividual.setEnabled(true);
                }
            }
        }
    }
}
