/*
 * Connects CreateExchangeNameFragment to its inflated layout in the ButterKnife manner. The
 * constructor fills the four view fields and routes the Next and Cancel buttons to onClickNext and
 * onClickCancel, and unbind undoes all of it. The base class binds its own members first in the
 * constructor and releases them last in unbind.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class CreateExchangeNameFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CreateExchangeNameFragment target;

    private View viewNext;
    private View viewCancel;

    public CreateExchangeNameFragment_ViewBinding(final CreateExchangeNameFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is absent from the layout or the view
        // has a different type.
        target.organizerParticipate = Utils.findRequiredViewAsType(source, R.id.exchange_name_organizer_participate, "field 'organizerParticipate'", AppCompatCheckBox.class);
        target.groupSpinner = Utils.findRequiredViewAsType(source, R.id.exchange_name_group_spinner, "field 'groupSpinner'", AppCompatSpinner.class);
        target.groupNameEdit = Utils.findRequiredViewAsType(source, R.id.exchange_name_group_edit, "field 'groupNameEdit'", EditText.class);
        target.exchangeName = Utils.findRequiredViewAsType(source, R.id.exchange_name_name, "field 'exchangeName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.exchange_button_next, "method 'onClickNext'");
        viewNext = view;
        // DebouncingOnClickListener drops a click that follows too closely on another, so a double
        // tap does not advance the flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.exchange_button_cancel, "method 'onClickCancel'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        CreateExchangeNameFragment target = this.target;
        // A second unbind throws instead of running. The target field is cleared first, and the
        // work continues on the local copy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.organizerParticipate = null;
        target.groupSpinner = null;
        target.groupNameEdit = null;
        target.exchangeName = null;

        // Removing the listeners releases the anonymous classes that hold the fragment.
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

        super.unbind();
    }
}
