/*
 * Binds the views of one gift list item, including a nested label binding for a sub-layout. The
 * constructor looks up each view by id. For the label, it builds a LayoutGiftLabelBinding over the
 * view found under layoutLabel, so the label's text view is searched only within that subtree.
 * inflate creates the item from the gift item layout and hands it to bind, which only calls the
 * constructor.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class GiftItemBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView imageViewGift;
    @NonNull
    public final LayoutGiftLabelBinding layoutLabel;
    @NonNull
    public final androidx.cardview.widget.CardView cardViewShare;
    @NonNull
    public final android.widget.TextView textViewMerchant;
    @NonNull
    public final android.widget.TextView textViewTitle;
    @NonNull
    public final android.widget.TextView textViewWishCount;
    @NonNull
    public final android.widget.TextView textViewPrice;
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButtonWish;

    private GiftItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.imageViewGift = rootView.findViewById(R.id.imageViewGift);
        // The label binding's own lookup runs inside the view with id layoutLabel, so that id must
        // exist in this layout. Its textViewLabel is resolved relative to that view, not to the
        // item root.
        this.layoutLabel = LayoutGiftLabelBinding.bind(rootView.findViewById(R.id.layoutLabel));
        this.cardViewShare = rootView.findViewById(R.id.cardViewShare);
        this.textViewMerchant = rootView.findViewById(R.id.textViewMerchant);
        this.textViewTitle = rootView.findViewById(R.id.textViewTitle);
        this.textViewWishCount = rootView.findViewById(R.id.textViewWishCount);
        this.textViewPrice = rootView.findViewById(R.id.textViewPrice);
        this.materialButtonWish = rootView.findViewById(R.id.materialButtonWish);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GiftItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. With attachToParent true the item is added
        // at once, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GiftItemBinding bind(@NonNull View view) {
        return new GiftItemBinding(view);
    }
}
