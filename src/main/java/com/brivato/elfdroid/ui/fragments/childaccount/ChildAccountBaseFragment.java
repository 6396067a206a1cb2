package com.brivato.elfdroid.ui.fragments.childaccount;

import android.widget.Toast;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import i6.DialogHelper;

/**
 * Base of the screens that add a child account: the progress dialog while the request runs, and
 * the confirmation once the child is added.
 */
public abstract class ChildAccountBaseFragment extends BaseFragment {
    protected void showProgress() {
        DialogHelper.showProgress(getContext());
    }

    protected void hideProgress() {
        DialogHelper.hideProgress();
    }

    protected void onChildAccountAdded(Person child) {
        Toast.makeText(getContext(), getString(R.string.child_account_added, child.getFullName()), Toast.LENGTH_SHORT).show();
    }
}
