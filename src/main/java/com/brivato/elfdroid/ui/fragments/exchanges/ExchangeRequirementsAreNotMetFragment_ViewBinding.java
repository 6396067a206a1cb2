/*
 * Connects the six view fields of ExchangeRequirementsAreNotMetFragment to views in the inflated
 * layout, and clears them again on unbind. The constructor lets the base binding bind its own
 * fields first, then looks up each view by id. That lookup fails if a view is missing or has the
 * wrong type. unbind reverses the order: this class's fields are cleared first, then the base
 * ones, and it may run only once.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class ExchangeRequirementsAreNotMetFragment_ViewBinding extends ExchangeBaseFragment_ViewBinding {
    /**
     * Held until unbind; a null here is how a repeated unbind is detected.
     */
    private ExchangeRequirementsAreNotMetFragment target;

    public ExchangeRequirementsAreNotMetFragment_ViewBinding(ExchangeRequirementsAreNotMetFragment target, View source) {
        super(target, source);

        this.target = target;

        // The quoted text names the field in the error raised when the id is missing or has the
        // wrong type.
        target.imageViewGiftExchangeImage = Utils.findRequiredViewAsType(source, R.id.imageViewGiftExchangeImage, "field 'imageViewGiftExchangeImage'", ImageView.class);
        target.exchangeName = Utils.findRequiredViewAsType(source, R.id.exchange_basic_info_name, "field 'exchangeName'", TextView.class);
        target.organizerName = Utils.findRequiredViewAsType(source, R.id.exchange_organizer_name, "field 'organizerName'", TextView.class);
        target.organizerIcon = Utils.findRequiredViewAsType(source, R.id.exchange_organizer_image, "field 'organizerIcon'", ImageView.class);
        target.textViewPriorExchangesRequired = Utils.findRequiredViewAsType(source, R.id.textViewPriorExchangesRequired, "field 'textViewPriorExchangesRequired'", TextView.class);
        target.textViewCompletedExchanges = Utils.findRequiredViewAsType(source, R.id.textViewCompletedExchanges, "field 'textViewCompletedExchanges'", TextView.class);
    }

    @Override
    public void unbind() {
        ExchangeRequirementsAreNotMetFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so a second unbind call throws instead of repeating the work.
        this.target = null;

        target.imageViewGiftExchangeImage = null;
        target.exchangeName = null;
        target.organizerName = null;
        target.organizerIcon = null;
        target.textViewPriorExchangesRequired = null;
        target.textViewCompletedExchanges = null;

        // Base bindings are released last, the reverse of the constructor's order.
        super.unbind();
    }
}
