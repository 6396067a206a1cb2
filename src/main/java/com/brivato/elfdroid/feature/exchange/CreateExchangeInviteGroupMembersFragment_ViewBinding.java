/*
 * Connects the fragment's bound fields and click handlers to the inflated layout and releases them
 * on unbind. The constructor looks up each required view and attaches debouncing listeners for
 * invite, select all and deselect all. unbind nulls the fields, removes those listeners and then
 * runs the base unbind. Calling unbind a second time throws IllegalStateException.
 */
package com.brivato.elfdroid.feature.exchange;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class CreateExchangeInviteGroupMembersFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Cleared in unbind. A null value marks the bindings as already released.
     */
    private CreateExchangeInviteGroupMembersFragment target;

    /**
     * Kept only so unbind can detach the listeners set in the constructor.
     */
    private View buttonInviteView;
    private View selectAllView;
    private View deselectAllView;

    public CreateExchangeInviteGroupMembersFragment_ViewBinding(final CreateExchangeInviteGroupMembersFragment target,
                                                                View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted
        // string names the field in that error.
        target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
        target.textViewGroupName = Utils.findRequiredViewAsType(source, R.id.textViewGroupName, "field 'textViewGroupName'", TextView.class);
        target.textViewInvitationsCounter = Utils.findRequiredViewAsType(source, R.id.textViewInvitationsCounter, "field 'textViewInvitationsCounter'", TextView.class);
        target.listViewGroupMembers = Utils.findRequiredViewAsType(source, R.id.listViewGroupMembers, "field 'listViewGroupMembers'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.buttonInvite, "field 'buttonInvite' and method 'onClickInvite'");
        target.buttonInvite = Utils.castView(view, R.id.buttonInvite, "field 'buttonInvite'", Button.class);
        buttonInviteView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so rapid taps don't invite twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInvite();
            }
        });
        // Select all and deselect all have no field on the fragment; the view is kept only for
        // unbind.
        view = Utils.findRequiredView(source, R.id.textViewSelectAll, "method 'onSelectAll'");
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.textViewDeselectAll, "method 'onDeselectAll'");
        deselectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeselectAll();
            }
        });
    }

    @Override
    public void unbind() {
        CreateExchangeInviteGroupMembersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewSwitcher = null;
        target.textViewGroupName = null;
        target.textViewInvitationsCounter = null;
        target.listViewGroupMembers = null;
        target.buttonInvite = null;

        buttonInviteView.setOnClickListener(null);
        buttonInviteView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        deselectAllView.setOnClickListener(null);
        deselectAllView = null;

        // The base class is unbound last, after this class's own references are released.
        super.unbind();
    }
}
