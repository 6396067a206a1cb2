/*
 * Lets the user pick one followed user for a wish list and returns that user's id to the fragment
 * that opened this screen. Loading takes two chained requests. translateObjectIds turns the
 * session user's id into another id, read from the response map under the user id as a string, and
 * getFollowing is then called with that id. As in the groups picker, populateUsers runs from both
 * the response and onViewCreated and acts only when both the data and the views are present.
 * Results go to the target fragment under code 3002. A failure at either step shows a toast and
 * goes back.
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
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import e1.SessionManager;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import api.ApiClient;
import util.ApiCallback;

public class WishListSettingsIndividualFragment extends BaseFragment {
  private static final String ARG_WISH_LIST_NAME = "wishListName";

  /**
   * Also the key of the chosen id in the result intent. It holds a single id, not an array as in
   * the groups picker.
   */
  private static final String ARG_SELECTED_USER_ID = "selectedUserId";

  @BindView(R.id.textViewWishListName)
  TextView textViewWishListName;

  @BindView(R.id.viewSwitcher)
  ViewSwitcher viewSwitcher;

  @BindView(R.id.recyclerViewIndividuals)
  RecyclerView recyclerViewIndividuals;

  @BindView(R.id.buttonCancel)
  Button buttonCancel;

  @BindView(R.id.buttonDone)
  Button buttonDone;

  @BindView(R.id.buttonCancelIfEmpty)
  Button buttonCancelIfEmpty;

  private String wishListName;

  private String selectedUserId;

  /**
   * Null until getFollowing succeeds; populateUsers treats null as not loaded yet.
   */
  private List<UserModel> users;

  /**
   * Stores the name and the preselected user id in the arguments bundle.
   */
  public static WishListSettingsIndividualFragment newInstance(
      String wishListName,
      String selectedUserId
  ) {
    WishListSettingsIndividualFragment wishListSettingsIndividualFragment =
        new WishListSettingsIndividualFragment();

    Bundle arguments = new Bundle();
    arguments.putString(ARG_WISH_LIST_NAME, wishListName);
    arguments.putString(ARG_SELECTED_USER_ID, selectedUserId);

    wishListSettingsIndividualFragment.setArguments(arguments);

    return wishListSettingsIndividualFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Expects the arguments set by newInstance.
    Bundle arguments = getArguments();
    wishListName = arguments.getString(ARG_WISH_LIST_NAME);
    selectedUserId = arguments.getString(ARG_SELECTED_USER_ID);

    showLoadingIndicator();
    // The request body wraps the session user's id.
    ApiClient.getApi().translateObjectIds(
        new TranslateObjectIdsModel(SessionManager.getInstance().getUserId())
    ).enqueue(new ApiCallback<Map<String, String>>() {
      @Override
      public void onResponse(
          Call<Map<String, String>> call,
          Response<Map<String, String>> response
      ) {
        if (response.isSuccessful()) {
          // The map is keyed by strings, so the user id is converted with String.valueOf; an id of
          // 42 looks up the key "42". If that key is absent, Map.get returns null and null is what
          // gets passed on.
          String friendListId = response.body()
              .get(String.valueOf(SessionManager.getInstance().getUserId()));

          // The second request starts only after the first one succeeds, so the loading state
          // lasts through both calls.
          ApiClient.getApi().getFollowing(friendListId, null, 1000, null)
              .enqueue(new ApiCallback<List<UserModel>>() {
                @Override
                public void onResponse(
                    Call<List<UserModel>> call,
                    Response<List<UserModel>> response
                ) {
                  hideKeyboard();
                  // On success the list is stored, then shown now or later in onViewCreated,
                  // whichever comes second.
                  if (response.isSuccessful()) {
                    users = response.body();
                    populateUsers();
                  } else {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    requireActivity().onBackPressed();
                  }
                }

                @Override
                public void onFailure(
                    Call<List<UserModel>> call,
                    Throwable throwable
                ) {
                  hideKeyboard();
                  Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                  requireActivity().onBackPressed();
                }
              });
        } else {
          // The first request returned an error status, so no second request runs. The outcome is
          // the same toast and back as the failure paths.
          hideKeyboard();
          Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
          requireActivity().onBackPressed();
        }
      }

      @Override
      public void onFailure(
          Call<Map<String, String>> call,
          Throwable throwable
      ) {
        hideKeyboard();
        Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        requireActivity().onBackPressed();
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_wish_list_settings_individual;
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
    // Covers users that arrived before the view was created.
    populateUsers();
  }

  private void populateUsers() {
    if (users == null) {
      return;
    }

    // Views are not bound before onViewCreated or after unbind.
    if (recyclerViewIndividuals == null) {
      return;
    }

    // An empty list flips the ViewSwitcher to its second child and shows the cancel-if-empty
    // button instead of the list.
    if (users.isEmpty()) {
      buttonCancelIfEmpty.setVisibility(View.VISIBLE);
      viewSwitcher.showNext();
      viewSwitcher.setVisibility(View.VISIBLE);
    } else {
      recyclerViewIndividuals.setHasFixedSize(true);
      recyclerViewIndividuals.setLayoutManager(new LinearLayoutManager(getContext()));
      recyclerViewIndividuals.setAdapter(
          new UsersSelectionAdapter(getContext(), users, selectedUserId)
      );

      buttonCancel.setVisibility(View.VISIBLE);
      buttonDone.setVisibility(View.VISIBLE);
      viewSwitcher.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean popChildFragment() {
    // Code 3002 differs from the 3001 used by the groups picker, so one target fragment can tell
    // the two results apart.
    getTargetFragment().onActivityResult(
        3002,
        Activity.RESULT_CANCELED,
        null
    );
    return super.popChildFragment();
  }

  @OnClick({R.id.imageViewUp, R.id.buttonCancel, R.id.buttonCancelIfEmpty})
  void onClickUp() {
    getTargetFragment().onActivityResult(
        3002,
        Activity.RESULT_CANCELED,
        null
    );
    requireActivity().onBackPressed();
  }

  @OnClick(R.id.buttonDone)
  void onClickDone() {
    // The cast relies on the adapter set in populateUsers. Done is made visible only in that
    // branch, so the adapter is set whenever Done can be tapped.
    UsersSelectionAdapter usersSelectionAdapter =
        (UsersSelectionAdapter) recyclerViewIndividuals.getAdapter();
    String selectedId = usersSelectionAdapter.getSelectedId();
    Intent intent = new Intent();
    intent.putExtra(ARG_SELECTED_USER_ID, selectedId);
    getTargetFragment().onActivityResult(
        3002,
        Activity.RESULT_OK,
        intent
    );
    // Closes through the fragment manager's back stack, not through onBackPressed as the cancel
    // path does.
    requireFragmentManager().popBackStack();
  }

  @OnClick(R.id.buttonSearchForBrivatoFriends)
  void onClickSearchForBrivatoFriends() {
    Activity activity = requireActivity();
    // Sets 3001 as the activity's result code, where the groups picker sets RESULT_OK, and then
    // ends the hosting activity.
    activity.setResult(3001);
    activity.finish();
  }
}
