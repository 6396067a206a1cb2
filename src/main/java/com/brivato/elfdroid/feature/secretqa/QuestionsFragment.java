/*
 * Shows one user's secret questions, answered or unanswered as the filter argument chooses, and
 * falls back to a list of followed friends to ask when that list is empty. onCreate starts a chain
 * of async calls: resolveUserId turns the person id into a user id, fetchUser keeps the profile
 * image, then fetchAnswers or fetchQuestions sorts the items newest first and puts a date
 * separator before each day. updateViews renders whatever is loaded once the views are bound.
 * Package classes read userId and call removeItem, showLoadingIndicator and hideKeyboard, and
 * answer dialogs return their text through onActivityResult to saveAnswer.
 */
package com.brivato.elfdroid.feature.secretqa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.secretqa.friend.FriendSecretQAFragment;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.AnswerModel;
import com.brivato.elfdroid.models.http.v1.AnswerWritableModel;
import com.brivato.elfdroid.models.http.v1.QuestionModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.fragments.friends.FriendProfileLandingFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

import api.ApiClient;
import util.ApiCallback;
import rating.AppRatingManager;
import util.CollectionUtils;
import com.brivato.util.ViewUtils;

public class QuestionsFragment extends BaseFragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PERSON_ID = "personId";
    private static final String ARG_FILTER = "filter";

    // Identifier of the question placeholder object
    private static final String QUESTION_PLACEHOLDER_QUESTION_ID = "ffffffff-ffff-ffff-ffff-ffffffffffff";

    /**
     * The request code that QuestionActionsHandler passes to setTargetFragment.
     * Otherwise onActivityResult ignores the dialog's result.
     */
    static final int REQUEST_CODE_ENTER_ANSWER = 4000;

    /**
     * Package-visible because the remove and flag listeners read it; it stays null until
     * resolveUserId fills it from the translate call.
     */
    String userId;
    private int personId;
    /**
     * Set only by fetchUser, which runs only when the user id had to be resolved; passed on to the
     * questions adapter.
     */
    private String profileImageUrl;

    @BindView(R.id.viewSwitcherRoot)
    ViewSwitcher viewSwitcherRoot;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;

    /**
     * Only "answered" or "unanswered" starts loading; any other value loads nothing, and
     * updateViews then returns early.
     */
    private String filter;

    @BindView(R.id.textViewYouHaveNoQuestions)
    TextView textViewYouHaveNoQuestions;

    @BindView(R.id.recyclerViewFriendsToAsk)
    RecyclerView recyclerViewFriendsToAsk;

    @BindView(R.id.recyclerViewQuestionsAnswers)
    RecyclerView recyclerViewQuestionsAnswers;

    /**
     * The filter decides which of questions and answers is filled while the other stays null, and
     * removeItem and updateViews rely on that to tell the modes apart. A filled list always begins
     * with a date separator.
     */
    private List<QuestionModel> questions;
    private List<AnswerModel> answers;
    /**
     * Loaded only when the chosen list comes back empty or is emptied by removeItem.
     */
    private List<UserModel> friends;

    /**
     * Sends the text from the answer dialog's result intent, read from the extras questionId,
     * answerText and isEditMode. On success it updates the row in place for an edit, or removes
     * the now answered question for a new answer.
     */
    private void saveAnswer(final Intent data) {
        showLoadingIndicator();
        final String questionId = data.getStringExtra("questionId");
        final String answerText = data.getStringExtra("answerText");
        AnswerWritableModel answer = new AnswerWritableModel(answerText);
        ApiClient.getApi().saveAnswer(userId, questionId, answer).enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(final Call<Void> call, final Response<Void> response) {
                hideKeyboard();

                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // This runs after the early return, so the dialog is dismissed only after a
                // successful save and an error reply leaves it open.
                final Fragment dialogFragment = requireFragmentManager().findFragmentByTag("QuestionAnswerDialogFragment");

                if (dialogFragment instanceof QuestionAnswerDialogFragment) {
                    ((QuestionAnswerDialogFragment) dialogFragment).dismiss();
                }

                // Edits search the answers list; the matching row gets its text replaced and is
                // redrawn without a reload.
                if (data.getBooleanExtra("isEditMode", false)) {

                    // Starts at 1 because index 0 always holds a date separator, never an answer.
                    for (int i = 1; i < answers.size(); i++) {
                        final AnswerModel answer = answers.get(i);

                        if (questionId.equals(answer.question.questionId)) {
                            answer.answerText = answerText;
                            recyclerViewQuestionsAnswers.getAdapter().notifyItemChanged(i);
                            break;
                        }
                    }

                    ViewUtils.showToast(getContext(), R.string.answer_saved);

                } else {

                    // A newly answered question leaves the unanswered list, which can empty it and
                    // switch to the friends view.
                    removeItem(questionId);
                    ViewUtils.showToast(getContext(), R.string.answer_posted);

                    AppRatingManager.getInstance().showPrompt(getActivity(), getFragmentManager());
                }
            }

            @Override
            public void onFailure(final Call<Void> call, final Throwable t) {
                // A failed call only reports the message; the dialog is left open.
                hideKeyboard();
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Goes straight to the fetch when userId is known; otherwise resolveUserId starts the longer
     * chain, which reaches the same fetch through fetchUser.
     */
    private void loadAnsweredQuestions() {

        if (userId == null) {
            resolveUserId();
        } else {
            fetchAnswers(userId);
        }
    }

    /**
     * Loads the user's answers, sorts them newest first and builds the list with separators; an
     * empty result goes on to fetchFriends instead of rendering.
     */
    private void fetchAnswers(final String userId) {
        ApiClient.getApi().getAnswers(userId, null, null).enqueue(new ApiCallback<List<AnswerModel>>(getContext()) {
            @Override
            public void onResponse(
                    final Call<List<AnswerModel>> call,
                    final Response<List<AnswerModel>> response) {

                // A null progressBar means the views are not bound, and the reply is dropped
                // before any field is set.
                if (progressBar == null) return;

                if (!response.isSuccessful()) {
                    progressBar.setVisibility(ProgressBar.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                final DateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final DateFormat displayDateFormat = new SimpleDateFormat("M/d/yyyy", Locale.US);
                final Set<String> determinedDates = new HashSet<>();
                final List<AnswerModel> listWithDateSeparators = new ArrayList<>();

                final List<AnswerModel> answerList = response.body();

                // Sort the items by descending order by the creation date
                Collections.sort(answerList, (o1, o2) -> o2.question.createdAt.compareTo(o1.question.createdAt));

                for (final AnswerModel answerModel : answerList) {
                    // The first ten characters are the yyyy-MM-dd day, used as the key that groups
                    // answers under one separator.
                    final String date = answerModel.question.createdAt.substring(0, 10);

                    // The list is already sorted, so each day's answers sit next to each other and
                    // one separator lands just above each group: answers A and B from one day and
                    // C from an earlier day give [separator, A, B, separator, C].
                    if (!determinedDates.contains(date)) {
                        Date dateObj = null;
                        try { dateObj = serverDateFormat.parse(date); } catch (final ParseException ignore) {/*NOP*/}

                        // The separator is a fake answer whose question carries the placeholder id
                        // and, in createdAt, the day already formatted as M/d/yyyy for display.
                        final AnswerModel separatorModel = new AnswerModel();
                        separatorModel.question = new QuestionModel();
                        separatorModel.question.questionId = QUESTION_PLACEHOLDER_QUESTION_ID;
                        separatorModel.question.createdAt = displayDateFormat.format(dateObj);
                        listWithDateSeparators.add(separatorModel);

                        determinedDates.add(date);
                    }

                    listWithDateSeparators.add(answerModel);
                }

                // Stored even when empty, so updateViews, reached through fetchFriends, finds a
                // loaded list and shows the friends view.
                QuestionsFragment.this.answers = listWithDateSeparators;

                if (CollectionUtils.isEmpty(QuestionsFragment.this.answers)) {
                    fetchFriends(userId);
                } else {
                    updateViews();
                }
            }
        });
    }

    /**
     * Fetches the people the user follows and then renders; updateViews shows them only when the
     * loaded question or answer list has no items.
     */
    private void fetchFriends(final String userId) {
        ApiClient.getApi().getFollowing(userId, null, 1000, null).enqueue(new ApiCallback<List<UserModel>>(getContext()) {
            @Override
            public void onResponse(
                    final Call<List<UserModel>> call,
                    final Response<List<UserModel>> response) {

                if (progressBar == null) return;

                if (!response.isSuccessful()) {
                    progressBar.setVisibility(ProgressBar.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }

                QuestionsFragment.this.friends = response.body();
                updateViews();
            }
        });
    }

    private void loadUnansweredQuestions() {

        if (userId == null) {
            resolveUserId();
        } else {
            fetchQuestions(userId);
        }
    }

    /**
     * Mirrors fetchAnswers for unanswered questions, except that each separator is a bare
     * QuestionModel carrying the placeholder id and the formatted day.
     */
    private void fetchQuestions(final String userId) {
        ApiClient.getApi().getQuestions(userId, null, null).enqueue(new ApiCallback<List<QuestionModel>>(getContext()) {
            @Override
            public void onResponse(
                    final Call<List<QuestionModel>> call,
                    final Response<List<QuestionModel>> response) {

                if (progressBar == null) return;

                if (!response.isSuccessful()) {
                    progressBar.setVisibility(ProgressBar.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                final DateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final DateFormat displayDateFormat = new SimpleDateFormat("M/d/yyyy", Locale.US);
                final Set<String> determinedDates = new HashSet<>();
                final List<QuestionModel> listWithDateSeparators = new ArrayList<>();

                final List<QuestionModel> questionList = response.body();

                // Sort the items by descending order by the creation date
                Collections.sort(questionList, (o1, o2) -> o2.createdAt.compareTo(o1.createdAt));

                for (final QuestionModel questionModel : questionList) {
                    final String date = questionModel.createdAt.substring(0, 10);

                    if (!determinedDates.contains(date)) {
                        Date dateObj = null;
                        try { dateObj = serverDateFormat.parse(date); } catch (final ParseException ignore) {/*NOP*/}

                        final QuestionModel separatorModel = new QuestionModel();
                        separatorModel.questionId = QUESTION_PLACEHOLDER_QUESTION_ID;
                        separatorModel.createdAt = displayDateFormat.format(dateObj);
                        listWithDateSeparators.add(separatorModel);

                        determinedDates.add(date);
                    }

                    listWithDateSeparators.add(questionModel);
                }

                QuestionsFragment.this.questions = listWithDateSeparators;

                if (CollectionUtils.isEmpty(QuestionsFragment.this.questions)) {
                    fetchFriends(userId);
                } else {
                    updateViews();
                }
            }
        });
    }

    /**
     * Runs after resolveUserId: it keeps the user's image URL for the rows, then starts the fetch
     * that the filter selects.
     */
    private void fetchUser(final String userId) {
        ApiClient.getApi().getUser(userId).enqueue(new ApiCallback<UserModel>(getContext()) {
            @Override
            public void onResponse(final Call<UserModel> call, final Response<UserModel> response) {

                if (progressBar == null) return;

                if (!response.isSuccessful()) {
                    progressBar.setVisibility(ProgressBar.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                final UserModel user = response.body();
                profileImageUrl = user.imageUrl;

                if ("answered".equals(filter)) {
                    fetchAnswers(userId);
                } else if ("unanswered".equals(filter)) {
                    fetchQuestions(userId);
                }
            }
        });
    }

    /**
     * Asks the server to map personId to a user id, then continues with fetchUser.
     */
    private void resolveUserId() {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(personId)).enqueue(new ApiCallback<Map<String, String>>(getContext()) {
            @Override
            public void onResponse(final Call<Map<String, String>> call, final Response<Map<String, String>> response) {

                if (progressBar == null) return;

                if (!response.isSuccessful()) {
                    progressBar.setVisibility(ProgressBar.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The reply map is keyed by the person id as text, so personId 42 is looked up
                // under "42".
                userId = response.body().get(String.valueOf(personId));
                fetchUser(userId);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_questions;
    }

    /**
     * Packs the person id and filter into the arguments, which onCreate reads back, including
     * after the fragment is recreated.
     */
    public static QuestionsFragment newInstance(final int personId, final String questionFilter) {
        final Bundle args = new Bundle();
        args.putInt(ARG_PERSON_ID, personId);
        args.putString(ARG_FILTER, questionFilter);
        final QuestionsFragment fragment = new QuestionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes the row for questionId from the shown list after a remove, flag or new answer. When
     * that row was the only one under its date separator, the separator goes too.
     */
    final void removeItem(final String questionId) {
        // Uses questions when it is loaded, otherwise answers; the count includes separators.
        final int itemsCount = (questions == null ? answers : questions).size();

        // Two items means one separator and one entry, so removing that entry empties the list and
        // the friends view takes over.
        if (itemsCount <= 2) {

            // Clear the items
            if (questions != null) {
                questions.clear();
            } else if (answers != null) {
                answers.clear();
            }

            // When friends were never loaded, the root switcher goes back to its first child while
            // fetchFriends runs. The updateViews call from fetchFriends then sets up the friends
            // list and shows the second child.
            if (friends == null) {
                ViewUtils.setDisplayedChild(viewSwitcherRoot, 0);

                // Display the friends to ask question list
                fetchFriends(userId);
            }

            // A ViewSwitcher holds two children, so this second showNext goes back to the child
            // that was shown before updateViews switched to the list.
            viewSwitcher.showNext();

        } else {
            // Starts at 1 because index 0 is always a separator, which also keeps i - 1 in range
            // below.
            for (int i = 1; i < itemsCount; i++) {

                if (questionId.equals((questions == null ? answers.get(i).question : questions.get(i)).questionId)) {

                    // Remove the placeholder above the item when the item is the only one under it
                    final boolean removePlaceholder =
                            QUESTION_PLACEHOLDER_QUESTION_ID.equals((questions == null ? answers.get(i - 1).question : questions.get(i - 1)).questionId) &&
                                    (i + 1 >= itemsCount || QUESTION_PLACEHOLDER_QUESTION_ID.equals((questions == null ? answers.get(i + 1).question : questions.get(i + 1)).questionId));

                    // Worked case for [sepX, A, sepY, C, D]: removing A at 1 finds separators on
                    // both sides, so A and sepX go. Removing C at 3 keeps sepY because D follows,
                    // and removing D at 4 keeps it because C sits above.
                    if (questions != null) {
                        questions.remove(i);
                    } else if (answers != null) {
                        answers.remove(i);
                    }

                    // The entry at i is removed first, so the separator is still at i - 1 and both
                    // rows leave as one range starting there.
                    if (removePlaceholder) {
                        if (questions != null) {
                            questions.remove(i - 1);
                        } else if (answers != null) {
                            answers.remove(i - 1);
                        }

                        recyclerViewQuestionsAnswers.getAdapter().notifyItemRangeRemoved(i - 1, 2);
                        break;
                    }

                    recyclerViewQuestionsAnswers.getAdapter().notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    /**
     * Renders whatever has loaded; it is called from onViewCreated and from the fetch callbacks.
     */
    private void updateViews() {
        // Returns while neither list is loaded, as when onViewCreated runs before any reply.
        if (questions == null && answers == null) return;

        // Returns when the views are not bound.
        if (viewSwitcher == null) return;

        // Shows the friends view when the loaded list has no items; the list view below is set up
        // only otherwise.
        if (CollectionUtils.isEmpty(questions) && CollectionUtils.isEmpty(answers)) {

            // The friends list is set up only when there are friends, but the root switcher moves
            // to its second child either way.
            if (!CollectionUtils.isEmpty(friends)) {
                recyclerViewFriendsToAsk.setHasFixedSize(true);
                recyclerViewFriendsToAsk.setLayoutManager(new LinearLayoutManager(getContext()));
                ViewUtils.addDivider(requireContext(), recyclerViewFriendsToAsk);

                recyclerViewFriendsToAsk.setAdapter(new FriendsToAskAdapter(getContext(), friends, new FriendSelectListener() {
                    @Override
                    public void onFriendClicked(final UserModel user) {
                        final FriendSecretQAFragment fragment = FriendSecretQAFragment.newInstance(
                                user.personId, user.userId, user.firstName);
                        // Opening a friend pushes their secret-question screen through the host,
                        // built from the friend's person id, user id and first name.
                        getCallbackAncestor().showFragment(fragment, true);
                    }

                    @Override
                    public void onFriendProfileClicked(final UserModel user) {
                        // The profile screen takes a Person, so the needed fields are copied over
                        // from the UserModel.
                        final Person person = new Person();
                        person.Id = user.personId;
                        person.FirstName = user.firstName;
                        person.LastName = user.lastName;
                        getCallbackAncestor().showFragment(FriendProfileLandingFragment.newInstance(person), true);
                    }
                }));
            }

            ViewUtils.setDisplayedChild(viewSwitcherRoot, 1);
            return;
        }

        recyclerViewQuestionsAnswers.setHasFixedSize(true);
        recyclerViewQuestionsAnswers.setLayoutManager(new LinearLayoutManager(getContext()));

        // Both lists go to the adapter, and one of them is always null, since each list is set
        // only by the fetch its filter selects; each call also makes a new action handler.
        recyclerViewQuestionsAnswers.setAdapter(
                new QuestionsAnswersAdapter(this.getContext(),
                        this.questions,
                        this.answers,
                        new QuestionActionsHandler(this),
                        this.profileImageUrl));

        // Moves the inner switcher on to the list; the showNext in removeItem reverses this.
        viewSwitcher.showNext();

        ViewUtils.setDisplayedChild(viewSwitcherRoot, 1);
    }

    /**
     * Only a result with REQUEST_CODE_ENTER_ANSWER and RESULT_OK is saved. Any other result for
     * that code is dropped, and other codes go to the base class.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Handle the result of entering the answer
        if (REQUEST_CODE_ENTER_ANSWER == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                saveAnswer(data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        this.personId = args.getInt(ARG_PERSON_ID);
        this.filter = args.getString(ARG_FILTER);

        // Loading starts only when neither list is set yet, and only for the two known filter
        // values.
        if (questions == null && answers == null) {
            if ("answered".equals(filter)) {
                loadAnsweredQuestions();
            } else if ("unanswered".equals(filter)) {
                loadUnansweredQuestions();
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The filter word is formatted into the empty-state text.
        textViewYouHaveNoQuestions.setText(getString(R.string.you_have_no_questions, filter));
        updateViews();
    }

    /**
     * Redeclared here so the question dialogs' listeners in this package can show and hide the
     * progress dialog.
     */
    @Override
    protected void showLoadingIndicator() {
        super.showLoadingIndicator();
    }

    /**
     * Redeclared, like showLoadingIndicator, so the callbacks in this package can call it.
     */
    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
    }
}
