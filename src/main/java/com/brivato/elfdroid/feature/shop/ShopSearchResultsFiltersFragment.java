/*
 * Lets the user pick a price range and, when the session has no market, a set of stores, then
 * returns them as "price" and "merchants" extras on an OK result. Spinner positions index two
 * parallel lists: values are sent and labels are shown, and position 0 means no bound. The spinner
 * listeners keep the minimum below the maximum. When they conflict, the other spinner is reset to
 * 0. restoreSelections turns the incoming filter back into positions, and onClickApply encodes the
 * positions in the same format.
 */
package com.brivato.elfdroid.feature.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.MoneyModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import e1.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopSearchResultsFiltersFragment extends BaseFragment {
    @BindView(R.id.spinnerPriceMin)
    Spinner spinnerPriceMin;
    @BindView(R.id.spinnerPriceMax)
    Spinner spinnerPriceMax;
    @BindView(R.id.textViewStore)
    TextView textViewStore;
    @BindView(R.id.linearLayoutStores)
    LinearLayout linearLayoutStores;

    /**
     * Either "min" or "min,max" using strings from priceValues, e.g. "10,50"; null means no price
     * filter.
     */
    private String priceFilter;
    /**
     * Comma-separated store domains; each recognised one ticks its checkbox.
     */
    private String merchantsFilter;
    private String currency;
    /**
     * priceValues and priceLabels must stay the same length and order, because one spinner
     * position indexes both.
     */
    private List<String> priceValues;
    private List<String> priceLabels;

    public static ShopSearchResultsFiltersFragment newInstance(String priceFilter, String merchantsFilter) {
        ShopSearchResultsFiltersFragment fragment = new ShopSearchResultsFiltersFragment();

        Bundle bundle = new Bundle();
        if (priceFilter != null) {
            bundle.putString("price", priceFilter);
        }
        if (merchantsFilter != null) {
            bundle.putString("merchants", merchantsFilter);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // newInstance always attaches a bundle, even when both filters are null, so absent keys
        // just read back as null.
        priceFilter = bundle.getString("price");
        merchantsFilter = bundle.getString("merchants");

        currency = MoneyModel.marketToCurrency(SessionManager.getInstance().getMarket());

        priceValues = new ArrayList<>();
        priceValues.add("0");
        priceValues.add("10");
        priceValues.add("20");
        priceValues.add("50");
        priceValues.add("100");

        priceLabels = new ArrayList<>();
        priceLabels.add("Any");
        priceLabels.add("10.00");
        priceLabels.add("20.00");
        priceLabels.add("50.00");
        priceLabels.add("100.00");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        spinnerPriceMin.setAdapter(new PriceSpinnerAdapter(requireContext(), priceLabels, "Min Price", currency));
        spinnerPriceMax.setAdapter(new PriceSpinnerAdapter(requireContext(), priceLabels, "Max Price", currency));
        restoreSelections();

        spinnerPriceMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                //region Check with restrictions
                switch (position) {
                    case 0:
                        // Anything is OK
                        return;
                    default: {
                        if (position < spinnerPriceMax.getSelectedItemPosition()) {
                            return;
                        }
                    }
                    break;
                }
                //endregion

                spinnerPriceMax.setSelection(0); // No way to reset without onItemSelected() being called but that'll just be harmless.
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerPriceMax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                //region Check with restrictions
                switch (position) {
                    case 0:
                        // Anything is OK
                        return;
                    default: {
                        if (position > spinnerPriceMin.getSelectedItemPosition()) {
                            return;
                        }
                    }
                    break;
                }
                //endregion

                spinnerPriceMin.setSelection(0); // No way to reset without onItemSelected() being called but that'll just be harmless.
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Store choices are shown only when the session has no market. Otherwise the section is
        // hidden, though apply still reads its checkboxes.
        if (SessionManager.getInstance().getMarket() == null) {
            if (merchantsFilter != null) {
                String[] merchantDomains = merchantsFilter.split(",");
                for (String d : merchantDomains) {
                    checkStore(d);
                }
            }
        } else {
            textViewStore.setVisibility(View.GONE);
            linearLayoutStores.setVisibility(View.GONE);
        }
    }

    /**
     * Unrecognised domains keep the -1 marker and are ignored, so stale or unknown entries tick
     * nothing.
     */
    private void checkStore(String d) {
        int checkBoxId = -1;
        switch (d) {
            case "amazon.com":
                checkBoxId = R.id.checkBoxAmazon;
                break;
            case "fanatics.com":
                checkBoxId = R.id.checkBoxFanatics;
                break;
            case "dickssportinggoods.com":
                checkBoxId = R.id.checkBoxDicks;
                break;
            case "nordstrom.com":
                checkBoxId = R.id.checkBoxNordstrom;
                break;
            case "zappos.com":
                checkBoxId = R.id.checkBoxZappos;
                break;
            default:
                break;
        }

        if (checkBoxId != -1) {
            CheckBox checkBox = linearLayoutStores.findViewById(checkBoxId);
            checkBox.setChecked(true);
        }
    }

    /**
     * Turns the filter string back into spinner positions. For example, "10,50" maps value "10" to
     * index 1, label "10.00", and "50" to "50.00". A lone "20" sets only the minimum and leaves
     * max where it is.
     */
    private void restoreSelections() {
        if (priceFilter == null) {
            return;
        }

        String minValue;
        String minLabel = null;
        String maxValue = null;
        String maxLabel = null;

        if (priceFilter.contains(",")) {
            String[] parsed = priceFilter.split(",");
            minValue = parsed[0];
            minLabel = priceLabels.get(priceValues.indexOf(minValue));
            maxValue = parsed[1];
            maxLabel = priceLabels.get(priceValues.indexOf(maxValue));
        } else {
            minValue = priceFilter;
            minLabel = priceLabels.get(priceValues.indexOf(minValue));
        }

        //region Min Price
        SpinnerAdapter minAdapter = spinnerPriceMin.getAdapter();

        for (int i = 0; i < minAdapter.getCount(); i++) {
            // Selects the first adapter item equal to the label; if none matches, the spinner
            // keeps its current position.
            if (minLabel.equals(minAdapter.getItem(i))) {
                spinnerPriceMin.setSelection(i);
                break;
            }
        }
        //endregion

        //region Max Price
        if (maxLabel != null) {
            SpinnerAdapter maxAdapter = spinnerPriceMax.getAdapter();

            for (int i = 0; i < maxAdapter.getCount(); i++) {
                if (maxLabel.equals(maxAdapter.getItem(i))) {
                    spinnerPriceMax.setSelection(i);
                }
            }
        }
        //endregion
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_search_results_filters;
    }

    @OnClick(R.id.buttonCancel)
    void onClickCancel() {
        requireActivity().onBackPressed();
    }

    @OnClick(R.id.buttonApply)
    void onClickApply() {
        // Encoding follows the restore format. Both Any gives no price extra, min Any with max 50
        // gives "0,50", min 20 with max Any gives "20", and 10 to 50 gives "10,50".
        Activity activity = requireActivity();
        Intent bundle = new Intent();

        String min = getMinPriceValue();
        String max = getMaxPriceValue();
        String price;
        if ("0".equals(min) && "0".equals(max)) {
            price = null;
        } else if ("0".equals(min) || "0".equals(max)) {
            if ("0".equals(min)) {
                price = "0," + max;
            } else {
                // Only a minimum price was chosen
                price = min;
            }
        } else {
            price = min + "," + max;
        }

        if (price != null) {
            bundle.putExtra("price", price);
        }

        String merchants = buildMerchantsParam();
        // Put even when no store is ticked, so the caller receives a null merchants extra in that
        // case.
        bundle.putExtra("merchants", merchants);

        activity.setResult(Activity.RESULT_OK, bundle);
        activity.finish();
    }

    /**
     * Every child of the store layout is cast to CheckBox, so that layout must hold only
     * checkboxes. Returns null when none is ticked.
     */
    private String buildMerchantsParam() {
        Set<String> domains = new HashSet<>();

        for (int i = 0; i < linearLayoutStores.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) linearLayoutStores.getChildAt(i);
            if (!checkBox.isChecked()) {
                continue;
            }

            String d = null;
            switch (checkBox.getId()) {
                case R.id.checkBoxAmazon:
                    d = "amazon.com";
                    break;
                case R.id.checkBoxDicks:
                    d = "dickssportinggoods.com";
                    break;
                case R.id.checkBoxFanatics:
                    d = "fanatics.com";
                    break;
                case R.id.checkBoxNordstrom:
                    d = "nordstrom.com";
                    break;
                case R.id.checkBoxZappos:
                    d = "zappos.com";
                    break;
                default:
                    break;
            }
            if (d != null) {
                domains.add(d);
            }
        }

        if (domains.isEmpty()) {
            return null;
        }

        // Joined in HashSet iteration order, not layout order; checkStore accepts any order when
        // reading it back.
        return TextUtils.join(",", domains);
    }

    /**
     * The selected position is used directly as the index into priceValues, so both spinners need
     * exactly as many items as that list.
     */
    private String getMinPriceValue() {
        int index = spinnerPriceMin.getSelectedItemPosition();

        return priceValues.get(index);
    }

    private String getMaxPriceValue() {
        int index = spinnerPriceMax.getSelectedItemPosition();

        return priceValues.get(index);
    }
}
