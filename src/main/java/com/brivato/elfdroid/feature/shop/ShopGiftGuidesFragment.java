/*
 * Lets the user pick a gift guide from a hierarchy, in one of two modes chosen by the fragment
 * arguments. With no child list, it fetches the hierarchies for the session market and puts two
 * special entries in front of them. With a child list passed as JSON, it shows that list without
 * any request. Choosing a special entry or a guide with no children finishes the activity with
 * RESULT_OK and the guide's id, parent id and title. Choosing a guide that has children asks
 * ShopGiftGuidesActivity to show that guide's children. setupRecyclerView waits until both the
 * list and the bound view exist.
 */
package com.brivato.elfdroid.feature.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.GiftGuideHierarchyModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import e1.SessionManager;

import java.util.List;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;
import utils.JsonHelper;

public class ShopGiftGuidesFragment extends BaseFragment
{
    @BindView(R.id.textViewGiftOrMoreGuides)
    TextView textViewGiftOrMoreGuides;
    @BindView(R.id.recyclerViewGiftGuides)
    RecyclerView recyclerViewGiftGuides;

    /**
     * Non-null only in nested mode; every method uses whether it is null to tell the top level
     * apart from a nested level.
     */
    private List<GiftGuideHierarchyModel> childGuides;
    /**
     * The list the adapter displays; in nested mode it is the same list object as childGuides.
     */
    private List<GiftGuideHierarchyModel> guides;

    private void loadGuides()
    {
        showLoadingIndicator();

        ApiClient.getApi().getGiftGuideHierarchies(SessionManager.getInstance().getMarket()).enqueue(new ApiCallback<List<GiftGuideHierarchyModel>>(getContext())
        {
            @Override
            public void onResponse(Call<List<GiftGuideHierarchyModel>> call, Response<List<GiftGuideHierarchyModel>> response)
            {
                hideKeyboard();
                if (response.isSuccessful())
                {
                    // The response list is changed in place by the inserts below.
                    guides = response.body();

                    if (childGuides == null)
                    {
                        // special entries
                        guides.add(0, new GiftGuideHierarchyModel("new_arrivals", "New Arrivals"));
                        // Each insert goes to index 0, so "following" ends at position 0 and
                        // "new_arrivals" at position 1; these are the two positions that
                        // onGuideClicked treats as special.
                        guides.add(0, new GiftGuideHierarchyModel("following", "Guides You\u2019re Following"));
                    }

                    setupRecyclerView();
                }
                else
                {
                    Toast.makeText(ShopGiftGuidesFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    // A failed load shows the server message and leaves the screen.
                    requireActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Always sets a Bundle, so getArguments in onCreate returns non-null for fragments built here.
     */
    public static ShopGiftGuidesFragment newInstance(List<GiftGuideHierarchyModel> childGuides)
    {
        ShopGiftGuidesFragment fragment = new ShopGiftGuidesFragment();

        Bundle arguments = new Bundle();
        // A null or empty list adds no argument, so the new fragment runs in top-level mode and
        // loads from the network.
        if (!CollectionUtils.isEmpty(childGuides))
            arguments.putString("childGiftGuides", JsonHelper.converter.toJson(childGuides));
        fragment.setArguments(arguments);
        return fragment;
    }

    private void setupRecyclerView()
    {
        if (guides == null)
            return;

        if (recyclerViewGiftGuides == null)
            return;

        recyclerViewGiftGuides.setHasFixedSize(true);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerViewGiftGuides.setLayoutManager(layoutManager);
        // A vertical divider is drawn between rows of the single-column list.
        recyclerViewGiftGuides.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        RecyclerView.Adapter adapter = new RecyclerView.Adapter()
        {
            // Rows that match neither constant use the adapter's default type 0 and get the plain
            // item layout.
            public static final int VIEW_TYPE_SPECIAL = 1;
            public static final int VIEW_TYPE_PARENT = 2;

            private void onGuideClicked(int i, GiftGuideHierarchyModel guide, View v)
            {
                // special entries and guides without children return the selection to the caller
                if (childGuides == null && i < 2 || guide.childGiftGuides.isEmpty())
                {
                    final Activity activity = requireActivity();
                    final Intent data = new Intent();
                    // The caller reads the choice from these three extras.
                    data.putExtra("giftGuideId", guide.giftGuideId);
                    data.putExtra("parentGiftGuideId", guide.parentGiftGuideId);
                    data.putExtra("giftGuideTitle", guide.title);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
                else
                    ((ShopGiftGuidesActivity) requireActivity()).showFragment(guide.giftGuideId, guide.childGiftGuides);
            }

            @Override
            public int getItemCount()
            {
                return ShopGiftGuidesFragment.this.guides.size();
            }

            @Override
            public int getItemViewType(int position)
            {
                // Only the "following" row gets the special layout; "New Arrivals" at position 1
                // is typed by its child list like any other row.
                if (childGuides == null && position == 0)
                    return VIEW_TYPE_SPECIAL;

                final GiftGuideHierarchyModel category = guides.get(position);
                if (!CollectionUtils.isEmpty(category.childGiftGuides))
                    return VIEW_TYPE_PARENT;

                return super.getItemViewType(position);
            }

            @Override
            public long getItemId(int position)
            {
                // Ids are the hash of giftGuideId, which keeps rows stable across rebinds because
                // setHasStableIds is enabled below.
                return guides.get(position).giftGuideId.hashCode();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
            {
                final int layoutId;
                if (viewType == VIEW_TYPE_SPECIAL)
                    layoutId = R.layout.item_shop_gift_guide_special;
                else if (viewType == VIEW_TYPE_PARENT)
                    layoutId = R.layout.item_shop_gift_guide_parent;
                else
                    layoutId = R.layout.item_shop_gift_guide;

                // Inflated with the fragment's context rather than the parent's.
                final View itemView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);

                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView)
                {
                };

                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i)
            {
                final GiftGuideHierarchyModel guide = guides.get(i);

                // The special top-level row at position 0 keeps its layout's own content. Every
                // other row's root view is cast to TextView, so those layouts need a TextView root
                // or the cast throws.
                if (childGuides != null || i > 0)
                {
                    TextView textView = (TextView) holder.itemView;
                    textView.setText(guide.title);
                }

                // The lambda captures i as it was at bind time, and that value decides special
                // handling in onGuideClicked.
                holder.itemView.setOnClickListener(v -> onGuideClicked(i, guide, v));
            }
        };

        // Must run before setAdapter, because RecyclerView rejects a change to stable ids once the
        // adapter has observers.
        adapter.setHasStableIds(true);

        recyclerViewGiftGuides.setAdapter(adapter);
    }

    /**
     * Wired to the back image by the generated binding.
     */
    @OnClick(R.id.imageViewBack)
    void onBack()
    {
        requireActivity().onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String guidesAsJson = getArguments().getString("childGiftGuides");
        if (guidesAsJson != null)
            childGuides = JsonHelper.converter.fromJson(guidesAsJson, JsonHelper.giftGuideListType);

        if (childGuides == null)
            loadGuides();
        else
            this.guides = childGuides;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The header text reflects the mode: "Gift Guides" at the top level, "More Guides" for a
        // nested level.
        if (childGuides == null)
            textViewGiftOrMoreGuides.setText("Gift Guides");
        else
            textViewGiftOrMoreGuides.setText("More Guides");
        setupRecyclerView();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_shop_gift_guides;
    }
}
