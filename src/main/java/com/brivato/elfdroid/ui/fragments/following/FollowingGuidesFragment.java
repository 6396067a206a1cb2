/*
 * Lists the gift guides a person follows, in a searchable recycler view shown as a child of
 * FollowingFragment. loadPage first turns the numeric person id into a string key through
 * translateObjectIds and caches it in personKey. It then fetches the followed guides for that key
 * and converts each GiftGuideModel into a GiftGuide for setItems. Search is filtered locally by
 * the adapter. Opening and closing search post LoadingStateEvents and set refreshOnResume.
 * Failures end in onRequestFail, sometimes with a toast.
 */
package com.brivato.elfdroid.ui.fragments.following;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.GiftGuide;
import com.brivato.elfdroid.models.http.v1.GiftGuideModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch;
import com.brivato.elfdroid.ui.views.SearchView;

import core.ExchangeEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import androidx.recyclerview.widget.DividerItemDecoration;

public class FollowingGuidesFragment extends RecyclerFragmentWithSearch<GiftGuide, GuidesAdapter> {

   @BindView(R.id.recycler_view)
   RecyclerView guidesRecyclerView;
   @BindView(R.id.search_view)
   SearchView searchView;

   private boolean refreshOnResume;
   private String personKey;

   // Translates the numeric person id into the key the guides endpoint expects, then loads the page
   private void resolvePersonKeyThenLoad(final int startPage, final int pageSize) {
      ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(getPersonId()))
            .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
               @Override
               public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                  // A null progressBar is taken to mean the view is gone, so the late response
                  // touches nothing.
                  if (progressBar == null) {
                     return;
                  }
                  if (!response.isSuccessful()) {
                     progressBar.setVisibility(View.GONE);
                     Toast.makeText(FollowingGuidesFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                     return;
                  }
                  // The map is keyed by the id as a decimal string, e.g. id 42 is looked up under
                  // "42".
                  personKey = response.body().get(String.valueOf(getPersonId()));
                  // With no key, personKey stays null, so the next loadPage tries the translation
                  // again.
                  if (personKey == null) {
                     progressBar.setVisibility(View.GONE);
                     onRequestFail(response.message());
                     return;
                  }
                  // startPage and pageSize pass through unchanged to loadPage.
                  loadPage(startPage, pageSize);
               }

               @Override
               public void onFailure(Call<Map<String, String>> call, Throwable e) {
                  super.onFailure(call, e);
                  if (progressBar == null) {
                     return;
                  }
                  progressBar.setVisibility(View.GONE);
                  onRequestFail(e.getMessage());
               }
            });
   }

   public static FollowingGuidesFragment newInstance(long personId) {
      Bundle args = new Bundle();
      args.putLong("PERSON_ID", personId);

      FollowingGuidesFragment fragment = new FollowingGuidesFragment();
      fragment.setArguments(args);

      return fragment;
   }

   @Override
   protected RecyclerView.ItemDecoration createItemDecoration() {
      // A vertical list with a divider between rows.
      return new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
   }

   @Override
   protected LinearLayoutManager createLayoutManager() {
      return new LinearLayoutManager(getContext());
   }

   @Override
   protected void loadPage(final int startPage, final int pageSize) {
      // The key is cached only on this instance and not in saved state. It is resolved on the
      // first load, after a failed resolve, and again after recreation.
      if (personKey == null) {
         resolvePersonKeyThenLoad(startPage, pageSize);
         return;
      }
      // The request takes no page arguments, so every call loads the full list regardless of
      // startPage and pageSize.
      ApiClient.getApi().getFollowedGiftGuides(personKey).enqueue(new ApiCallback<List<GiftGuideModel>>(getContext()) {
         @Override
         public void onResponse(Call<List<GiftGuideModel>> call, Response<List<GiftGuideModel>> response) {
            // A null viewSwitcher means the view is gone, so the response is dropped.
            if (viewSwitcher == null) {
               return;
            }
            // An HTTP error both reports the failure and shows the server message as a toast.
            if (!response.isSuccessful()) {
               onRequestFail(response.message());
               Toast.makeText(FollowingGuidesFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
               return;
            }
            List<GiftGuideModel> models = response.body();
            List<GiftGuide> guides = new ArrayList<>();
            // Each model is converted in order, so the list keeps the server's order.
            for (GiftGuideModel model : models) {
               guides.add(GiftGuide.from(model));
            }
            setItems(guides);
         }

         @Override
         public void onFailure(Call<List<GiftGuideModel>> call, Throwable e) {
            super.onFailure(call, e);
            onRequestFail(e.getMessage());
         }
      });
   }

   @Override
   public void onSearchOpened() {
      // Opening search clears any earlier filter, so results start from the full loaded list.
      getAdapter().clearFilter();
      EventBus.getDefault().post(new ExchangeEvents.LoadingStateEvent(true, true, getRequestTag()));
      refreshOnResume = false;
   }

   @Override
   public void onSearchClosed() {
      EventBus.getDefault().post(new ExchangeEvents.LoadingStateEvent(true, false, getRequestTag()));
      refreshOnResume = true;
   }

   @Override
   public void onSearchQueryChanged(String query) {
      // Filtering runs in the adapter over the items already loaded; no new request is made.
      getAdapter().filter(query);
   }

   @Override
   protected GuidesAdapter createAdapter() {
      return new GuidesAdapter();
   }

   /**
    * Reads the id given to newInstance, or 0 if there is none.
    */
   protected long getPersonId() {
      return getArguments().getLong("PERSON_ID");
   }

   /**
    * Requires the host activity to be a MainActivity. The guide id is narrowed to int, so ids
    * beyond the int range would wrap.
    */
   @Override
   protected void onItemClick(View view, int position, GiftGuide item) {
      ((MainActivity) requireActivity()).openGiftGuide((int) item.id, item.title);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_following_guides;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      if (refreshOnResume) {
         onSearchOpened();
      }
   }

   @Override
   protected ToolbarConfig getToolbarConfig() {
      return null;
   }
}
