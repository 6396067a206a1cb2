/*
 * Binds the views of the start-a-gift-exchange screen to the fields of its fragment and routes
 * focus, text and click events from those views to the fragment's handler methods. The constructor
 * looks up each required view in the inflated layout and stores it on the fragment. It also keeps
 * its own references to the views it attached listeners to. unbind reverses that work once: it
 * nulls the fragment's fields, detaches the focus, text and click listeners it added, and then
 * hands off to the base binding.
 */
package com.brivato.elfdroid.feature.exchange;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CreateExchangeStartAGiftExchangeFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Fragment that receives the bound views; unbind sets it to null, and that null is how a
     * second unbind call is detected.
     */
    private CreateExchangeStartAGiftExchangeFragment target;

    /**
     * The name field is kept here as a plain View so unbind can still remove its listeners after
     * the fragment's typed field has been nulled.
     */
    private View editTextView;
    /**
     * Kept so unbind can remove this exact watcher instance, because removeTextChangedListener
     * matches the same object that was added.
     */
    private TextWatcher nameTextWatcher;
    private View nextButton;
    private View cancelButton;

    public CreateExchangeStartAGiftExchangeFragment_ViewBinding(CreateExchangeStartAGiftExchangeFragment layerListBinding, View view) {
        super(layerListBinding, view);
        this.target = layerListBinding;
        // findRequiredView throws with the description string in its message when the id is
        // missing from the layout, so a layout without one of these views fails at bind time
        // instead of at first use.
        View findRequiredView = Utils.findRequiredView(view, R.id.imageViewWelcomeElfWithPackages, "field 'imageViewWelcomeElfWithPackages'");
        layerListBinding.imageViewWelcomeElfWithPackages = Utils.castView(findRequiredView, R.id.imageViewWelcomeElfWithPackages, "field 'imageViewWelcomeElfWithPackages'", ImageView.class);
        layerListBinding.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        layerListBinding.constraintLayoutGroups = Utils.findRequiredViewAsType(view, R.id.constraintLayoutGroups, "field 'constraintLayoutGroups'", ConstraintLayout.class);
        layerListBinding.spinnerGroups = Utils.findRequiredViewAsType(view, R.id.spinnerGroups, "field 'spinnerGroups'", Spinner.class);
        layerListBinding.textInputLayoutGiftExchangeName = Utils.findRequiredViewAsType(view, R.id.textInputLayoutGiftExchangeName, "field 'textInputLayoutGiftExchangeName'", TextInputLayout.class);
        // One view backs a field and two handler methods, so it is looked up once, cast for the
        // field, and kept raw for removing listeners later.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.editTextGiftExchangeName, "field 'editTextGiftExchangeName', method 'onGiftExchangeNameFocusChanged', and method 'onGiftExchangeNameChanged'");
        layerListBinding.editTextGiftExchangeName = Utils.castView(findRequiredView2, R.id.editTextGiftExchangeName, "field 'editTextGiftExchangeName'", TextInputEditText.class);
        this.editTextView = findRequiredView2;
        findRequiredView2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                layerListBinding.onGiftExchangeNameFocusChanged(view, z);
            }
        });
        // Only onTextChanged forwards to the fragment, so the handler runs on each edit, including
        // text set from code; the before and after callbacks do nothing.
        this.nameTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                layerListBinding.onGiftExchangeNameChanged();
            }
        };
        ((TextView) findRequiredView2).addTextChangedListener(this.nameTextWatcher);
        this.nextButton = Utils.findRequiredView(view, R.id.buttonNextEventInfo, "method 'onClickNextEventInfo'");
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a quick double tap runs onClickNextEventInfo once.
        this.nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                layerListBinding.onClickNextEventInfo();
            }
        });
        this.cancelButton = Utils.findRequiredView(view, R.id.buttonCancel, "method 'onClickCancel'");
        this.cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                layerListBinding.onClickCancel();
            }
        });
        // listFilteringNull builds the list while leaving out null entries; here the list holds
        // the single heading text view.
        layerListBinding.viewsToAnimate = Utils.listFilteringNull(Utils.findRequiredView(view, R.id.textViewStartAGiftExchange, "field 'viewsToAnimate'"));
    }

    @Override
    public void unbind() {
        CreateExchangeStartAGiftExchangeFragment layerListBinding = this.target;
        // A null target means unbind has already run, so control falls through to the exception
        // instead of clearing twice.
        if (layerListBinding != null) {
            this.target = null;
            layerListBinding.imageViewWelcomeElfWithPackages = null;
            layerListBinding.progressBar = null;
            layerListBinding.constraintLayoutGroups = null;
            layerListBinding.spinnerGroups = null;
            layerListBinding.textInputLayoutGiftExchangeName = null;
            layerListBinding.editTextGiftExchangeName = null;
            layerListBinding.viewsToAnimate = null;
            // Listeners come off the views this binding kept, so those views stop calling into the
            // fragment once it is unbound.
            this.editTextView.setOnFocusChangeListener(null);
            ((TextView) this.editTextView).removeTextChangedListener(this.nameTextWatcher);
            this.nameTextWatcher = null;
            this.editTextView = null;
            this.nextButton.setOnClickListener(null);
            this.nextButton = null;
            this.cancelButton.setOnClickListener(null);
            this.cancelButton = null;
            // The base binding is cleared only after this class's own fields and listeners.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
