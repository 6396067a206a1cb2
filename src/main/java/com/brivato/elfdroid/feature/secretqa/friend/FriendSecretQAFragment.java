/*
 * Shows a friend's secret Q&A screen. onCreate reads the person from its arguments and, when no
 * user id was passed, first translates the numeric person id into a user id before fetching that
 * user's permissions. The permissions reply and onViewCreated both call updateQuestionSection,
 * which acts only once both the permissions and the bound views exist, so it does not matter which
 * arrives first. Without permission to ask, it shows a same-group message; otherwise it wires the
 * tab switch to swap child fragments and flips the view switcher.
 */
package com.brivato.elfdroid.feature.secretqa.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserPermissionsModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader;
import com.brivato.elfdroid.ui.views.ListSwitchV2;

import java.util.Map;

import api.ApiClient;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;

public class FriendSecretQAFragment extends FragmentWithPersonHeader {
  @BindView(R.id.viewSwitcher)
  ViewSwitcher viewSwitcher;
  @BindView(R.id.textViewYouAndPersonAreInTheSameExchangeGroup)
  TextView     textViewYouAndPersonAreInTheSameExchangeGroup;
  @BindView(R.id.listSwitch)
  ListSwitchV2 listSwitch;
  private int personId;
  private String userId;
  private String firstName;
  private UserPermissionsModel permissions;

  private void loadPersonKey() {
    ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(personId)).enqueue(new ApiCallback<Map<String, String>>(getContext()) {
      @Override
      public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
        // A failed translation leaves no user to load, so the error message is shown and the
        // fragment is backed out of.
        if (!response.isSuccessful()) {
          FriendSecretQAFragment.this.hideKeyboard();
          Toast.makeText(FriendSecretQAFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
          FriendSecretQAFragment.this.requireActivity().onBackPressed();
          return;
        }
        // The reply is keyed by the person id as a string, e.g. personId 42 is looked up under
        // "42"; the result fills the empty userId before permissions are requested.
        userId = response.body().get(String.valueOf(personId));
        fetchPermissions();
      }
    });
  }

  private void fetchPermissions() {
    ApiClient.getApi().getUserPermissions(userId).enqueue(new ApiCallback<UserPermissionsModel>(getContext()) {
      @Override
      public void onResponse(Call<UserPermissionsModel> call, Response<UserPermissionsModel> response) {
        FriendSecretQAFragment.this.hideKeyboard();
        if (!response.isSuccessful()) {
          Toast.makeText(FriendSecretQAFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
          FriendSecretQAFragment.this.requireActivity().onBackPressed();
          return;
        }
        // Stored so that a later onViewCreated can finish the section if the views were not bound
        // when this reply came in.
        permissions = response.body();
        updateQuestionSection();
      }
    });
  }

  public static FriendSecretQAFragment newInstance(int personId, String userId, String firstName) {
    FriendSecretQAFragment instance = new FriendSecretQAFragment();
    Bundle bundle = new Bundle();
    // These keys must match the ones read back in onCreate.
    bundle.putInt("personId", personId);
    bundle.putString("userId", userId);
    bundle.putString("firstName", firstName);
    instance.setArguments(bundle);
    return instance;
  }

  private void showQuestionTab(int index) {
    // Index 0 is the ask tab, 1 lists answered questions and any other index lists unanswered
    // ones, e.g. 2 gives "unanswered"; both question lists share one tag, so replace swaps them in
    // the same container.
    boolean isAskTab = index == 0;
    Fragment fragment = isAskTab ? AskFragment.newInstance(userId) : FriendQuestionsFragment.newInstance(userId, firstName, index == 1? "answered" : "unanswered");
    String tag = isAskTab? "AskFragment" : "FriendQuestionsFragment";
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.frameLayoutQuestions, fragment, tag);
    transaction.commit();
  }

  private void updateQuestionSection() {
    if (permissions == null) {
      return;
    }
    if (viewSwitcher == null) {
      return;
    }
    // Returning before showNext leaves the switcher unflipped and the tab switch unwired.
    if (!permissions.canAskQuestions) {
      textViewYouAndPersonAreInTheSameExchangeGroup.setText(getString(R.string.you_and_person_are_in_the_same_group, firstName));
      return;
    }
    listSwitch.setOnSelectionChangedListener((index) -> showQuestionTab(index));
    FragmentManager childFragmentManager = getChildFragmentManager();
    Fragment askFragment = childFragmentManager.findFragmentByTag("AskFragment");
    Fragment questionsFragment = childFragmentManager.findFragmentByTag("FriendQuestionsFragment");
    // A child fragment already found by either tag, e.g. after recreation, is kept; the default
    // ask tab is added only when neither exists.
    if (askFragment == null && questionsFragment == null) {
      showQuestionTab(0);
    }
    viewSwitcher.showNext();
  }

  @Override
  protected long getPersonId() {
    return personId;
  }

  @Override
  protected ToolbarConfig getToolbarConfig() {
    return new ToolbarConfig(false, "My Secret Q & A");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    personId = bundle.getInt("personId");
    userId = bundle.getString("userId");
    firstName = bundle.getString("firstName");
    // The indicator is shown before either request is started.
    showLoadingIndicator();
    if (TextUtils.isEmpty(userId)) {
      loadPersonKey();
    } else {
      fetchPermissions();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadPerson();
    updateQuestionSection();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_friend_secret_qa;
  }
}
