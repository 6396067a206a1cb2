/*
 * Reuses the create form to edit an existing list, received as the "WISH_LIST" parcelable
 * argument. After the parent attaches the spinners, the overridden hooks select the list's current
 * type and first group. Saving goes through the options menu, while the inherited bottom button is
 * relabelled and turned red so that it deletes the list after a confirmation dialog. On success
 * the save and delete responses pop the back stack and report to a WishListListener if one is set.
 * Deleting also lowers the wish list count stored in Realm.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SpinnerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.DeleteWishListResponse;
import com.brivato.elfdroid.models.http.Group;
import com.brivato.elfdroid.models.http.SaveWishlistResponse;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.models.http.WishlistType;
import com.brivato.elfdroid.models.realm.AccountStatistics;
import com.brivato.elfdroid.ui.ToolbarConfig;

import io.realm.Realm;

import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;

public class EditWishListFragment extends AddWishListFragment {

    /**
     * The same button the parent wires to clickAdd; here it starts a deletion.
     */
    @BindView(R.id.create_wishlist_add)
    public Button mBtnSave;
    /**
     * Read from the arguments in onViewCreated; the spinner hooks use its type id and group ids to
     * choose the starting selections, and saveChanges writes the edits back into it.
     */
    private WishList wishList;
    /**
     * Each callback below is skipped while this is null.
     */
    private WishListListener listener;

    public interface WishListListener {
        void onWishListSaved(WishList wishList);

        void onWishListDeleted(WishList wishList);
    }

    /**
     * Mirrors the parent's increment: a count of 5 becomes 4, and nothing changes when no
     * AccountStatistics row exists.
     */
    private static void decrementWishListCount(Realm realm) {
        AccountStatistics accountStatistics = realm.where(AccountStatistics.class).findFirst();
        if (accountStatistics != null) {
            accountStatistics.setWishListCount(accountStatistics.getWishListCount() - 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_wishlist;
    }

    /**
     * Only the first group id is matched; if no group in the adapter has it, the spinner keeps its
     * default selection. Passing false selects without animation.
     */
    @Override
    public void onGroupAdapterReady(ArrayAdapter<Group> adapter) {
        long[] groupIds = wishList.GroupIds;
        if (groupIds != null && groupIds.length > 0) {
            long selectedGroupId = groupIds[0];
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                Group group = adapter.getItem(i);
                if (group.GroupID == selectedGroupId) {
                    groupSpinner.setSelection(i, false);
                    break;
                }
            }
        }
    }

    /**
     * Falls back to index 0 when no type matches; e.g. type ids [1, 2, 3] with the list's type 2
     * select index 1.
     */
    @Override
    protected void setupTypeSpinner(SpinnerAdapter adapter) {
        super.setupTypeSpinner(adapter);
        int count = adapter.getCount();
        int selectedTypeIndex = 0;
        for (int i = 0; i < count; i++) {
            WishlistType wishlistType = (WishlistType) adapter.getItem(i);
            if (wishlistType.WishlistTypeID == wishList.WishListTypeId) {
                selectedTypeIndex = i;
                break;
            }
        }
        typeSpinner.setSelection(selectedTypeIndex);
    }

    /**
     * Reads both spinner selections and the form text; an empty name only shows an error.
     * Otherwise the edits are copied into wishList, so the listener receives the updated object,
     * and the save is sent with the list's existing id.
     */
    public void saveChanges() {
        clearError();
        showLoadingIndicator();
        groupSpinner.getSelectedItemPosition();
        typeSpinner.getSelectedItemPosition();
        Group group = (Group) groupSpinner.getSelectedItem();
        WishlistType wishlistType = (WishlistType) typeSpinner.getSelectedItem();
        long groupId = group.GroupID;
        long typeId = wishlistType.WishlistTypeID;
        String description = notes.getText().toString();
        String wishName = name.getText().toString();
        if (wishName.length() == 0) {
            showErrorResource(R.string.name_required);
        } else {
            wishList.Name = wishName;
            wishList.WishListTypeId = typeId;
            wishList.Notes = description;
            // The group list is replaced by one element holding the selected group.
            wishList.GroupIds = new long[]{((Group) groupSpinner.getSelectedItem()).GroupID};
            AdminApi.getInstance().saveWishList(wishList.WishListId, wishName, typeId, groupId, description);
        }
    }

    /**
     * Replaces the parent's add action: the bottom button now asks for confirmation, and only the
     * positive choice sends the delete request.
     */
    @Override
    @OnClick(R.id.create_wishlist_add)
    public void clickAdd() {
        showConfirmDialog(R.string.confirm_deletion_dialog_title,
                R.string.confirm_deletion_dialog_text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showLoadingIndicator();
                        AdminApi.getInstance().deleteWishList(wishList.WishListId);
                    }
                });
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, getString(R.string.edit_wish_list));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the save item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_edit_wish_list, menu);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteWishListResponse response) {
        hideKeyboard();
        // Only a successful deletion pops the screen, notifies the listener and lowers the stored
        // count.
        if (response.Succeeded) {
            getFragmentManager().popBackStack();
            if (listener != null) {
                listener.onWishListDeleted(wishList);
            }
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(r -> decrementWishListCount(r));
            realm.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_edit_wish_list_save) {
            Log.d(getClass().getSimpleName(), "onOptionsItemSelected: ");
            saveChanges();
        }
        // Returning false lets normal menu handling go on for every item, including save.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the save item does not appear.
        setHasOptionsMenu(true);
        mBtnSave.setText(R.string.remove_wish_list);
        mBtnSave.setBackgroundColor(Color.RED);
        wishList = getArguments().getParcelable("WISH_LIST");
        name.setText(wishList.Name);
        // Null notes are shown as empty text.
        notes.setText(wishList.Notes == null ? "" : wishList.Notes);
    }

    /**
     * Replaces the parent's handler, so editing leaves the stored wish list count unchanged; only
     * a successful save pops the screen.
     */
    @Override
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SaveWishlistResponse event) {
        hideKeyboard();
        if (event.Succeeded) {
            getFragmentManager().popBackStack();
            if (listener != null) {
                listener.onWishListSaved(wishList);
            }
        }
    }
}
