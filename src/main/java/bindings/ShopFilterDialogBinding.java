/*
 * Holds the fourteen views of the shop_filter_dialog layout: close and reset, and for each of
 * price range, stores and gift guides a label, an image and a LinearLayout, plus the apply button.
 * inflate builds the layout and hands the root to bind. bind wraps it, and the constructor
 * resolves every view by id once into a final field. getRoot returns the root that was wrapped.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class ShopFilterDialogBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView imageViewClose;
    @NonNull
    public final android.widget.TextView textViewReset;
    @NonNull
    public final android.widget.TextView textViewPriceRange;
    @NonNull
    public final android.widget.ImageView imageViewPriceRange;
    @NonNull
    public final android.widget.LinearLayout linearLayoutPriceRanges;
    @NonNull
    public final android.widget.TextView textViewStoresTitle;
    @NonNull
    public final android.widget.TextView textViewStores;
    @NonNull
    public final android.widget.ImageView imageViewStore;
    @NonNull
    public final android.widget.LinearLayout linearLayoutStores;
    @NonNull
    public final android.view.View layoutGiftGuidesSection;
    @NonNull
    public final android.widget.TextView textViewGiftGuides;
    @NonNull
    public final android.widget.ImageView imageViewGiftGuides;
    @NonNull
    public final android.widget.LinearLayout linearLayoutGiftGuides;
    @NonNull
    public final android.widget.Button buttonApplyFilters;

    /**
     * Every lookup happens here, once per bind call. Callers reuse the fields and do not search
     * the root again.
     */
    private ShopFilterDialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.imageViewClose = rootView.findViewById(R.id.imageViewClose);
        this.textViewReset = rootView.findViewById(R.id.textViewReset);
        this.textViewPriceRange = rootView.findViewById(R.id.textViewPriceRange);
        this.imageViewPriceRange = rootView.findViewById(R.id.imageViewPriceRange);
        this.linearLayoutPriceRanges = rootView.findViewById(R.id.linearLayoutPriceRanges);
        this.textViewStoresTitle = rootView.findViewById(R.id.textViewStoresTitle);
        this.textViewStores = rootView.findViewById(R.id.textViewStores);
        this.imageViewStore = rootView.findViewById(R.id.imageViewStore);
        this.linearLayoutStores = rootView.findViewById(R.id.linearLayoutStores);
        // The gift-guides section is held as a plain View, which lets it be handled as one block
        // apart from its label, image and list.
        this.layoutGiftGuidesSection = rootView.findViewById(R.id.layoutGiftGuidesSection);
        this.textViewGiftGuides = rootView.findViewById(R.id.textViewGiftGuides);
        this.imageViewGiftGuides = rootView.findViewById(R.id.imageViewGiftGuides);
        this.linearLayoutGiftGuides = rootView.findViewById(R.id.linearLayoutGiftGuides);
        this.buttonApplyFilters = rootView.findViewById(R.id.buttonApplyFilters);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShopFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShopFilterDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the parent only supplies layout parameters. When
        // attaching is requested, addView adds it afterwards, so a non-null parent is needed.
        View root = inflater.inflate(R.layout.shop_filter_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind does no inflating itself. The given view must already contain the layout's ids.
     */
    @NonNull
    public static ShopFilterDialogBinding bind(@NonNull View view) {
        return new ShopFilterDialogBinding(view);
    }
}
