/*
 * Shows one gift guide: its title, a follow star, a horizontal row of child guides, and a
 * two-column paged grid of gifts with the user's likes. onCreate parses the guide from the
 * arguments. It fetches the full guide when the guide has no title, then starts a request chain:
 * translated user id, then follow state and child guides, then the first gift page, then likes for
 * that page. Each callback drops its response once the views are unbound, and updateViews builds
 * the lists only after child guides and likes have arrived. The filter dialog reports back through
 * onActivityResult, which reloads page one with the new filter.
 */
package com.brivato.elfdroid.feature.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.GiftGuideFollowing;
import com.brivato.elfdroid.models.http.v1.GiftGuideModel;
import com.brivato.elfdroid.models.http.v1.LikeModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.gift.GiftModel;
import com.brivato.elfdroid.models.http.v1.paging.ShopBrivatoPaging;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import e1.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import u1.BounceInterpolator;
import i6.KeyboardUtils;
import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class ShopGiftGuideFragment extends BaseFragment {

    /**
     * Request code set as the filter dialog's target in onClickProductsFilter and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PRODUCTS_FILTER = 8000;

    @BindView(R.id.imageViewBack)
    ImageView imageViewBack;
    @BindView(R.id.textViewGiftGuideTitle)
    TextView textViewGiftGuideTitle;
    @BindView(R.id.imageViewStar)
    ImageView imageViewStar;
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerViewChildGiftGuides)
    RecyclerView recyclerViewChildGiftGuides;
    @BindView(R.id.textViewProductsFilter)
    TextView textViewProductsFilter;
    @BindView(R.id.recyclerViewProducts)
    RecyclerView recyclerViewProducts;

    /**
     * Parsed from the arguments in onCreate and replaced by the server copy when loadGiftGuide
     * succeeds; its id keys every request.
     */
    private GiftGuideModel giftGuide;
    /**
     * Filter sent with gift requests; null means none was chosen, and the label then shows the top
     * filter. It changes only after a page loaded with the new filter has its likes.
     */
    private String productsFilter;
    /**
     * Id returned by translateObjectIds for the session user; follow, unfollow and like requests
     * use it, so they only make sense after loadTranslatedUserId succeeds.
     */
    private String translatedUserId;
    /**
     * Null until loadChildGuides succeeds; updateViews does nothing while it is null.
     */
    private List<GiftGuideModel> childGiftGuides;
    /**
     * True from the start of loadGifts until its likes arrive or a request fails, so the scroll
     * listener cannot ask for a second page meanwhile.
     */
    private boolean loadingGifts;
    /**
     * Set from the paging header: a page shorter than its limit marks the end.
     */
    private boolean noMorePages;
    /**
     * All pages loaded so far, handed to the product grid adapter, so it is cleared and refilled
     * in place rather than replaced.
     */
    private List<GiftModel> gifts;
    /**
     * Likes for the gifts in gifts, shared with the grid adapter in the same way and cleared
     * together with it on a first page.
     */
    private List<LikeModel> likes;
    /**
     * Null until loadFollowing succeeds; updateStar and onClickStar ignore it while null.
     */
    private Boolean following;
    /**
     * Set by the first successful likes response; updateViews waits for it.
     */
    private boolean likesLoaded;

    /**
     * Built on first use by loadBounceAnimation and reused for every star bounce.
     */
    private Animation bounceAnimation;

    /**
     * Stores the guide as JSON under "data" and the filter under "productsFilter", the keys
     * onCreate reads back; a null filter is left out, so getString later returns null.
     */
    public static ShopGiftGuideFragment newInstance(GiftGuideModel giftGuide, String productsFilter) {
        ShopGiftGuideFragment instance = new ShopGiftGuideFragment();
        Bundle arguments = new Bundle();
        arguments.putString("data", JsonHelper.converter.toJson(giftGuide));
        if (productsFilter != null) {
            arguments.putString("productsFilter", productsFilter);
        }
        instance.setArguments(arguments);
        return instance;
    }

    /**
     * "recent" and "popular" get their own labels, and anything else, null included, falls through
     * to the top label.
     */
    private void updateFilterText(String filter) {
        int filterTextRes = "recent".equals(filter)
                ? R.string.products_filter_recent
                : "popular".equals(filter)
                ? R.string.products_filter_popular
                : R.string.products_filter_top;
        textViewProductsFilter.setText(filterTextRes);
    }

    /**
     * Shows the selected or unselected star. It does nothing before the follow state is known or
     * after unbinding. With animate set, the star bounces and a toast explains following or
     * unfollowing, each at most once because the session flag is cleared after it shows.
     */
    private void updateStar(boolean animate) {
        if (following == null || imageViewStar == null) {
            return;
        }
        if (following) {
            imageViewStar.setImageResource(R.drawable.ic_star_selected);
        } else {
            imageViewStar.setImageResource(R.drawable.ic_star_unselected);
        }
        if (animate) {
            animateView(imageViewStar);
            if (following && SessionManager.getInstance().shouldShowFollowMessage()) {
                ViewUtils.showToast(getContext(), R.string.gift_guide_follow);
                SessionManager.getInstance().setShowFollowMessage(false);
            } else if (!following && SessionManager.getInstance().shouldShowUnfollowMessage()) {
                ViewUtils.showToast(getContext(), R.string.gift_guide_unfollow);
                SessionManager.getInstance().setShowUnfollowMessage(false);
            }
        }
    }

    /**
     * Shows the trimmed title of the fetched guide; on failure the server message is shown and the
     * argument copy stays.
     */
    private void loadGiftGuide() {
        ApiClient.getApi().getGiftGuide(giftGuide.giftGuideId).enqueue(new ApiCallback<GiftGuideModel>(getContext()) {

            @Override
            public void onResponse(Call<GiftGuideModel> call, Response<GiftGuideModel> response) {
                // Unbinding nulls progressBar, so a null here means the view is gone and the late
                // response is dropped.
                if (progressBar == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    giftGuide = response.body();
                    textViewGiftGuideTitle.setText(giftGuide.title.trim());
                } else {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * On success stores the child guides and loads the first gift page without switching to the
     * loading child; on failure hides the progress bar and shows the message.
     */
    private void loadChildGuides() {
        ApiClient.getApi().getChildGiftGuides(giftGuide.giftGuideId).enqueue(new ApiCallback<List<GiftGuideModel>>(getContext()) {

            @Override
            public void onResponse(Call<List<GiftGuideModel>> call, Response<List<GiftGuideModel>> response) {
                if (progressBar == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    childGiftGuides = response.body();
                    // A null offset marks a first page, so loadGifts clears any old gifts before
                    // adding.
                    loadGifts(null, productsFilter, false);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Follow and like requests need the translated id, so loadFollowing and loadChildGuides (whose
     * gifts then load their likes) are chained from here. The
     * response map is keyed by the session user id as a string.
     */
    private void loadTranslatedUserId() {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId())).enqueue(new ApiCallback<Map<String, String>>(getContext()) {

            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (progressBar == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    translatedUserId = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                    // Both follow-up requests need translatedUserId, so they start only once it is
                    // set.
                    loadFollowing();
                    loadChildGuides();
                } else {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads whether the translated user follows this guide and sets the star without animation or
     * toast.
     */
    private void loadFollowing() {
        ApiClient.getApi().getFollowing(translatedUserId, giftGuide.giftGuideId).enqueue(new ApiCallback<GiftGuideFollowing>(getContext()) {

            @Override
            public void onResponse(Call<GiftGuideFollowing> call, Response<GiftGuideFollowing> response) {
                if (progressBar == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    following = response.body().isFollowing;
                    updateStar(false);
                } else {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests one page at offset, null for the first, with a filter that may differ from the
     * stored one until loading succeeds. With showLoading the switcher returns to its first child
     * until updateViews shows the lists. On success the page is merged into gifts and likes are
     * fetched for just this page.
     */
    private void loadGifts(final Integer offset, final String productsFilter, final boolean showLoading) {
        loadingGifts = true;

        if (showLoading) {
            ViewUtils.setDisplayedChild(viewSwitcher, 0);
        }
        ApiClient.getApi().getGifts(giftGuide.giftGuideId, offset, null, productsFilter).enqueue(new ApiCallback<List<GiftModel>>(getContext()) {

            @Override
            public void onResponse(Call<List<GiftModel>> call, Response<List<GiftModel>> response) {
                if (progressBar == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // The paging header holds JSON with count and limit; e.g. count 12 with limit
                    // 20 sets noMorePages, while count 20 with limit 20 allows another request.
                    String paging = response.headers().get("x-brivato-paging");
                    ShopBrivatoPaging brivatoPaging = JsonHelper.converter.fromJson(paging, ShopBrivatoPaging.class);
                    noMorePages = brivatoPaging.count < brivatoPaging.limit;
                    List<GiftModel> gifts = response.body();
                    // A first page, whether the initial load or a new filter, replaces everything
                    // shown before.
                    if (offset == null) {
                        ShopGiftGuideFragment.this.gifts.clear();
                    }
                    ShopGiftGuideFragment.this.gifts.addAll(gifts);
                    loadLikes(offset, gifts, productsFilter, showLoading);
                } else {
                    loadingGifts = false;
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Collects this page's gift ids and fetches the user's likes for them, appending to likes, or
     * replacing them on a first page. Only then is loadingGifts cleared and the view refreshed.
     * updateFilter receives the caller's showLoading, which only onActivityResult passes as true,
     * so the stored filter and its label change only after a filter switch has loaded.
     */
    private void loadLikes(final Integer offset, List<GiftModel> gifts, String productsFilter, boolean updateFilter) {
        List<String> ids = new ArrayList<>();
        for (GiftModel gift : gifts) {
            ids.add(gift.giftId);
        }
        ApiClient.getApi().getLikes(translatedUserId, ids).enqueue(new ApiCallback<List<LikeModel>>(getContext()) {

            @Override
            public void onResponse(Call<List<LikeModel>> call, Response<List<LikeModel>> response) {
                if (progressBar == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (offset == null) {
                        ShopGiftGuideFragment.this.likes.clear();
                    }
                    ShopGiftGuideFragment.this.likes.addAll(response.body());
                    loadingGifts = false;
                    likesLoaded = true;
                    updateViews();
                    if (updateFilter) {
                        updateFilterText(productsFilter);
                        ShopGiftGuideFragment.this.productsFilter = productsFilter;
                    }
                } else {
                    // The gifts already added stay and updateViews still runs, so the page shows
                    // without its likes; likesLoaded is left as it was.
                    loadingGifts = false;
                    updateViews();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds or refreshes both lists. It returns early until child guides and the first likes have
     * arrived, and while the views are unbound. The child guide adapter is rebuilt on every call.
     * The product adapter is made once and afterwards only notified, since it holds the same gifts
     * and likes lists.
     */
    private void updateViews() {
        if (childGiftGuides == null) {
            return;
        }
        if (recyclerViewChildGiftGuides == null) {
            return;
        }
        if (!likesLoaded) {
            return;
        }
        if (recyclerViewProducts == null) {
            return;
        }
        if (childGiftGuides.isEmpty()) {
            recyclerViewChildGiftGuides.setVisibility(View.GONE);
        } else {
            recyclerViewChildGiftGuides.setHasFixedSize(true);
            recyclerViewChildGiftGuides.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerViewChildGiftGuides.setAdapter(new RecyclerView.Adapter() {

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_shop_child_gift_guide, parent, false);
                    return new RecyclerView.ViewHolder(view) {};
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    GiftGuideModel childGiftGuide = childGiftGuides.get(position);
                    ImageView imageViewGiftGuideImage = holder.itemView.findViewById(R.id.imageViewGiftGuideImage);
                    // Only the first image url is loaded, sized by the child item width dimension.
                    KeyboardUtils.loadImage(childGiftGuide.imageUrls.get(0), imageViewGiftGuideImage, R.dimen.shop_child_gift_guide_width);
                    imageViewGiftGuideImage.setOnClickListener(view -> openGuide(childGiftGuide, view));
                    ((TextView) holder.itemView.findViewById(R.id.textViewGiftGuideTitle)).setText(childGiftGuide.title);
                }

                // Hands navigation to the parent, which must be a ShopLandingFragment, or the cast
                // throws.
                private void openGuide(GiftGuideModel childGiftGuide, View view) {
                    ShopLandingFragment parentFragment = (ShopLandingFragment) getParentFragment();
                    parentFragment.showGiftGuide(childGiftGuide, false, false);
                }

                @Override
                public int getItemCount() {
                    return childGiftGuides.size();
                }
            });
            recyclerViewChildGiftGuides.setVisibility(View.VISIBLE);
        }
        if (gifts.isEmpty()) {
            recyclerViewProducts.setVisibility(View.GONE);
        } else if (recyclerViewProducts.getAdapter() == null) {
            recyclerViewProducts.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerViewProducts.setAdapter(new ProductGridAdapter(requireContext(), translatedUserId, gifts, likes));
            recyclerViewProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (loadingGifts || noMorePages) {
                        return;
                    }
                    if (dy <= 0) {
                        return;
                    }
                    // fetch the next page shortly before the end of the list is reached
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    // E.g. with 20 gifts and item 16 the last fully visible, 20 <= 20, so the next
                    // page is requested at offset 20.
                    if (gifts.size() <= layoutManager.findLastCompletelyVisibleItemPosition() + 4) {
                        loadGifts(gifts.size(), productsFilter, false);
                    }
                }
            });
            recyclerViewProducts.setVisibility(View.VISIBLE);
        } else {
            recyclerViewProducts.getAdapter().notifyDataSetChanged();
            recyclerViewProducts.setVisibility(View.VISIBLE);
        }
        // Showing the second child undoes the switch made by loadGifts with showLoading or by
        // resetView.
        ViewUtils.setDisplayedChild(viewSwitcher, 1);
    }

    /**
     * Builds the bounce animation with the bounce interpolator on the first call only.
     */
    private void loadBounceAnimation() {
        if (bounceAnimation == null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            animation.setInterpolator(new BounceInterpolator());
            bounceAnimation = animation;
        }
    }

    private void animateView(View view) {
        loadBounceAnimation();
        view.startAnimation(bounceAnimation);
    }

    public GiftGuideModel getGiftGuide() {
        return giftGuide;
    }

    /**
     * Returns the switcher to its first child; onClickBack calls it when the parent opened the
     * parent guide.
     */
    public void resetView() {
        ViewUtils.setDisplayedChild(viewSwitcher, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_gift_guide;
    }

    /**
     * Requests start here rather than in onViewCreated, so they are not repeated when only the
     * view is recreated. The lists are made empty before any callback can add to them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = requireArguments();
        giftGuide = JsonHelper.converter.fromJson(arguments.getString("data"), GiftGuideModel.class);
        productsFilter = arguments.getString("productsFilter");
        gifts = new ArrayList<>();
        likes = new ArrayList<>();

        // Without a title, the full guide is fetched so the title can be shown.
        if (giftGuide.title == null) {
            loadGiftGuide();
        }
        loadTranslatedUserId();
    }

    /**
     * The back arrow appears only for a guide with a parent. updateViews fills the lists straight
     * away when this view was recreated after the data had loaded.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!TextUtils.isEmpty(giftGuide.parentGiftGuideId)) {
            imageViewBack.setVisibility(View.VISIBLE);
        }
        if (giftGuide.title != null) {
            textViewGiftGuideTitle.setText(giftGuide.title.trim());
        }
        updateFilterText(productsFilter);

        updateViews();
    }

    /**
     * Reloads the first page only when the chosen filter differs from the stored one: none before
     * and none returned, or the same string, is ignored. A null intent counts as no filter, so
     * e.g. going from "recent" to none reloads with a null filter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_PRODUCTS_FILTER == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (productsFilter == null && data == null) {
                    return;
                }
                if (productsFilter != null && data != null && productsFilter.equals(data.getStringExtra("filter"))) {
                    return;
                }
                loadGifts(null, data == null ? null : data.getStringExtra("filter"), true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks the parent to open the parent guide; if it reports false, the activity handles back
     * instead.
     */
    @OnClick(R.id.imageViewBack)
    void onClickBack() {
        ShopLandingFragment parentFragment = (ShopLandingFragment) getParentFragment();
        if (parentFragment.openGiftGuideById(giftGuide.parentGiftGuideId)) {
            resetView();
        } else {
            requireActivity().onBackPressed();
        }
    }

    /**
     * Builds a share text with a link to this guide's id and passes it to ViewUtils.share with a
     * chooser title.
     */
    @OnClick(R.id.imageViewShare)
    void onClickShare() {
        String link = "https://www.giftbox.example/shop/gift-guides/" + giftGuide.giftGuideId + "/";
        String message = "Look what I found at Giftbox! " + link + " via @giftbox.";
        ViewUtils.share(requireContext(), "Share via", message);
    }

    /**
     * The dialog's choice comes back to this fragment's onActivityResult through the target
     * request code.
     */
    @OnClick(R.id.textViewProductsFilter)
    void onClickProductsFilter() {
        FilterProductsDialogFragment dialogFragment = FilterProductsDialogFragment.newInstance();
        dialogFragment.setTargetFragment(this, REQUEST_CODE_PRODUCTS_FILTER);
        dialogFragment.show(requireFragmentManager(), "FilterProductsDialogFragment");
    }

    /**
     * Sends unfollow or follow depending on the current state and flips the state only on success,
     * with the animated star and its one-time toast.
     */
    @OnClick(R.id.imageViewStar)
    void onClickStar() {
        // follow state not loaded yet
        if (following == null) {
            return;
        }
        if (following) {
            ApiClient.getApi().unfollowGiftGuide(translatedUserId, giftGuide.giftGuideId).enqueue(new ApiCallback<Void>(getContext()) {

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        following = false;
                        updateStar(true);
                    } else {
                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            ApiClient.getApi().followGiftGuide(translatedUserId, giftGuide.giftGuideId).enqueue(new ApiCallback<Void>(getContext()) {

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        following = true;
                        updateStar(true);
                    } else {
                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
