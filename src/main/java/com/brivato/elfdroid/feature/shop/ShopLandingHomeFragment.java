/*
 * Builds the shop landing home tab from gift guide data fetched by enqueued API calls, where each
 * success callback starts the next request. Results are kept in fields, so bindContent can fill a
 * featured pager, an image carousel, a popular grid and three category sections again whenever the
 * views are recreated. Every callback returns early when progressBar is null; that field is
 * cleared with the other bound views when they are unbound. Clicks in every section go through
 * openGuide to the parent fragment, which must be a ShopLandingFragment because getParentFragment
 * is cast to it.
 */
package com.brivato.elfdroid.feature.shop;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.GiftGuideHierarchyModel;
import com.brivato.elfdroid.models.http.v1.GiftGuideModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import e1.SessionManager;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import com.brivato.util.ViewUtils;

/**
 * Home tab of the shop landing screen. Data loads as a chain that starts in onCreate: featured
 * guides, then popular guides, then guide hierarchies, then, only while no market is picked, one
 * category guide per hierarchy. bindContent runs both from onViewCreated and when the chain
 * finishes, and only binds once both data and views exist.
 */
public class ShopLandingHomeFragment extends BaseFragment
{
    @BindView(R.id.constraintLayoutKids)
    ConstraintLayout constraintLayoutKids;

    @BindView(R.id.constraintLayoutMen)
    ConstraintLayout constraintLayoutMen;

    @BindView(R.id.constraintLayoutWomen)
    ConstraintLayout constraintLayoutWomen;

    @BindView(R.id.discreteScrollViewGiftGuideFeatured)
    DiscreteScrollView discreteScrollViewGiftGuideFeatured;

    @BindView(R.id.gridLayoutMen)
    GridLayout gridLayoutMen;

    @BindView(R.id.gridLayoutPopular4)
    GridLayout gridLayoutPopular4;

    @BindView(R.id.imageViewPopularGuide)
    ImageView imageViewPopularGuide;

