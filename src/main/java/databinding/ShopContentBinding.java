/*
 * Binds the shop_content layout, holding typed references to 33 views: the search field, guide
 * strips, idea and category cards, and the brand, price and trending lists. It also holds two
 * nested bindings, for the gift guide and search results sections. All lookups happen once in the
 * private constructor, each by id under the root, and the nested sections are wrapped by
 * ShopGiftGuideBinding and ShopSearchResultsBinding, built on the views with those ids.
 * ShopBinding creates this through bind on its content view, while inflate creates it from its own
 * layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class ShopContentBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayoutShop;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final android.widget.TextView textViewTitle;
    @NonNull
    public final android.widget.TextView textViewMarket;
    /**
     * Declared as AutoCompleteTextView, so the view with id editTextSearch here must be one.
     * UserFriendsBinding uses the same id for a plain EditText in its own layout, and each
     * binding's lookup stays within its own tree.
     */
    @NonNull
    public final android.widget.AutoCompleteTextView editTextSearch;
    @NonNull
    public final android.widget.ImageView imageViewSearch;
    @NonNull
    public final android.widget.TextView textViewWordCount;
    @NonNull
    public final android.widget.HorizontalScrollView horizontalScrollViewTopLevelGuides;
    @NonNull
    public final android.widget.LinearLayout linearLayoutTopLevelGuides;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewChildGuides;
    @NonNull
    public final android.widget.ViewFlipper viewFlipperContent;
    @NonNull
    public final androidx.core.widget.NestedScrollView nestedScrollViewShop;
    @NonNull
    public final android.widget.LinearLayout layoutIdeasForYourWishlist;
    @NonNull
    public final androidx.cardview.widget.CardView cardViewIdeasLeft;
    @NonNull
    public final androidx.cardview.widget.CardView cardViewIdeasRight;
    @NonNull
    public final android.widget.HorizontalScrollView horizontalScrollViewIdeas;
    @NonNull
    public final android.widget.LinearLayout linearLayoutIdeas;
    @NonNull
    public final com.google.android.material.card.MaterialCardView materialCardViewShopWomens;
    @NonNull
    public final com.google.android.material.card.MaterialCardView materialCardViewShopMens;
    @NonNull
    public final com.google.android.material.card.MaterialCardView materialCardViewShopKids;
    @NonNull
    public final android.widget.LinearLayout layoutShopByBrands;
    @NonNull
    public final android.widget.TextView textViewWishFromYourFavoriteBrands;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewShopByBrands;
    @NonNull
    public final androidx.cardview.widget.CardView cardViewTopGuidesLeft;
    @NonNull
    public final androidx.cardview.widget.CardView cardViewTopGuidesRight;
    @NonNull
    public final android.widget.HorizontalScrollView horizontalScrollViewTopGuides;
    @NonNull
    public final android.widget.LinearLayout linearLayoutTopGuides;
    @NonNull
    public final android.widget.HorizontalScrollView horizontalScrollViewShopByPrice;
    @NonNull
    public final android.widget.LinearLayout linearLayoutShopByPrice;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewTrendingOnline;
    @NonNull
    public final android.widget.TextView textViewFavoritedGiftGuides;
    @NonNull
    public final android.widget.TextView textViewWriteInAWish;
    @NonNull
    public final android.widget.TextView textViewAffiliateDisclosure;
    /**
     * Built on the view with id layoutGiftGuide; the gift guide's views are reached through this
     * field, for example layoutGiftGuide.recyclerViewGifts, not as fields of this class.
     */
    @NonNull
    public final ShopGiftGuideBinding layoutGiftGuide;
    @NonNull
    public final ShopSearchResultsBinding layoutSearchResults;

    /**
     * Runs every lookup once. findViewById searches the root and all its descendants, including
     * the nested sections, and its result is cast to the field's declared type, so a view of
     * another class under one of these ids throws ClassCastException here.
     */
    private ShopContentBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // This id differs from the swipeRefreshLayout id used inside both nested sections, so this
        // lookup cannot pick up one of their refresh layouts.
        this.swipeRefreshLayoutShop = rootView.findViewById(R.id.swipeRefreshLayoutShop);
        this.appBarLayout = rootView.findViewById(R.id.appBarLayout);
        this.textViewTitle = rootView.findViewById(R.id.textViewTitle);
        this.textViewMarket = rootView.findViewById(R.id.textViewMarket);
        this.editTextSearch = rootView.findViewById(R.id.editTextSearch);
        this.imageViewSearch = rootView.findViewById(R.id.imageViewSearch);
        this.textViewWordCount = rootView.findViewById(R.id.textViewWordCount);
        this.horizontalScrollViewTopLevelGuides = rootView.findViewById(R.id.horizontalScrollViewTopLevelGuides);
        this.linearLayoutTopLevelGuides = rootView.findViewById(R.id.linearLayoutTopLevelGuides);
        this.recyclerViewChildGuides = rootView.findViewById(R.id.recyclerViewChildGuides);
        this.viewFlipperContent = rootView.findViewById(R.id.viewFlipperContent);
        this.nestedScrollViewShop = rootView.findViewById(R.id.nestedScrollViewShop);
        this.layoutIdeasForYourWishlist = rootView.findViewById(R.id.layoutIdeasForYourWishlist);
        this.cardViewIdeasLeft = rootView.findViewById(R.id.cardViewIdeasLeft);
        this.cardViewIdeasRight = rootView.findViewById(R.id.cardViewIdeasRight);
        this.horizontalScrollViewIdeas = rootView.findViewById(R.id.horizontalScrollViewIdeas);
        this.linearLayoutIdeas = rootView.findViewById(R.id.linearLayoutIdeas);
        this.materialCardViewShopWomens = rootView.findViewById(R.id.materialCardViewShopWomens);
        this.materialCardViewShopMens = rootView.findViewById(R.id.materialCardViewShopMens);
        this.materialCardViewShopKids = rootView.findViewById(R.id.materialCardViewShopKids);
        this.layoutShopByBrands = rootView.findViewById(R.id.layoutShopByBrands);
        this.textViewWishFromYourFavoriteBrands = rootView.findViewById(R.id.textViewWishFromYourFavoriteBrands);
        this.recyclerViewShopByBrands = rootView.findViewById(R.id.recyclerViewShopByBrands);
        this.cardViewTopGuidesLeft = rootView.findViewById(R.id.cardViewTopGuidesLeft);
        this.cardViewTopGuidesRight = rootView.findViewById(R.id.cardViewTopGuidesRight);
        this.horizontalScrollViewTopGuides = rootView.findViewById(R.id.horizontalScrollViewTopGuides);
        this.linearLayoutTopGuides = rootView.findViewById(R.id.linearLayoutTopGuides);
        this.horizontalScrollViewShopByPrice = rootView.findViewById(R.id.horizontalScrollViewShopByPrice);
        this.linearLayoutShopByPrice = rootView.findViewById(R.id.linearLayoutShopByPrice);
        this.recyclerViewTrendingOnline = rootView.findViewById(R.id.recyclerViewTrendingOnline);
        this.textViewFavoritedGiftGuides = rootView.findViewById(R.id.textViewFavoritedGiftGuides);
        // Both nested sections also contain a view with this id. This lookup covers the whole tree
        // and returns the first match in traversal order, while each nested binding finds the one
        // inside its own section.
        this.textViewWriteInAWish = rootView.findViewById(R.id.textViewWriteInAWish);
        this.textViewAffiliateDisclosure = rootView.findViewById(R.id.textViewAffiliateDisclosure);
        // Each nested binding is rooted at the view with this id and searches only beneath it.
        this.layoutGiftGuide = ShopGiftGuideBinding.bind(rootView.findViewById(R.id.layoutGiftGuide));
        this.layoutSearchResults = ShopSearchResultsBinding.bind(rootView.findViewById(R.id.layoutSearchResults));
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShopContentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater does not apply the root's layout_ attributes; callers that
        // add the view later supply layout parameters themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShopContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflater from attaching; the addView below attaches instead and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.shop_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShopContentBinding bind(@NonNull View view) {
        // The only route to the constructor. ShopBinding calls it with its content view, so every
        // id looked up above must lie under that view.
        return new ShopContentBinding(view);
    }
}
