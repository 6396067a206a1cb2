/*
 * Binds the shop_gift_guide layout, finding eight views by id in the private constructor. The
 * views are a refresh layout, title and description, share and copy texts, a favourite switcher, a
 * disclosure text and the gifts list. ShopContentBinding builds one through bind on its
 * layoutGiftGuide view, and inflate builds one from the layout itself; both paths run the same
 * lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class ShopGiftGuideBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final android.widget.TextView textViewGiftGuideTitle;
    @NonNull
    public final android.widget.TextView textViewGiftGuideDescription;
    @NonNull
    public final android.widget.TextView textViewShareGiftGuide;
    @NonNull
    public final android.widget.TextView textViewCopyGiftGuide;
    /**
     * Held as a ViewAnimator, so switching between its children goes through ViewAnimator methods
     * such as setDisplayedChild or showNext.
     */
    @NonNull
    public final android.widget.ViewAnimator textSwitcherFavOrFavorited;
    @NonNull
    public final android.widget.TextView textViewAffiliateDisclosure;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewGifts;

    private ShopGiftGuideBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // These lookups search only under this binding's root. The ids swipeRefreshLayout and
        // textViewAffiliateDisclosure, also used in the search results layout, therefore resolve
        // to this layout's own views.
        this.swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        this.textViewGiftGuideTitle = rootView.findViewById(R.id.textViewGiftGuideTitle);
        this.textViewGiftGuideDescription = rootView.findViewById(R.id.textViewGiftGuideDescription);
        this.textViewShareGiftGuide = rootView.findViewById(R.id.textViewShareGiftGuide);
        this.textViewCopyGiftGuide = rootView.findViewById(R.id.textViewCopyGiftGuide);
        this.textSwitcherFavOrFavorited = rootView.findViewById(R.id.textSwitcherFavOrFavorited);
        this.textViewAffiliateDisclosure = rootView.findViewById(R.id.textViewAffiliateDisclosure);
        this.recyclerViewGifts = rootView.findViewById(R.id.recyclerViewGifts);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShopGiftGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShopGiftGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false leaves attaching to the addView call below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.shop_gift_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShopGiftGuideBinding bind(@NonNull View view) {
        return new ShopGiftGuideBinding(view);
    }
}
