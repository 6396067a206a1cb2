/*
 * Shows the signed-in user's own secret questions and answers. onCreate starts a chain of
 * requests: it translates the user's numeric id into a key, fetches unanswered questions with that
 * key, and fetches answers only when no questions came back. An HTTP error at any step shows the
 * server message and leaves the screen through back navigation. Results land in the questions and
 * answers fields. refreshViews is called both when data arrives and when the view is created, so
 * whichever happens second draws the screen. Once there is content, a ListSwitchV2 selection swaps
 * a child QuestionsFragment between the "unanswered" and "answered" filters.
 */
package com.brivato.elfdroid.feature.secretqa;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.AnswerModel;
import com.brivato.elfdroid.models.http.v1.QuestionModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader;
import com.brivato.elfdroid.ui.views.ListSwitchV2;

import e1.SessionManager;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import api.ApiClient;
import util.ApiCallback;
import util.CollectionUtils;
import com.brivato.util.ViewUtils;

public class SecretQAFragment extends FragmentWithPersonHeader {

    @BindView(R.id.listSwitch)
    ListSwitchV2 listSwitch;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;

    @BindView(R.id.viewSwitcherRoot)
    ViewSwitcher viewSwitcherRoot;

    /**
     * Null means this list has not been loaded yet, which refreshViews treats differently from an
     * empty list. Usually only one of the two fields is ever set.
     */
    private List<QuestionModel> questions;
    private List<AnswerModel> answers;

    /**
     * First step of the load chain. It is called from onCreate, so it runs before the view exists.
     * The reply is a map keyed by the id as a string, so id 42 is looked up under "42".
     */
    private void loadPersonKey() {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(getPersonId()))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        // A response for a fragment that has left is dropped. One that comes
                        // while there is no view is kept: refreshViews binds it with the view.
                        if (getActivity() == null) {
                            return;
                        }
                        // Without a key nothing else can load, so an HTTP error hides the progress
                        // bar if it is bound, shows the message and pops the screen.
                        if (!response.isSuccessful()) {
                            if (progressBar != null) progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            requireActivity().onBackPressed();
                            return;
                        }
                        Map<String, String> translations = response.body();
                        String personKey = translations.get(String.valueOf(getPersonId()));

                        // The translated key, not the numeric id, is what the question and answer
                        // requests take.
                        loadQuestions(personKey);
                    }
                });
    }

    private void loadAnswers(String personKey) {
        ApiClient.getApi().getAnswers(personKey, null, 1).enqueue(new ApiCallback<List<AnswerModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<AnswerModel>> call, Response<List<AnswerModel>> response) {
                if (getActivity() == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    requireActivity().onBackPressed();
                    return;
                }
                // This runs only after questions came back empty. Both fields are now non-null, so
                // refreshViews goes on to its content checks.
                answers = response.body();
                refreshViews();
            }
        });
    }

    private void loadQuestions(String personKey) {
        ApiClient.getApi().getQuestions(personKey, null, 1).enqueue(new ApiCallback<List<QuestionModel>>(getContext()) {

            @Override
            public void onResponse(Call<List<QuestionModel>> call, Response<List<QuestionModel>> response) {
                if (getActivity() == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    requireActivity().onBackPressed();
                    return;
                }
                questions = response.body();
                // Answers are only fetched when there are no unanswered questions
                if (!CollectionUtils.isEmpty(questions)) {
                    // The answers field stays null here. refreshViews still draws, because its
                    // early return needs both lists to be null.
                    refreshViews();
                } else {
                    loadAnswers(personKey);
                }
            }
        });
    }

    public static SecretQAFragment newInstance() {
        return new SecretQAFragment();
    }

    /**
     * Index 0 maps to the "unanswered" filter and any other index to "answered". replace keeps a
     * single child under the tag "QuestionsFragment", which refreshViews looks up.
     */
    private void showQuestionsFragment(int index) {
        Fragment f = QuestionsFragment.newInstance((int)getPersonId(), index == 0 ? "unanswered" : "answered");

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayoutQuestions, f, "QuestionsFragment")
                .commit();
    }

    /**
     * Draws only once data and bound views both exist. The two early returns let it be called in
     * either order, from a network callback or from onViewCreated.
     */
    private void refreshViews() {
        if ((questions == null) && (answers == null)) {
            return;
        } else if (viewSwitcher == null) {
            return;
        }

        // With nothing to list, the root switcher moves to its second child without wiring the tab
        // switch or adding a child fragment.
        if (CollectionUtils.isEmpty(questions) && CollectionUtils.isEmpty(answers)) {
            ViewUtils.setDisplayedChild(viewSwitcherRoot, 1);
        } else {
            listSwitch.setOnSelectionChangedListener(this::showQuestionsFragment);

            // An existing child, such as one the child fragment manager restored along with this
            // fragment, is kept rather than being reset to the unanswered tab.
            Fragment f = getChildFragmentManager().findFragmentByTag("QuestionsFragment");
            if (f == null) {
                showQuestionsFragment(0);
            }

            // showNext is relative to the current child, so on a freshly inflated view it moves
            // from the first child to the second.
            viewSwitcher.showNext();
            ViewUtils.setDisplayedChild(viewSwitcherRoot, 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_secret_qa;
    }

    @Override
    protected long getPersonId() {
        // The person is always the session user, so this screen only ever shows the signed-in
        // user's own questions and answers.
        return SessionManager.getInstance().getUserId();
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, getString(R.string.your_secret_q_and_a));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here rather than in onViewCreated, so recreating only the view does not
        // fetch again. The data kept in the fields is redrawn instead.
        loadPersonKey();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPerson();
        // Draws any data that arrived before the view existed. If nothing has arrived yet, this
        // returns at once.
        refreshViews();
    }
}
