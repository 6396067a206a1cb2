/*
 * Connects ExchangeInvitationDetailsFragment to its layout. It assigns each text, image, checkbox
 * and container view to the matching fragment field. Taps on the join and decline buttons are
 * forwarded to onClickJoin and onClickDecline through debouncing listeners. The two button views
 * are kept so that unbind can remove their listeners. unbind nulls every field the constructor set
 * and then lets the base binding clear what it bound.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class ExchangeInvitationDetailsFragment_ViewBinding extends ExchangeBaseFragment_ViewBinding {
    private ExchangeInvitationDetailsFragment target;
    private View joinButtonView;
    private View declineButtonView;

    public ExchangeInvitationDetailsFragment_ViewBinding(final ExchangeInvitationDetailsFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws, naming the quoted field or method, if the id is absent or the view
        // has the wrong type. A layout missing one of these ids therefore fails when the binding
        // is created rather than later in populateViews.
        target.signUpText = Utils.findRequiredViewAsType(source, R.id.exchange_sign_up_text, "field 'signUpText'", TextView.class);
        target.textViewExchangeDate = Utils.findRequiredViewAsType(source, R.id.exchange_date_text, "field 'textViewExchangeDate'", TextView.class);
        target.deliveryText = Utils.findRequiredViewAsType(source, R.id.exchange_delivery_text, "field 'deliveryText'", TextView.class);
        target.rulesText = Utils.findRequiredViewAsType(source, R.id.exchange_rules_text, "field 'rulesText'", TextView.class);
        // The rules row and the buttons wrapper are bound as plain View, since the fragment only
        // changes their visibility.
        target.rulesTextRow = Utils.findRequiredView(source, R.id.exchange_details_rules_wrapper, "field 'rulesTextRow'");
        target.spendingLimitText = Utils.findRequiredViewAsType(source, R.id.exchange_spending_text, "field 'spendingLimitText'", TextView.class);
        target.exchangeName = Utils.findRequiredViewAsType(source, R.id.exchange_basic_info_name, "field 'exchangeName'", TextView.class);
        target.exchangeDescription = Utils.findRequiredViewAsType(source, R.id.exchange_basic_info_description, "field 'exchangeDescription'", TextView.class);
        target.organizerName = Utils.findRequiredViewAsType(source, R.id.exchange_organizer_name, "field 'organizerName'", TextView.class);
        target.organizerIcon = Utils.findRequiredViewAsType(source, R.id.exchange_organizer_image, "field 'organizerIcon'", ImageView.class);
        target.checkBoxWillShipInternationally = Utils.findRequiredViewAsType(source, R.id.checkBoxWillShipInternationally, "field 'checkBoxWillShipInternationally'", CheckBox.class);
        target.buttonsWrapper = Utils.findRequiredView(source, R.id.exchange_details_buttons_wrapper, "field 'buttonsWrapper'");
        View view = Utils.findRequiredView(source, R.id.exchange_join_button, "method 'onClickJoin'");
        this.joinButtonView = view;
        // Debounced, so a rapid double tap does not call onClickJoin twice and send two accept
        // requests; the decline listener below works the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickJoin();
            }
        });

        view = Utils.findRequiredView(source, R.id.exchange_decline_button, "method 'onClickDecline'");
        this.declineButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDecline();
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeInvitationDetailsFragment target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // After this point any fragment code that touches these views sees null, so it must
            // not run once the view has been torn down.
            this.target = null;
            target.signUpText = null;
            target.textViewExchangeDate = null;
            target.deliveryText = null;
            target.rulesText = null;
            target.rulesTextRow = null;
            target.spendingLimitText = null;
            target.exchangeName = null;
            target.exchangeDescription = null;
            target.organizerName = null;
            target.organizerIcon = null;
            target.checkBoxWillShipInternationally = null;
            target.buttonsWrapper = null;
            // Removing the listeners stops the button views from holding the fragment through the
            // anonymous forwarding listeners.
            joinButtonView.setOnClickListener(null);
            this.joinButtonView = null;
            declineButtonView.setOnClickListener(null);
            this.declineButtonView = null;
            super.unbind();
        }
    }
}
