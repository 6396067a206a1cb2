/*
 * Base for exchange screens. It parses the exchange JSON from the "data" argument in onCreate.
 * When the layout has a frameLayoutContainer, it places a single ExchangeDetailsHeaderFragment
 * there as a child fragment.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import utils.JsonHelper;

public abstract class ExchangeBaseFragment extends BaseFragment {

    @BindView(R.id.frameLayoutContainer)
    FrameLayout frameLayoutContainer;

    /**
     * The raw JSON is kept alongside the parsed model so the header is built from the same string.
     */
    protected String dataJson;
    protected ExchangeObjectsModel exchange;
    protected ExchangeDetailsHeaderFragment headerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataJson = requireArguments().getString("data");
        exchange = JsonHelper.converter.fromJson(dataJson, ExchangeObjectsModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looks up the header by tag first, because the child fragment manager restores an earlier
        // header after recreation. Adding another would put a second header in the container.
        if (headerFragment == null) {
            headerFragment = (ExchangeDetailsHeaderFragment) getChildFragmentManager().findFragmentByTag("ExchangeDetailsHeaderFragment");
        }
        // The container is bound as optional, so subclasses whose layout lacks it get no header.
        if (frameLayoutContainer != null && headerFragment == null) {
            headerFragment = ExchangeDetailsHeaderFragment.newInstance(dataJson);
            getChildFragmentManager().beginTransaction().add(R.id.frameLayoutContainer, headerFragment, "ExchangeDetailsHeaderFragment")
                    .commit();
        }
    }

}
