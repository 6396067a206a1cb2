/*
 * Connects EditExchangeDetailsFragment to its layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields and routes clicks on the save button to onClickSave.
 * unbind undoes this before the base binding undoes its own part. Each instance can unbind once; a
 * second call throws.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class EditExchangeDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private EditExchangeDetailsFragment target;
    private View saveView;

    public EditExchangeDetailsFragment_ViewBinding(final EditExchangeDetailsFragment target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field or method in that error.
        target.editTextExchangeTitle = Utils.findRequiredViewAsType(source, R.id.editTextExchangeTitle, "field 'editTextExchangeTitle'", EditText.class);
        target.editTextExchangeDescription = Utils.findRequiredViewAsType(source, R.id.editTextExchangeDescription, "field 'editTextExchangeDescription'", EditText.class);
        target.editTextSignUpDate = Utils.findRequiredViewAsType(source, R.id.editTextSignUpDate, "field 'editTextSignUpDate'", EditText.class);
        target.editTextExchangeDate = Utils.findRequiredViewAsType(source, R.id.editTextExchangeDate, "field 'editTextExchangeDate'", EditText.class);
        target.editTextBudget = Utils.findRequiredViewAsType(source, R.id.editTextBudget, "field 'editTextBudget'", EditText.class);
        saveView = Utils.findRequiredView(source, R.id.buttonSave, "method 'onClickSave'");
        // The debouncing listener keeps a quick double tap from calling onClickSave twice.
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSave();
            }
        });
    }

    @Override
    public void unbind() {
        EditExchangeDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.editTextExchangeTitle = null;
        target.editTextExchangeDescription = null;
        target.editTextSignUpDate = null;
        target.editTextExchangeDate = null;
        target.editTextBudget = null;
        // The listener is removed so the button no longer refers to the fragment after unbinding.
        saveView.setOnClickListener(null);
        saveView = null;
        super.unbind();
    }
}
