/*
 * Shows a user why they can't take part in a gift exchange: the exchange image and title, the
 * organizer's name and picture, how many prior exchanges the exchange requires and how many the
 * user has completed. newInstance stores the serialized exchange under the "data" argument.
 * onViewCreated calls the superclass first and then populateViews, which reads the bound views and
 * the inherited exchange field.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.ToolbarConfig;
import i6.KeyboardUtils;

public class ExchangeRequirementsAreNotMetFragment extends ExchangeBaseFragment {

    @BindView(R.id.imageViewGiftExchangeImage)
    ImageView imageViewGiftExchangeImage;
    @BindView(R.id.exchange_basic_info_name)
    TextView exchangeName;
    @BindView(R.id.exchange_organizer_name)
    TextView organizerName;
    @BindView(R.id.exchange_organizer_image)
    ImageView organizerIcon;
    @BindView(R.id.textViewPriorExchangesRequired)
    TextView textViewPriorExchangesRequired;
    @BindView(R.id.textViewCompletedExchanges)
    TextView textViewCompletedExchanges;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_requirements_are_not_met;
    }

    /**
     * The JSON string is stored unchanged under the "data" key and is the only argument this
     * fragment sets.
     */
    public static ExchangeRequirementsAreNotMetFragment newInstance(String serializedJson) {
        ExchangeRequirementsAreNotMetFragment fragment = new ExchangeRequirementsAreNotMetFragment();
        Bundle args = new Bundle();
        args.putString("data", serializedJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        populateViews();
    }

    private void populateViews() {
        // The image URLs and the numbers 1 and 4 are passed to KeyboardUtils.loadImage unchanged.
        KeyboardUtils.loadImage(exchange.exchange.imageUrlOrDefault(), 1, imageViewGiftExchangeImage);

        exchangeName.setText(exchange.exchange.title);
        organizerName.setText(exchange.organizer.buildName());

        KeyboardUtils.loadImage(exchange.organizer.imageUrl, 4, organizerIcon);
        // The required count is formatted into the string resource as it stands, including 0.
        textViewPriorExchangesRequired.setText(getString(R.string.exchange_requirements_prior_exchanges_required, exchange.settings.priorExchangesRequired));

        int completedExchanges = exchange.completedExchanges;
        // Any count of 0 or less shows the plain no-completed-exchanges text. For example, 0 picks
        // that message, while 3 is formatted into the counted message.
        if (completedExchanges > 0) {
            textViewCompletedExchanges.setText(getString(R.string.exchange_requirements_completed_exchanges, completedExchanges));
        } else {
            textViewCompletedExchanges.setText(getString(R.string.exchange_requirements_no_completed_exchanges));
        }
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        // The toolbar title is the same exchange title that is shown in the page body.
        return new ToolbarConfig(false, exchange.exchange.title);
    }
}
