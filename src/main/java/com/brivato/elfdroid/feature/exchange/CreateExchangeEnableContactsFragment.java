/*
 * Asks the user whether to grant contacts access and reports the outcome to the activity, which
 * must implement ContactPickerListener. Allow starts a READ_CONTACTS request with code 42. Only a
 * granted first result for that code calls onContactsPermission(true); skipping and every other
 * result call onSkipContacts.
 */
package com.brivato.elfdroid.feature.exchange;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import contacts.ContactPickerListener;

public class CreateExchangeEnableContactsFragment extends BaseFragment {

    private ContactPickerListener permissionListener;

    public static CreateExchangeEnableContactsFragment newInstance() {
        return new CreateExchangeEnableContactsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_exchange_enable_contacts;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.permissionListener = (ContactPickerListener) context;
    }

    @OnClick(R.id.buttonAllow)
    public void onAllow() {
        // The request code 42 must match the check in onRequestPermissionsResult, or a grant would
        // be reported as a skip.
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 42);
    }

    @OnClick(R.id.buttonSkip)
    public void onSkip() {
        permissionListener.onSkipContacts();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // an empty result means the request was cancelled
        if (42 == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionListener.onContactsPermission(true);
        } else {
            permissionListener.onSkipContacts();
        }
    }
}