    @BindView(R.id.indicatorShopFeatured)
    WormDotsIndicator indicatorShopFeatured;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.textViewGiftGuideFeatured)
    TextView textViewGiftGuideFeatured;

    @BindView(R.id.textViewKids)
    TextView textViewKids;

    @BindView(R.id.textViewMen)
    TextView textViewMen;

    @BindView(R.id.textViewPopularGuideTitle)
    TextView textViewPopularGuideTitle;

    @BindView(R.id.textViewWomen)
    TextView textViewWomen;

    @BindView(R.id.viewPagerShopFeatured)
    ViewPager viewPagerShopFeatured;

    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;

    /**
     * Parent scroll position saved in onDestroyView; a positive value is handed back through
     * scrollLater at the end of the next bindContent.
     */
    private int selectedPosition;

    /**
     * The last featured guide, taken out of featuredGuides; it supplies the title text and the
     * carousel images.
     */
    private GiftGuideModel featuredGuide;

    /**
     * Featured guides left after the last one is removed; each becomes one pager page.
     */
    private List<GiftGuideModel> featuredGuides;

    /**
     * Popular guides left after the first is removed; at most the first four fill the popular
     * grid.
     */
    private List<GiftGuideModel> popularGuides;

    /**
     * First popular guide from the response, shown as the large popular image and title.
     */
    private GiftGuideModel popularGuide;

    private List<GiftGuideHierarchyModel> guideHierarchies;

    /**
     * Queue of hierarchies whose guides still need fetching, consumed from the front by
     * loadCategoryGuides.
     */
    private List<GiftGuideHierarchyModel> pendingHierarchies;

    /**
     * Filled in queue order, so indexes 0, 1 and 2 feed the Women, Men and Kids sections in
     * bindContent.
     */
    private List<GiftGuideModel> categoryGuides;

    private void onKidsClick(GiftGuideModel guide, View view)
    {
        openGuide(guide);
    }

    private void onMenClick(GiftGuideModel guide, View view)
    {
        openGuide(guide);
    }

    private void loadCategoryGuides()
    {
        // Takes the head of the queue; when the queue is a subList view, this removal also removes
        // the entry from guideHierarchies.
        GiftGuideHierarchyModel hierarchy = pendingHierarchies.remove(0);
        Call<GiftGuideModel> call = ApiClient.getApi().getGiftGuide(hierarchy.giftGuideId);

        // Only onResponse is overridden here, so a transport failure ends the chain without
        // reaching refreshContent from this method.
        call.enqueue(new ApiCallback<GiftGuideModel>(getContext())
        {
            @Override
            public void onResponse(Call<GiftGuideModel> call, Response<GiftGuideModel> response)
            {
                // A null progressBar means the bound views were cleared; the chain stops and later
                // binding relies on onViewCreated.
                if(progressBar == null)
                {
                    return;
                }

                // An error status hides the spinner, shows the server message and ends the chain,
                // so the remaining hierarchies are never fetched.
                if(!response.isSuccessful())
                {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ShopLandingHomeFragment.this.getContext(), response.message(),
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                GiftGuideModel guide = response.body();
                // The section header uses the hierarchy title rather than the guide's own title.
                guide.title = hierarchy.title;
                categoryGuides.add(guide);

                // Requests run one at a time: with three queued hierarchies there are three
                // sequential calls and a single refresh after the last.
                if(pendingHierarchies.isEmpty())
                {
                    progressBar.setVisibility(View.GONE);
                    refreshContent();
                }
                else
                {
                    loadCategoryGuides();
                }
            }
        });
    }

    private void onWomenClick(GiftGuideModel guide, View view)
    {
        openGuide(guide);
    }

    private void onPopularItemClick(GiftGuideModel guide, View view)
    {
        openGuide(guide);
    }

    /**
     * Reads the popularGuide field when clicked, not a value captured at bind time.
     */
    private void onPopularGuideClick(View view)
    {
        openGuide(popularGuide);
    }

    private void loadPopularGuides()
    {
        // Requests popular guides for the market currently held by SessionManager, which may be
        // null.
        Call<List<GiftGuideModel>> call = ApiClient.getApi()
            .getPopularGuides(SessionManager.getInstance().getMarket());

        call.enqueue(new ApiCallback<List<GiftGuideModel>>(getContext())
        {
            @Override
            public void onResponse(Call<List<GiftGuideModel>> call, Response<List<GiftGuideModel>> response)
            {
                if(progressBar == null)
                {
                    return;
                }

                if(!response.isSuccessful())
                {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ShopLandingHomeFragment.this.getContext(), response.message(),
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                popularGuides = response.body();
                // The first guide becomes the large popular entry; this requires a non-empty
                // response body.
                popularGuide = popularGuides.remove(0);
                // Third step of the chain; it starts only after popular guides are stored.
                loadGuideHierarchy();
            }
        });
    }

    /**
     * First step of the load chain, started from onCreate.
     */
    private void loadFeaturedGuides()
    {
        Call<List<GiftGuideModel>> call = ApiClient.getApi()
            .getFeaturedGuides(SessionManager.getInstance().getMarket());

        call.enqueue(new ApiCallback<List<GiftGuideModel>>(getContext())
        {
            @Override
            public void onResponse(Call<List<GiftGuideModel>> call, Response<List<GiftGuideModel>> response)
            {
                if(progressBar == null)
                {
                    return;
                }

                if(!response.isSuccessful())
                {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ShopLandingHomeFragment.this.getContext(), response.message(),
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                featuredGuides = response.body();
                // The last guide is split off for the carousel; for example, five guides give four
                // pager pages and one carousel guide.
                featuredGuide = featuredGuides.remove(featuredGuides.size() - 1);
                loadPopularGuides();
            }

            // Only this step overrides onFailure: it hides the spinner before handing off to the
            // base callback.
            @Override
            public void onFailure(Call<List<GiftGuideModel>> call, Throwable t)
            {
                if(progressBar == null)
                {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                super.onFailure(call, t);
            }
        });
    }

    private void loadGuideHierarchy()
    {
        Call<List<GiftGuideHierarchyModel>> call = ApiClient.getApi()
            .getGiftGuideHierarchies(SessionManager.getInstance().getMarket());

        call.enqueue(new ApiCallback<List<GiftGuideHierarchyModel>>(getContext())
        {
            @Override
            public void onResponse(Call<List<GiftGuideHierarchyModel>> call,
                                   Response<List<GiftGuideHierarchyModel>> response)
            {
                if(progressBar == null)
                {
                    return;
                }

                if(!response.isSuccessful())
                {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ShopLandingHomeFragment.this.getContext(), response.message(),
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                guideHierarchies = response.body();
                pendingHierarchies = new ArrayList<>();

                // These three loops pick the first hierarchy titled exactly Women, then Men, then
                // Kids, so the queue order is fixed whatever the server order is; for example,
                // [Kids, Men, Women, Home] gives [Women, Men, Kids].
                for(GiftGuideHierarchyModel hierarchy : guideHierarchies)
                {
                    if("Women".equals(hierarchy.title))
                    {
                        pendingHierarchies.add(hierarchy);
                        break;
                    }
                }

                for(GiftGuideHierarchyModel hierarchy : guideHierarchies)
                {
                    if("Men".equals(hierarchy.title))
                    {
                        pendingHierarchies.add(hierarchy);
                        break;
                    }
                }

                for(GiftGuideHierarchyModel hierarchy : guideHierarchies)
                {
                    if("Kids".equals(hierarchy.title))
                    {
                        pendingHierarchies.add(hierarchy);
                        break;
                    }
                }

                // If any of the three titles is absent, the server's first three hierarchies are
                // used in server order, all of them when fewer than three exist. subList returns a
                // view backed by guideHierarchies.
                if(pendingHierarchies.size() != 3)
                {
                    pendingHierarchies = guideHierarchies.subList(0, Math.min(3, guideHierarchies.size()));
                }

                // Category guides are fetched only when no market is picked. Otherwise
                // categoryGuides stays empty and bindContent hides the three sections.
                if(SessionManager.getInstance().getMarket() == null && !pendingHierarchies.isEmpty())
                {
                    loadCategoryGuides();
                }
                else
                {
                    refreshContent();
                }
            }
        });
    }

    public static ShopLandingHomeFragment newInstance()
    {
        return new ShopLandingHomeFragment();
    }

    /**
     * Delegates to bindContent; it is called only at the end of the load chain.
     */
    private void refreshContent()
    {
        bindContent();
    }


    private void bindContent()
    {
        // Runs from two places, so it binds only once the chain has stored data and the views are
        // bound; whichever of the two happens second does the work.
        if(featuredGuides == null || popularGuide == null) return;
        if(viewPagerShopFeatured == null) return;

        PagerAdapter pagerAdapter = viewPagerShopFeatured.getAdapter();

        // The first bind creates the adapter and attaches the indicator; later binds only notify
        // the existing adapter.
        if(pagerAdapter == null)
        {
            // The child fragment manager makes the page fragments belong to this fragment.
            FragmentManager fragmentManager = getChildFragmentManager();

            viewPagerShopFeatured.setAdapter(new FragmentPagerAdapter(fragmentManager)
            {
                @Override
                public long getItemId(int position)
                {
                    // FragmentPagerAdapter tags pages by item id, so keying on the guide id keeps
                    // each page tied to its guide rather than to its index.
                    return featuredGuides.get(position).giftGuideId.hashCode();
                }

                @Override
                public int getItemPosition(Object object)
                {
                    // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged
                    // instead of keeping stale pages.
                    return POSITION_NONE;
                }

                @Override
                public Fragment getItem(int position)
                {
                    return ShopFeaturedGiftGuideFragment.newInstance(featuredGuides.get(position));
                }

                @Override
                public int getCount()
                {
                    return featuredGuides.size();
                }
            });

            indicatorShopFeatured.setViewPager(viewPagerShopFeatured);
        }
        else
        {
            pagerAdapter.notifyDataSetChanged();
        }

        textViewGiftGuideFeatured.setText(featuredGuide.title);

        // Items away from the centre shrink to 0.8 scale around their bottom centre; a new
        // transformer is set on every bind.
        ScaleTransformer transformer = new ScaleTransformer.Builder()
            .setMinScale(0.8f)
            .setPivotX(Pivot.X.CENTER)
            .setPivotY(Pivot.Y.BOTTOM)
            .build();

        discreteScrollViewGiftGuideFeatured.setItemTransformer(transformer);
        RecyclerView.Adapter adapter = discreteScrollViewGiftGuideFeatured.getAdapter();

        if(adapter == null)
        {
            discreteScrollViewGiftGuideFeatured.setAdapter(new RecyclerView.Adapter()
            {
                @Override
                public int getItemCount()
                {
                    // Item count comes from featuredGuide when it is read, so notifyDataSetChanged
                    // picks up a replaced guide.
                    return featuredGuide.imageUrls.size();
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
                {
                    String imageUrl = featuredGuide.imageUrls.get(position);
                    ImageView imageView = holder.itemView.findViewById(R.id.imageViewGiftGuideImage);

                    KeyboardUtils.loadImage(imageUrl, imageView,
                        R.dimen.shop_gift_guide_featured_width);

                    // Any image in the carousel opens the same featured guide.
                    imageView.setOnClickListener(view -> onItemClick(view));
                }

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                  int viewType)
                {
                    LayoutInflater inflater =
                        LayoutInflater.from(getContext());

                    View view = inflater.inflate(R.layout.item_shop_gift_guide_featured,
                        parent, false);

                    return new RecyclerView.ViewHolder(view) { };
                }

                private void onItemClick(View view)
                {
                    openGuide(featuredGuide);
                }
            });

            // Only on first setup does the carousel start at the second image; later binds keep
            // the current position.
            discreteScrollViewGiftGuideFeatured.scrollToPosition(1);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }

        // The large popular image uses the guide's first URL, so at least one image URL is
        // required.
        KeyboardUtils.loadImage(popularGuide.imageUrls.get(0), 1, imageViewPopularGuide, true);
        imageViewPopularGuide.setOnClickListener(view -> onPopularGuideClick(view));
        textViewPopularGuideTitle.setText(popularGuide.title);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Resources res = getResources();
        int itemMargin = res.getDimensionPixelSize(R.dimen.shop_gift_grid_item_margin);
        int itemSpacing = res.getDimensionPixelSize(R.dimen.shop_gift_guide_popular_margin);
        // Cleared first so a rebind does not add a second set of cells.
        gridLayoutPopular4.removeAllViews();

        // Shows at most four guides in a two-by-two grid.
        for(int index = 0; index < popularGuides.size() && index < 4; index++)
        {
            GiftGuideModel giftGuide = popularGuides.get(index);

            View view = inflater
                .inflate(R.layout.include_shop_popular_guides_grid_item, gridLayoutPopular4,
                    false);

            ImageView imageView = view.findViewById(R.id.imageView);
            KeyboardUtils.loadImage(giftGuide.imageUrls.get(0), 2, imageView, true);
            imageView.setOnClickListener(view1 -> onPopularItemClick(giftGuide, view1));
            TextView textView = view.findViewById(R.id.textView);
            textView.setText(giftGuide.title);

            GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
            GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, colSpec);
            // Width 0 with column weight 1.0 makes both columns share the width equally.
            layoutParams.width = 0;

            // Left-column cells get the outer margin on the left; right-column cells get inner
            // spacing on the left and the outer margin on the right; for example, index 3 gets
            // left spacing, right margin, top spacing and bottom margin.
            if(index % 2 == 0)
            {
                layoutParams.leftMargin = itemMargin;
            }
            else
            {
                layoutParams.leftMargin = itemSpacing;
                layoutParams.rightMargin = itemMargin;
            }

            layoutParams.topMargin = itemSpacing;

            // Indexes 2 and 3 form the second row and get the outer margin below.
            if(index >= 2)
            {
                layoutParams.bottomMargin = itemMargin;
            }

            gridLayoutPopular4.addView(view, layoutParams);
        }


        // The list is short when a market was picked, or when a category request failed or is
        // still pending.
        if(categoryGuides.size() < 3)
        {
            constraintLayoutWomen.setVisibility(View.GONE);
            textViewWomen.setVisibility(View.GONE);
            constraintLayoutMen.setVisibility(View.GONE);
            gridLayoutMen.removeAllViews();
            textViewMen.setVisibility(View.GONE);
            constraintLayoutKids.setVisibility(View.GONE);
            textViewKids.setVisibility(View.GONE);
        }
        else
        {
            // The Women and Kids sections read image URLs 0 to 3 directly, so each of those guides
            // needs at least four images.
            GiftGuideModel guide = categoryGuides.get(0);
            ImageView imageView1 = constraintLayoutWomen.findViewById(R.id.imageView1);
            KeyboardUtils.loadImage(guide.imageUrls.get(0), 2, imageView1);
            ImageView imageView2 = constraintLayoutWomen.findViewById(R.id.imageView2);
            KeyboardUtils.loadImage(guide.imageUrls.get(1), 2, imageView2);
            ImageView imageView3 = constraintLayoutWomen.findViewById(R.id.imageView3);
            KeyboardUtils.loadImage(guide.imageUrls.get(2), 2, imageView3);
            ImageView imageView4 = constraintLayoutWomen.findViewById(R.id.imageView4);
            KeyboardUtils.loadImage(guide.imageUrls.get(3), 2, imageView4);
            constraintLayoutWomen.setOnClickListener(view -> onWomenClick(guide, view));
            constraintLayoutWomen.setVisibility(View.VISIBLE);
            textViewWomen.setText(guide.title.toUpperCase());
            textViewWomen.setVisibility(View.VISIBLE);

            GiftGuideModel guideModel = categoryGuides.get(1);
            gridLayoutMen.removeAllViews();

            // Up to four images from the Men guide; unlike the popular grid, only the second row
            // gets top spacing.
            for(int index = 0; index < guideModel.imageUrls.size() && index < 4; index++)
            {
                View view = inflater
                    .inflate(R.layout.include_shop_guide_men_grid_item, gridLayoutMen,
                        false);

                ImageView imageView = view.findViewById(R.id.imageView);
                KeyboardUtils.loadImage(guideModel.imageUrls.get(index), 2, imageView, true);

                GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                GridLayout.LayoutParams layoutParams =
                    new GridLayout.LayoutParams(rowSpec, colSpec);

                layoutParams.width = 0;

                if(index % 2 == 0)
                {
                    layoutParams.leftMargin = itemMargin;
                }
                else
                {
                    layoutParams.leftMargin = itemSpacing;
                    layoutParams.rightMargin = itemMargin;
                }

                if(index > 1)
                {
                    layoutParams.topMargin = itemSpacing;
                }

                if(index >= 2)
                {
                    layoutParams.bottomMargin = itemMargin;
                }

                gridLayoutMen.addView(view, layoutParams);
            }

            constraintLayoutMen.setOnClickListener(view -> onMenClick(guideModel, view));
            constraintLayoutMen.setVisibility(View.VISIBLE);
            textViewMen.setText(guideModel.title.toUpperCase());
            textViewMen.setVisibility(View.VISIBLE);

            GiftGuideModel guideModel2 = categoryGuides.get(2);
            ImageView imageViewKids1 = constraintLayoutKids.findViewById(R.id.imageViewKids1);
            KeyboardUtils.loadImage(guideModel2.imageUrls.get(0), 2, imageViewKids1);
            ImageView imageViewKids2 = constraintLayoutKids.findViewById(R.id.imageViewKids2);
            KeyboardUtils.loadImage(guideModel2.imageUrls.get(1), 2, imageViewKids2);
            ImageView imageViewKids3 = constraintLayoutKids.findViewById(R.id.imageViewKids3);
            KeyboardUtils.loadImage(guideModel2.imageUrls.get(2), 2, imageViewKids3);
            ImageView imageViewKids4 = constraintLayoutKids.findViewById(R.id.imageViewKids4);
            KeyboardUtils.loadImage(guideModel2.imageUrls.get(3), 2, imageViewKids4);
            constraintLayoutKids.setOnClickListener(view -> onKidsClick(guideModel2, view));
            constraintLayoutKids.setVisibility(View.VISIBLE);
            textViewKids.setText(guideModel2.title.toUpperCase());
            textViewKids.setVisibility(View.VISIBLE);
        }

        // Restores the scroll position saved when the view was last destroyed; zero, as on first
        // creation, is skipped.
        if(selectedPosition > 0)
        {
            ShopLandingFragment fragment = (ShopLandingFragment) getParentFragment();
            fragment.scrollLater(selectedPosition);
        }

        // Shows the second child of viewSwitcher only after every section is bound.
        ViewUtils.setDisplayedChild(viewSwitcher, 1);
    }

    /**
     * Casts the parent without a check, so this fragment must be hosted by a ShopLandingFragment.
     */
    void openGuide(GiftGuideModel guide)
    {
        ShopLandingFragment fragment = (ShopLandingFragment) getParentFragment();
        fragment.showGiftGuide(guide, true, false);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_shop_landing_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created before any request so bindContent can always read its size.
        categoryGuides = new ArrayList<>();
        // Starting in onCreate rather than onViewCreated runs the chain once per fragment
        // instance, even if its views are rebuilt.
        loadFeaturedGuides();
    }

    @Override
    public void onDestroyView()
    {
        ShopLandingFragment fragment = (ShopLandingFragment) getParentFragment();
        // Saves the parent's scroll position before the views go away, so bindContent can restore
        // it after the next onViewCreated.
        selectedPosition = fragment.getScrollPosition();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Binds straight away if the data already arrived, for example when the view is recreated
        // after the data has loaded.
        bindContent();
    }
}
