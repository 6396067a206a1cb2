/*
 * Shows one slide of wish details with the created date, quantity, notes and a person photo, plus
 * buttons that change the quantity by one through the API. bindData fills the views from the
 * model. setPhotoUrl can run before or after the views are bound, so it stores the URL, and
 * whichever of the two runs while personPhoto exists loads the image. A quantity change sends an
 * edit built from wish with the new quantity. Only after a successful response does it change
 * wish.quantity and the shown text, and then post a WishPurchaseEvent on the default EventBus.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.WishEditModel;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.ui.fragments.base.BindableSlideFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import core.ExchangeEvents;

import org.greenrobot.eventbus.EventBus;

import api.ApiClient;
import api.ApiService;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import i6.DialogHelper;
import com.brivato.util.ViewUtils;

public class WishDetailsSubSlide extends BindableSlideFragment<WishModel> {

    @BindView(R.id.quantity_text) @Nullable TextView quantityText;
    @BindView(R.id.sub_details_age) TextView ageText;
    @BindView(R.id.wish_notes_text) TextView notesText;
    @BindView(R.id.person_icon_view) ImageView personPhoto;

    private String photoUrl;

    @Override
    protected Type getModelType() {
        // Reads the type argument of the generic superclass. For an instance of this class, whose
        // superclass is BindableSlideFragment<WishModel>, this is WishModel.
        return ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wish_details_sub_slide;
    }

    @Override
    protected void bindData(View view, WishModel model) {
        ageText.setText(ViewUtils.formatDate(model.dateCreated));

        // quantity_text is optional in the layout, so quantityText can be null.
        if (quantityText != null)
            quantityText.setText(Integer.toString(model.quantity));

        notesText.setText(model.description);

        // Loads a URL that setPhotoUrl stored before the views existed.
        if (!TextUtils.isEmpty(photoUrl))
            KeyboardUtils.loadImage(photoUrl, 4, personPhoto);
    }

    public void setPhotoUrl(String photoUrl) {
        // personPhoto is null until the views are bound, and then only the stored URL is kept for
        // bindData.
        if (personPhoto != null)
            KeyboardUtils.loadImage(photoUrl, 4, personPhoto);

        this.photoUrl = photoUrl;
    }

    @OnClick(R.id.decrease)
    public void onDecreaseClick(){
        // Quantity never goes below 1. The check reads the displayed text, or the wish when the
        // layout has no quantity_text.
        if((quantityText != null ? Integer.parseInt(quantityText.getText().toString()) : wish.quantity) <= 1)
            return;

        DialogHelper.showProgress(getContext());

        // The edit is a separate object, so wish keeps its old quantity until the server accepts
        // the change. For example, quantity 3 sends 2, and wish becomes 2 only on success.
        WishEditModel wishEdit = new WishEditModel(wish);
        wishEdit.quantity = wish.quantity - 1;
        ApiService exchangeApi = ApiClient.getApi();
        exchangeApi.updateWish(wish.wishlistId, wish.wishId, wishEdit)
                .enqueue(new ApiCallback<WishModel>(getContext()) {
                    @Override
                    public void onResponse(Call<WishModel> call, Response<WishModel> response) {
                        hideKeyboard();
                        if (!response.isSuccessful()) {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The local count is changed by one here, not copied from the response
                        // body.
                        wish.quantity--;
                        if (quantityText != null)
                            quantityText.setText(String.valueOf(wish.quantity));
                        EventBus.getDefault().post(new ExchangeEvents.WishPurchaseEvent(wish));
                    }
                });
    }

    @OnClick(R.id.increase)
    public void onIncreaseClick(){
        // There is no upper limit, so every click sends a request for the current quantity plus
        // one.
        DialogHelper.showProgress(getContext());

        // The request is built from the current wish.quantity. For example, 3 sends 4, and wish
        // changes only after success.
        WishEditModel wishEdit = new WishEditModel(wish);
        wishEdit.quantity = wish.quantity + 1;
        ApiService exchangeApi = ApiClient.getApi();
        exchangeApi.updateWish(wish.wishlistId, wish.wishId, wishEdit)
                .enqueue(new ApiCallback<WishModel>(getContext()) {
                    @Override
                    public void onResponse(Call<WishModel> call, Response<WishModel> response) {
                        hideKeyboard();
                        if (!response.isSuccessful()) {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        wish.quantity++;
                        if (quantityText != null)
                            quantityText.setText(String.valueOf(wish.quantity));
                        EventBus.getDefault().post(new ExchangeEvents.WishPurchaseEvent(wish));
                    }
                });
    }
}
