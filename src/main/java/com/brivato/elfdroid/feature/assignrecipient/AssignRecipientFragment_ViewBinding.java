/*
 * Extends the list-with-search binding by wiring the title text and attaching debounced click
 * listeners that call onClickCancel and onClickAssign. The buttons are looked up only for their
 * clicks and are not stored on the fragment, so their views are held here for unbind to detach.
 */
package com.brivato.elfdroid.feature.assignrecipient;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch_ViewBinding;

public class AssignRecipientFragment_ViewBinding extends RecyclerFragmentWithSearch_ViewBinding {
    private AssignRecipientFragment target;

    private View viewButtonCancel;
    private View viewButtonAssign;

    public AssignRecipientFragment_ViewBinding(final AssignRecipientFragment target, View source) {
        super(target, source);

        this.target = target;

        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
        viewButtonCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonAssign, "method 'onClickAssign'");
        viewButtonAssign = view;
        // target is the final parameter, so the listener keeps calling the fragment until unbind
        // removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAssign();
            }
        });
    }

    @Override
    public void unbind() {
        AssignRecipientFragment target = this.target;
        // Calling unbind twice throws, since the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textViewTitle = null;

        viewButtonCancel.setOnClickListener(null);
        viewButtonCancel = null;
        viewButtonAssign.setOnClickListener(null);
        viewButtonAssign = null;

        // The parent's bindings are released last, after this class's own fields and listeners.
        super.unbind();
    }
}
