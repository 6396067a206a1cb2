/*
 * Shows the signed-in user's followed gift guides in a two-column grid of images and titles.
 * Creating the fragment starts two chained network requests: the session user id is first
 * translated into a key, and that key is then used to fetch the followed guides. The result is
 * stored in a field and rendered by setupRecyclerView. That method is called both from the
 * response and from onViewCreated, and returns early until both the list and the bound
 * RecyclerView exist, so whichever of the two happens last builds the adapter. Tapping an image
 * hands the guide to the parent ShopLandingFragment.
 */
package com.brivato.elfdroid.feature.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.GiftGuideModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import e1.SessionManager;

import java.util.List;
import java.util.Map;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;

public class ShopGiftGuidesFollowedFragment extends BaseFragment
{
    /**
     * Assigned by ShopGiftGuidesFollowedFragment_ViewBinding, so it is null before the view is
     * bound and after unbind; setupRecyclerView checks for that.
     */
    @BindView(R.id.recyclerViewGiftGuidesFollowed)
    RecyclerView recyclerViewGiftGuidesFollowed;

    /**
     * Filled from the translateObjectIds response just before loadFollowedGuides runs, and sent as
     * that request's only argument.
     */
    private String followedGuidesKey;
    /**
     * Stays null until the followed-guides request succeeds; the adapter reads this field directly
     * for both the item count and each bound row.
     */
    private List<GiftGuideModel> followedGuides;

    private void loadFollowedGuides()
    {
        ApiClient.getApi().getFollowedGiftGuides(followedGuidesKey).enqueue(new ApiCallback<List<GiftGuideModel>>(getContext())
        {
            @Override
            public void onResponse(Call<List<GiftGuideModel>> call, Response<List<GiftGuideModel>> response)
            {
                hideKeyboard();
                // The callback runs asynchronously and may arrive after the fragment has lost its
                // context, so the failure toast is only shown while a context still exists.
                if (response.isSuccessful())
                {
                    // Storing the list before setupRecyclerView means that if the view does not
                    // exist yet, the later onViewCreated call still finds the data.
                    followedGuides = response.body();
                    setupRecyclerView();
                }
                else if (ShopGiftGuidesFollowedFragment.this.getContext() != null)
                    Toast.makeText(ShopGiftGuidesFollowedFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // translates the user id into the key expected by the followed guides request
    private void loadFollowedGuidesKey()
    {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId())).enqueue(new ApiCallback<Map<String, String>>(getContext())
        {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response)
            {
                if (response.isSuccessful())
                {
                    // The response map is keyed by the user id as a string, so user id 42 looks up
                    // "42", and that entry's value becomes the key.
                    followedGuidesKey = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
                    // Chaining here guarantees the second request only starts once the key has
                    // been set.
                    loadFollowedGuides();
                }
                else
                {
                    // On failure the chain stops, so loadFollowedGuides is never called and the
                    // grid stays empty.
                    hideKeyboard();
                    if (ShopGiftGuidesFollowedFragment.this.getContext() != null)
                        Toast.makeText(ShopGiftGuidesFollowedFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static ShopGiftGuidesFollowedFragment newInstance()
    {
        return new ShopGiftGuidesFollowedFragment();
    }

    private void setupRecyclerView()
    {
        // Returns until data has arrived; the other call site will build the grid later.
        if (followedGuides == null)
            return;

        // Returns if the response comes before the view is bound.
        if (recyclerViewGiftGuidesFollowed == null)
            return;

        recyclerViewGiftGuidesFollowed.setHasFixedSize(true);

        // The span count of 2 lays items out two per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerViewGiftGuidesFollowed.setLayoutManager(layoutManager);

        RecyclerView.Adapter adapter = new RecyclerView.Adapter()
        {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
            {
                // Passing false for attachToRoot lets RecyclerView attach the row itself.
                final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_gift_guide_followed, parent, false);

                // An empty holder is enough because onBindViewHolder looks up the child views by
                // id on every bind.
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView)
                {
                };

                return holder;
            }

            // The cast requires this fragment to be a child of a ShopLandingFragment; under any
            // other parent it throws ClassCastException.
            private void openGuide(GiftGuideModel guide, View view)
            {
                ((ShopLandingFragment) getParentFragment()).showGiftGuide(guide, true, false);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
            {
                GiftGuideModel guide = followedGuides.get(position);

                ImageView imageView = holder.itemView.findViewById(R.id.imageView);
                // Only the guide's first image URL is displayed.
                KeyboardUtils.loadImage(guide.imageUrls.get(0), 2, imageView, true);
                // The listener is set on the image, not the whole row, so tapping the title does
                // nothing.
                imageView.setOnClickListener(v -> openGuide(guide, v));
                TextView textView = holder.itemView.findViewById(R.id.textView);
                textView.setText(guide.title);
            }

            @Override
            public int getItemCount()
            {
                return followedGuides.size();
            }
        };

        recyclerViewGiftGuidesFollowed.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The network chain starts before any view exists, so its result may arrive either before
        // or after onViewCreated.
        showLoadingIndicator();
        loadFollowedGuidesKey();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Covers the case where the data arrived before the view was created.
        setupRecyclerView();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_shop_gift_guides_followed;
    }
}
