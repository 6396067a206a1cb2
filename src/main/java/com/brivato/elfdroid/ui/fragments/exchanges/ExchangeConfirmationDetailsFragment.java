/*
 * Shows the invitation screen for an exchange and, once the user's wish list is known, reveals one
 * of two prompt panels. onCreate starts the wish request, and its callback stores the list.
 * onViewCreated fills the header from the inherited exchange model and also calls showWishPrompt,
 * so whichever call finds both the list and the bound views makes a panel visible. The buttons do
 * not navigate themselves: they post tab navigation events on the default EventBus.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.ui.views.exchanges.ExchangeHeader;

import core.ExchangeEvents;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.DateUtils;

public class ExchangeConfirmationDetailsFragment extends ExchangeBaseFragment {
    @BindView(R.id.constraintLayoutStartWishing)
    ConstraintLayout constraintLayoutStartWishing;
    @BindView(R.id.constraintLayoutHeadsUp)
    ConstraintLayout constraintLayoutHeadsUp;
    /**
     * Set only by a successful wish response; null until then, which showWishPrompt treats as "not
     * known yet" and does nothing.
     */
    private List<WishModel> wishes;

    private void loadWishes() {
        showLoadingIndicator();
        ApiClient.getApi().getWishes( null,1, null, null).enqueue(new ApiCallback<List<WishModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<WishModel>> call, Response<List<WishModel>> response) {
                hideKeyboard();
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    wishes = response.body();
                    showWishPrompt();
                 }
            }
            @Override
            public void onFailure(Call<List<WishModel>> call, Throwable t) {
                // The base callback handles the failure first; showWishPrompt then does nothing
                // unless an earlier success already stored a list.
                super.onFailure(call, t);
                showWishPrompt();
            }
        });
    }

    private ExchangeHeader.HeaderData buildHeader(ExchangeObjectsModel objectsModel) {
        ExchangeHeader.HeaderData header = new ExchangeHeader.HeaderData();
        header.imageUrl = objectsModel.exchange.imageUrlOrDefault();
        header.joinedCount = objectsModel.stats.acceptedCount;
        // Pending means invited but neither accepted nor declined, e.g. 10 invited, 6 accepted and
        // 1 declined gives 4 pending.
        header.pendingCount = objectsModel.stats.invitedCount -
                objectsModel.stats.acceptedCount - objectsModel.stats.declinedCount;
        header.title = "You're Invited";
        header.text = "To Join Our Gift Exchange";
        return header;
    }

    /**
     * Compares the wish's creation time against now minus six calendar months in UTC; a date the
     * parser returns as null counts as recent, so it shows the start-wishing panel.
     */
    private boolean isWishOlderThanSixMonths(WishModel wish) {
        Date wishCreatedDate = DateUtils.parseDate(wish.dateCreated, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        if (wishCreatedDate == null) return false;
        Calendar sixMonthsAgo = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        sixMonthsAgo.add(Calendar.MONTH, -6);
        // Uses "not after" so a wish created exactly at the cutoff already counts as old.
        return !wishCreatedDate.after(sixMonthsAgo.getTime());
    }

    /**
     * The exchange payload goes into the arguments under "data"; nothing in this class reads that
     * key directly.
     */
    public static ExchangeConfirmationDetailsFragment newInstance(String data) {
        ExchangeConfirmationDetailsFragment instance = new ExchangeConfirmationDetailsFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        instance.setArguments(args);
        return instance;
    }

    /**
     * The two guards let this run before the response arrives or before the views are bound, and
     * the later caller shows the panel.
     */
    private void showWishPrompt() {
        if (wishes == null) return;
        if (constraintLayoutStartWishing == null) return;
        if (wishes.isEmpty()) {
            constraintLayoutStartWishing.setVisibility(View.VISIBLE);
            return;
        }

        // Only the first wish in the list decides: a stale first wish shows the heads-up panel,
        // and a recent one shows the start-wishing panel, as an empty list does.
        if (isWishOlderThanSixMonths(wishes.get(0))) {
            constraintLayoutHeadsUp.setVisibility(View.VISIBLE);
        } else {
            constraintLayoutStartWishing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both buttons are bound to this one handler, so they post the same navigation event.
     */
    @OnClick({R.id.buttonGoToShop, R.id.buttonSkipToWishing})
    void onClickGoToShop() {
        EventBus.getDefault().post(new ExchangeEvents.TabNavigationEvent(4, 0));
    }

    @OnClick(R.id.buttonGoToWishLists)
    void onClickGoToWishLists() {
        EventBus.getDefault().post(new ExchangeEvents.TabNavigationEvent(0, -11111));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before any view exists, so its answer may come before or after
        // onViewCreated.
        loadWishes();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerFragment.setHeaderData(buildHeader(exchange));
        // Called again here so a wish list that arrived before the views were bound still gets its
        // panel.
        showWishPrompt();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_confirmation_details;
    }
}
