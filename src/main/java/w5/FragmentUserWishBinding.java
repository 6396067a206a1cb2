/*
 * Gives typed access to the views of a single-wish screen: image, merchant, title, price and date,
 * description, quantity stepper, ship-to address, bought checkbox and buy button, inside a refresh
 * layout and a content flipper. Unlike bindings that look views up in bind, here the private
 * constructor does every lookup, so bind only wraps the view. inflate creates the tree from the
 * user-wish layout and delegates to bind. The fields are final, so one instance serves the view
 * for its whole life.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class FragmentUserWishBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final android.widget.ImageView imageViewWish;
    @NonNull
    public final android.widget.TextView textViewMerchant;
    @NonNull
    public final android.widget.TextView textViewTitle;
    @NonNull
    public final android.widget.TextView textViewPurchased;
    @NonNull
    public final android.widget.TextView textViewPrice;
    @NonNull
    public final android.widget.TextView textViewPriceDate;
    @NonNull
    public final android.widget.TextView textViewDescription;
    @NonNull
    public final android.widget.TextView textViewDescriptionAuthor;
    @NonNull
    public final android.widget.TextView textViewQuantityNeeded;
    @NonNull
    public final android.widget.TextView textViewQuantityMinus;
    @NonNull
    public final android.widget.TextView textViewQuantityPlus;
    @NonNull
    public final android.widget.TextView textViewAddToMyWishlist;
    @NonNull
    public final android.widget.TextView textViewShipTo;
    @NonNull
    public final android.widget.TextView textViewAddress;
    @NonNull
    public final android.widget.CheckBox checkBoxYouBoughtThis;
    @NonNull
    public final android.widget.EditText editTextQuantity;
    /**
     * layoutQuantity is typed only as View, so callers can change its visibility or enabled state
     * directly but must cast to reach container methods.
     */
    @NonNull
    public final android.view.View layoutQuantity;
    @NonNull
    public final android.view.View viewSeparator1;
    @NonNull
    public final android.view.View viewSeparator2;
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButtonViewBuy;
    /**
     * A ViewFlipper shows one child at a time, chosen by index, so the order of its children in
     * the layout decides what each index displays.
     */
    @NonNull
    public final android.widget.ViewFlipper layoutContent;

    /**
     * Each lookup searches rootView and its descendants by id. A field is non-null only if the
     * layout has a view with that id. A view whose type differs from the field throws
     * ClassCastException at the assignment.
     */
    private FragmentUserWishBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        this.imageViewWish = rootView.findViewById(R.id.imageViewWish);
        this.textViewMerchant = rootView.findViewById(R.id.textViewMerchant);
        this.textViewTitle = rootView.findViewById(R.id.textViewTitle);
        this.textViewPurchased = rootView.findViewById(R.id.textViewPurchased);
        this.textViewPrice = rootView.findViewById(R.id.textViewPrice);
        this.textViewPriceDate = rootView.findViewById(R.id.textViewPriceDate);
        this.textViewDescription = rootView.findViewById(R.id.textViewDescription);
        this.textViewDescriptionAuthor = rootView.findViewById(R.id.textViewDescriptionAuthor);
        this.textViewQuantityNeeded = rootView.findViewById(R.id.textViewQuantityNeeded);
        this.textViewQuantityMinus = rootView.findViewById(R.id.textViewQuantityMinus);
        this.textViewQuantityPlus = rootView.findViewById(R.id.textViewQuantityPlus);
        this.textViewAddToMyWishlist = rootView.findViewById(R.id.textViewAddToMyWishlist);
        this.textViewShipTo = rootView.findViewById(R.id.textViewShipTo);
        this.textViewAddress = rootView.findViewById(R.id.textViewAddress);
        this.checkBoxYouBoughtThis = rootView.findViewById(R.id.checkBoxYouBoughtThis);
        this.editTextQuantity = rootView.findViewById(R.id.editTextQuantity);
        this.layoutQuantity = rootView.findViewById(R.id.layoutQuantity);
        this.viewSeparator1 = rootView.findViewById(R.id.viewSeparator1);
        this.viewSeparator2 = rootView.findViewById(R.id.viewSeparator2);
        this.materialButtonViewBuy = rootView.findViewById(R.id.materialButtonViewBuy);
        this.layoutContent = rootView.findViewById(R.id.layoutContent);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserWishBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent, so the root gets no parent layout params and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserWishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent here only supplies layout params to the inflated root. Attaching is done
        // next, and a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_user_wish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserWishBinding bind(@NonNull View view) {
        // bind accepts any view containing these ids, such as a tree already inflated elsewhere,
        // so it can wrap views this class did not create.
        return new FragmentUserWishBinding(view);
    }
}
