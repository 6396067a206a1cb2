/*
 * Builds the form for creating a wish list. On view creation it asks AdminApi for groups and wish
 * list types. The matching EventBus responses arrive on the main thread, and each one wraps its
 * list in an ArrayAdapter and attaches it to a spinner. Changing the selected type shows or hides
 * the access section. The add button checks the name and sends saveWishList, and the
 * SaveWishlistResponse then raises the wish list count stored in Realm and pops the back stack.
 * The adapters are kept in fields, so a recreated view reuses them without new requests, and
 * onGroupAdapterReady lets subclasses act once groups are attached.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.Group;
import com.brivato.elfdroid.models.http.GroupsResponse;
import com.brivato.elfdroid.models.http.SaveWishlistResponse;
import com.brivato.elfdroid.models.http.WishlistType;
import com.brivato.elfdroid.models.http.WishlistTypesResponse;
import com.brivato.elfdroid.models.realm.AccountStatistics;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import io.realm.Realm;

import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;

public class AddWishListFragment extends BaseFragment
{
    @BindView(R.id.create_wishlist_type)
    protected Spinner typeSpinner;

    @BindView(R.id.create_wishlist_access)
    protected Spinner groupSpinner;

    @BindView(R.id.create_wishlist_name)
    protected EditText name;

    @BindView(R.id.create_wishlist_notes)
    protected EditText notes;

    @BindView(R.id.who_can_see_it)
    protected View whoCanSeeIt;

    /**
     * Both stay null until their response event arrives; they outlive the view, which lets
     * onViewCreated reattach them instead of fetching again.
     */
    private ArrayAdapter<Group> groupAdapter;
    private ArrayAdapter<WishlistType> wishTypeAdapter;

    /**
     * Runs inside a transaction the caller opens and touches only the first AccountStatistics row,
     * e.g. a count of 4 becomes 5; with no row stored nothing changes.
     */
    private static void incrementWishListCount(Realm realm)
    {
        AccountStatistics accountStatistics = realm.where(AccountStatistics.class).findFirst();
        if (accountStatistics != null)
        {
            accountStatistics.setWishListCount(accountStatistics.getWishListCount() + 1);
        }
    }

    /**
     * Attaches the wishTypeAdapter field to the type spinner and reacts to each selection change.
     */
    protected void setupTypeSpinner(SpinnerAdapter adapter)
    {
        typeSpinner.setAdapter(wishTypeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                WishlistType selectedWishType = (WishlistType) ((Spinner)parent).getAdapter().getItem(position);
                // Type id 3 hides the access section; every other type id shows it.
                whoCanSeeIt.setVisibility(selectedWishType.WishlistTypeID != 3 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    /**
     * Empty hook, called right after the group adapter is set on its spinner, both for a fresh
     * response and for a reused adapter.
     */
    protected void onGroupAdapterReady(ArrayAdapter<Group> adapter)
    {
    }

    @Override
    protected ToolbarConfig getToolbarConfig()
    {
        return new ToolbarConfig(false, getString(R.string.add_wish_list));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_create_wishlist;
    }

    @OnClick(R.id.create_wishlist_add)
    public void clickAdd()
    {
        // Nothing is sent until both lists have loaded and each spinner has a selection;
        // getSelectedItemPosition is negative when nothing is selected.
        if (groupAdapter != null && wishTypeAdapter != null &&
            groupSpinner.getSelectedItemPosition() >= 0 && typeSpinner.getSelectedItemPosition() >= 0)
        {
            long groupId = groupAdapter.getItem(groupSpinner.getSelectedItemPosition()).GroupID;
            long typeId = wishTypeAdapter.getItem(typeSpinner.getSelectedItemPosition()).WishlistTypeID;
            String description = notes.getText().toString();
            String name = this.name.getText().toString();
            // Only an empty name is rejected here; the length check lets a name of spaces through.
            if (name.length() == 0)
            {
                showErrorResource(R.string.name_required);
            }
            else
            {
                clearError();
                showLoadingIndicator();
                // Id 0 is passed for a new list, while the edit subclass passes the existing id;
                // the result comes back later as a SaveWishlistResponse event.
                AdminApi.getInstance().saveWishList(0, name, typeId, groupId, description);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // A null type adapter means the lists were never loaded, so both requests go out;
        // otherwise the kept adapters are reattached, and the group adapter can still be null if
        // only the types had arrived.
        if (wishTypeAdapter == null)
        {
            // Go get the lists needed for the spinners
            AdminApi.getInstance().requestGroups();
            AdminApi.getInstance().requestWishlistTypes();
        }
        else
        {
            setupTypeSpinner(wishTypeAdapter);
            if (groupAdapter != null)
            {
                groupSpinner.setAdapter(groupAdapter);
                onGroupAdapterReady(groupAdapter);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupsResponse event)
    {
        // A response can arrive after the fragment is detached; without an activity there is no
        // Context to build the adapter, so the event is dropped.
        if (getActivity() == null)
        {
            return;
        }

        groupAdapter = new ArrayAdapter<>(
                getActivity(),
                R.layout.custom_spiner_item,
                event.Groups);
        // custom_spiner_item draws the closed spinner, while the platform layout draws each row of
        // the open dropdown.
        groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setAdapter(groupAdapter);

        onGroupAdapterReady(groupAdapter);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WishlistTypesResponse event)
    {
        if (getActivity() == null)
        {
            return;
        }

        wishTypeAdapter = new ArrayAdapter<>(
                getActivity(),
                R.layout.custom_spiner_item,
                event.WishlistTypes);
        wishTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setupTypeSpinner(wishTypeAdapter);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SaveWishlistResponse event)
    {
        // The Realm instance is opened and closed around this single transaction;
        // executeTransaction commits the increment, or rolls it back if it throws.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> incrementWishListCount(r));
        realm.close();
        hideKeyboard();
        // Any SaveWishlistResponse delivered here leads back to the previous screen once the count
        // is updated.
        getFragmentManager().popBackStack();
    }
}
