/*
 * Lets the user pick groups for a wish list and returns the picked group ids to the fragment that
 * opened this screen. onCreate reads the list name and the preselected ids from the arguments and
 * starts a groups request. populateGroups is called both from the response and from onViewCreated,
 * and does nothing until both the data and the views exist, so either arrival order works. Done
 * reports RESULT_OK with the chosen ids under code 3001; the up, cancel and child-pop paths report
 * RESULT_CANCELED under the same code. A failed request shows a toast and goes back.
 */
package com.brivato.elfdroid.feature.wishlistsettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.GroupModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

import api.ApiClient;
import util.ApiCallback;

public class WishListSettingsGroupsFragment extends BaseFragment {
  /**
   * Argument keys. ARG_SELECTED_GROUP_IDS is also used as the result extra key in onClickDone.
   */
  private static final String ARG_WISH_LIST_NAME = "wishListName";

  private static final String ARG_SELECTED_GROUP_IDS = "selectedGroupIds";

  @BindView(R.id.textViewWishListName)
  TextView textViewWishListName;

  @BindView(R.id.viewSwitcher)
  ViewSwitcher viewSwitcher;

  @BindView(R.id.recyclerViewGroups)
  RecyclerView recyclerViewGroups;

  @BindView(R.id.buttonCancel)
  Button buttonCancel;

  @BindView(R.id.buttonDone)
  Button buttonDone;

  @BindView(R.id.buttonCancelIfEmpty)
  Button buttonCancelIfEmpty;

  private String wishListName;

  private String[] selectedGroupIds;

  /**
   * Null until the request succeeds; populateGroups treats null as not loaded yet.
   */
  private List<GroupModel> groups;

  /**
   * Stores the name and the preselected ids in the arguments bundle, which the framework keeps if
   * the fragment is recreated.
   */
  public static WishListSettingsGroupsFragment newInstance(
      String wishListName,
      String[] selectedGroupIds
  ) {
    WishListSettingsGroupsFragment wishListSettingsGroupsFragment =
        new WishListSettingsGroupsFragment();

    Bundle arguments = new Bundle();
    arguments.putString(ARG_WISH_LIST_NAME, wishListName);
    arguments.putStringArray(ARG_SELECTED_GROUP_IDS, selectedGroupIds);

    wishListSettingsGroupsFragment.setArguments(arguments);

    return wishListSettingsGroupsFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Expects the arguments set by newInstance.
    Bundle arguments = getArguments();
    wishListName = arguments.getString(ARG_WISH_LIST_NAME);
    selectedGroupIds = arguments.getStringArray(ARG_SELECTED_GROUP_IDS);

    showLoadingIndicator();
    // The request starts in onCreate, before the view exists, so the answer may arrive before or
    // after onViewCreated.
    ApiClient.getApi().getGroups(null)
        .enqueue(new ApiCallback<List<GroupModel>>() {
          @Override
          public void onResponse(
              Call<List<GroupModel>> call,
              Response<List<GroupModel>> response
          ) {
            hideKeyboard();
            // The screen was left before the answer came.
            if (getActivity() == null) {
              return;
            }
            // On success the body becomes groups. populateGroups shows them now if the view
            // exists; otherwise onViewCreated will show them.
            if (response.isSuccessful()) {
              groups = response.body();
              populateGroups();
            } else {
              // A non-success response shows the response message and closes the screen through
              // back.
              Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
              requireActivity().onBackPressed();
            }
          }

          @Override
          public void onFailure(
              Call<List<GroupModel>> call,
              Throwable throwable
          ) {
            hideKeyboard();
            // The screen was left before the answer came.
            if (getActivity() == null) {
              return;
            }
            Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            requireActivity().onBackPressed();
          }
        });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_wish_list_settings_groups;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // An empty or null name falls back to the new-list title.
    if (TextUtils.isEmpty(wishListName)) {
      textViewWishListName.setText(R.string.new_wish_list);
    } else {
      textViewWishListName.setText(wishListName);
    }
    // Covers the case where the groups arrived before the view was created.
    populateGroups();
  }

  private void populateGroups() {
    if (groups == null) {
      return;
    }

    // Views are not bound before onViewCreated or after unbind, so filling the list waits for
    // them.
    if (recyclerViewGroups == null) {
      return;
    }

    // For an empty list, the cancel-if-empty button is shown and the ViewSwitcher moves from its
    // first child to its second. Otherwise it stays on the list.
    if (groups.isEmpty()) {
      buttonCancelIfEmpty.setVisibility(View.VISIBLE);
      viewSwitcher.showNext();
      viewSwitcher.setVisibility(View.VISIBLE);
    } else {
      recyclerViewGroups.setHasFixedSize(true);
      recyclerViewGroups.setLayoutManager(new LinearLayoutManager(getContext()));
      recyclerViewGroups.setAdapter(
          new GroupsSelectionAdapter(getContext(), groups, selectedGroupIds)
      );

      // Cancel and Done become visible only when there is a list to choose from.
      buttonCancel.setVisibility(View.VISIBLE);
      buttonDone.setVisibility(View.VISIBLE);
      viewSwitcher.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean popChildFragment() {
    // When this screen is popped as a child, the target is told the pick was cancelled, under the
    // same 3001 code, before the base class pops it.
    getTargetFragment().onActivityResult(
        3001,
        Activity.RESULT_CANCELED,
        null
    );
    return super.popChildFragment();
  }

  @OnClick({R.id.imageViewUp, R.id.buttonCancel, R.id.buttonCancelIfEmpty})
  void onClickUp() {
    getTargetFragment().onActivityResult(
        3001,
        Activity.RESULT_CANCELED,
        null
    );
    requireActivity().onBackPressed();
  }

  @OnClick(R.id.buttonDone)
  void onClickDone() {
    // The cast relies on the adapter set in populateGroups. Done is made visible only in that
    // branch, so the adapter is set whenever Done can be tapped.
    GroupsSelectionAdapter groupsSelectionAdapter =
        (GroupsSelectionAdapter) recyclerViewGroups.getAdapter();
    Set<String> selectedIds = groupsSelectionAdapter.getSelectedIds();
    Intent intent = new Intent();
    // The set is copied into an array of exactly its size, because the extra is a string array.
    // The order follows the set's iteration order.
    String[] selectedIdsArray = new String[selectedIds.size()];
    selectedIds.toArray(selectedIdsArray);
    intent.putExtra(ARG_SELECTED_GROUP_IDS, selectedIdsArray);
    getTargetFragment().onActivityResult(
        3001,
        Activity.RESULT_OK,
        intent
    );
    // This path closes the screen through the fragment manager's back stack, while the cancel path
    // uses onBackPressed.
    requireFragmentManager().popBackStack();
  }

  @OnClick(R.id.buttonStartAGiftExchange)
  void onClickStartAGiftExchange() {
    // Ends the whole hosting activity with RESULT_OK, not only this screen.
    Activity activity = requireActivity();
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
}
