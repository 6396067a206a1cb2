/*
 * Connects CreateChildAccountsFragment to its inflated layout. The constructor looks up each
 * required view by ID, casts it into the fragment's fields, and wires debouncing click listeners
 * on the birthday row and the create button to the fragment's handlers. unbind reverses this by
 * nulling the fields and listeners, and it may run only once per binding.
 */
package com.brivato.elfdroid.ui.fragments.childaccount;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class CreateChildAccountsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set in the constructor and cleared by unbind; null marks the binding as released.
     */
    private CreateChildAccountsFragment target;

    /**
     * Kept so unbind can remove the click listeners it attached.
     */
    private View birthdayWrapperView;
    private View createButtonView;

    public CreateChildAccountsFragment_ViewBinding(final CreateChildAccountsFragment target, View source) {
        super(target, source);

        this.target = target;

        // The description string names the field in the error raised when the ID is missing from
        // the layout or the view has the wrong type.
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passwordView'", TextView.class);
        target.usernameView = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'usernameView'", TextView.class);
        target.firstView = Utils.findRequiredViewAsType(source, R.id.edit_first_name, "field 'firstView'", TextView.class);
        target.lastView = Utils.findRequiredViewAsType(source, R.id.edit_last_name, "field 'lastView'", TextView.class);
        target.birthdayText = Utils.findRequiredViewAsType(source, R.id.text_birthday, "field 'birthdayText'", TextView.class);
        target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_gender, "field 'genderSpinner'", Spinner.class);

        View temp;
        temp = Utils.findRequiredView(source, R.id.birthday_wrapper, "method 'onClickBirthday'");
        birthdayWrapperView = temp;
        // DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so a
        // double tap calls the handler once.
        temp.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickBirthday(v);
                    }
                });
        temp = Utils.findRequiredView(source, R.id.btn_create_child_account, "method 'onClickCreateChildAccount'");
        createButtonView = temp;
        temp.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickCreateChildAccount();
                    }
                });
        // The create button is both a click target and the only entry in viewsToAnimate;
        // listFilteringNull wraps it in a list that holds no null entries.
        target.viewsToAnimate = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.btn_create_child_account, "field 'viewsToAnimate'"));
    }

    @Override
    public void unbind() {
        CreateChildAccountsFragment target = this.target;
        // A second unbind throws here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.passwordView = null;
        target.usernameView = null;
        target.firstView = null;
        target.lastView = null;
        target.birthdayText = null;
        target.genderSpinner = null;
        target.viewsToAnimate = null;

        birthdayWrapperView.setOnClickListener(null);
        birthdayWrapperView = null;
        createButtonView.setOnClickListener(null);
        createButtonView = null;

        // The base binding is released last, after this class's own fields and listeners.
        super.unbind();
    }
}
