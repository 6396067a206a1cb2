/*
 * Shows another user's wish with requested, purchased and "by me" counts, and lets the viewer
 * raise or lower how many they have bought. The viewer's purchase record arrives as JSON in the
 * arguments, along with the userId. Increase and decrease send the new absolute count through
 * ApiClient. On success the wish's local purchased total moves by one, the returned record
 * replaces the stored one, the counts are redrawn and a WishPurchaseEvent is posted on EventBus. A
 * successful increase can also show the app rating prompt.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.models.http.v1.WishPurchaseEditModel;
import com.brivato.elfdroid.models.http.v1.WishPurchaseModel;

import core.ExchangeEvents;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rating.AppRatingManager;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import utils.JsonHelper;
import i6.DialogHelper;

public class OtherWishDetailsSubSlide extends WishDetailsSubSlide
{
    @BindView(R.id.requested_text_wrapper)
    View requestedTextWrapper;

    @BindView(R.id.requested_text_divider)
    View requestedTextDivider;

    @BindView(R.id.requested_text)
    TextView requestedText;

    @BindView(R.id.purchased_text_wrapper)
    View purchasedTextWrapper;

    @BindView(R.id.purchased_text_divider)
    View purchasedTextDivider;

    @BindView(R.id.purchased_text)
    TextView purchasedText;

    @BindView(R.id.by_me_text)
    TextView byMeText;

    /**
     * Sent with every purchase update request.
     */
    private String userId;
    /**
     * Null when the arguments carry no JSON; the counts and button checks treat that as zero
     * purchases by this user.
     */
    private WishPurchaseModel wishPurchase;

    /**
     * getClass().getGenericSuperclass() is cast to Class, and that class's generic superclass must
     * be parameterized. This holds while the direct superclass is declared without type arguments
     * and extends a generic type; otherwise a cast throws ClassCastException.
     */
    @Override
    protected Type getModelType()
    {
        // The model type is the type argument of the grandparent class
        Class<?> superClass = (Class<?>) getClass().getGenericSuperclass();
        ParameterizedType superType = (ParameterizedType) superClass.getGenericSuperclass();
        return superType.getActualTypeArguments()[0];
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.other_wish_details_sub_slide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments.
        Bundle bundle = requireArguments();
        userId = bundle.getString("userId");
        String wishPurchaseStr = bundle.getString("wishPurchase");
        if (wishPurchaseStr != null)
        {
            wishPurchase = JsonHelper.converter.fromJson(wishPurchaseStr, WishPurchaseModel.class);
        }
    }

    private void showPurchaseCounts(WishModel model)
    {
        int purchaseCount = model.quantityPurchased;
        // The purchased row and its divider are hidden when the total is zero or less.
        if (purchaseCount > 0)
        {
            purchasedText.setText(Integer.toString(purchaseCount));
            purchasedTextWrapper.setVisibility(View.VISIBLE);
            purchasedTextDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            purchasedTextWrapper.setVisibility(View.GONE);
            purchasedTextDivider.setVisibility(View.GONE);
        }

        // The "by me" value comes from the purchase record, not from the wish's total.
        byMeText.setText(wishPurchase == null ? "0" : String.valueOf(wishPurchase.purchasedCount));
    }

    @Override
    protected void bindData(View view, WishModel wishModel)
    {
        super.bindData(view, wishModel);
        int count = wishModel.quantity;
        // The requested row is hidden in the same way when the quantity is zero or less.
        if (count > 0)
        {
            requestedText.setText(Integer.toString(count));
            requestedTextWrapper.setVisibility(View.VISIBLE);
            requestedTextDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            requestedTextWrapper.setVisibility(View.GONE);
            requestedTextDivider.setVisibility(View.GONE);
        }

        showPurchaseCounts(wishModel);
    }

    @Override
    @OnClick(R.id.increase)
    public void onIncreaseClick()
    {
        // With no record the request always goes out; otherwise mine plus others' purchases must
        // be below the requested quantity. E.g. quantity 3, mine 1, others 1: 2 < 3, so 2 is sent;
        // after that 2 + 1 = 3 blocks another increase.
        if (wishPurchase == null || wishPurchase.purchasedCount + wishPurchase.purchasedByOthersCount < ((WishModel) wish).quantity)
        {
            DialogHelper.showProgress(getContext());
            WishPurchaseEditModel wishPurchaseEdit = new WishPurchaseEditModel();
            // The server receives the new absolute count, not a change of one.
            wishPurchaseEdit.purchasedCount = (wishPurchase != null) ? wishPurchase.purchasedCount + 1 : 1;
            ApiClient.getApi().updateWishPurchase(userId, ((WishModel) wish).wishId, wishPurchaseEdit).enqueue(new ApiCallback<WishPurchaseModel>(getContext())
            {
                @Override
                public void onResponse(Call<WishPurchaseModel> call, Response<WishPurchaseModel> response)
                {
                    hideKeyboard();
                    if (response.isSuccessful())
                    {
                        ((WishModel) wish).quantityPurchased++;
                        wishPurchase = response.body();
                        showPurchaseCounts((WishModel) wish);

                        // Notify everyone else that the user purchased the wish
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ExchangeEvents.WishPurchaseEvent((WishModel) wish, wishPurchase));
                        // The rating prompt is offered only after a successful increase.
                        AppRatingManager.getInstance().showPrompt(OtherWishDetailsSubSlide.this.getActivity(),
                                OtherWishDetailsSubSlide.this.getFragmentManager());
                    }
                    else
                    {
                        Toast.makeText(OtherWishDetailsSubSlide.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    @OnClick(R.id.decrease)
    public void onDecreaseClick()
    {
        // Allowed only when this user has bought at least one; e.g. a count of 1 sends 0.
        if (wishPurchase != null && wishPurchase.purchasedCount > 0)
        {
            DialogHelper.showProgress(getContext());
            WishPurchaseEditModel wishPurchaseEdit = new WishPurchaseEditModel();
            wishPurchaseEdit.purchasedCount = wishPurchase.purchasedCount - 1;
            ApiClient.getApi().updateWishPurchase(userId, ((WishModel) wish).wishId, wishPurchaseEdit).enqueue(new ApiCallback<WishPurchaseModel>(getContext())
            {
                @Override
                public void onResponse(Call<WishPurchaseModel> call, Response<WishPurchaseModel> response)
                {
                    hideKeyboard();
                    if (response.isSuccessful())
                    {
                        ((WishModel) wish).quantityPurchased--;
                        wishPurchase = response.body();
                        showPurchaseCounts((WishModel) wish);

                        // Notify everyone else that the user's purchase of the wish changed
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ExchangeEvents.WishPurchaseEvent((WishModel) wish, wishPurchase));
                    }
                    else
                    {
                        Toast.makeText(OtherWishDetailsSubSlide.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
