/*
 * Lists another user's questions, either answered or unanswered depending on the filter argument.
 * onCreate fetches the user, which supplies the image URL and, if none was passed, the first name.
 * The user callback then fetches only the list that matches the filter. That list is sorted newest
 * first and split by day, with a synthetic header row placed above each day's items. updateViews
 * runs from both the list callback and onViewCreated, and shows either an empty message using the
 * first name or a QuestionsAnswersAdapter over the list.
 */
package com.brivato.elfdroid.feature.secretqa.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.secretqa.QuestionsAnswersAdapter;
import com.brivato.elfdroid.models.http.v1.AnswerModel;
import com.brivato.elfdroid.models.http.v1.QuestionModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

import api.ApiClient;
import util.ApiCallback;
import util.CollectionUtils;

public class FriendQuestionsFragment extends BaseFragment {

    @BindView(R.id.textViewPersonQuestions)
    TextView textViewPersonQuestions;

    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;

    @BindView(R.id.recyclerViewQuestionsAnswers)
    RecyclerView recyclerViewQuestionsAnswers;

    private String userId;
    private String firstName;
    /**
     * Only "answered" and "unanswered" trigger a load; any other value loads nothing, so the
     * screen stays on its first child.
     */
    private String filter;
    private String imageUrl;

    /**
     * Null until loaded. Only the list that matches the filter is ever set, and the other stays
     * null.
     */
    private List<QuestionModel> questions;
    private List<AnswerModel> answers;

    private void reloadUser() {
        // Shows the loading indicator before the user request; the load chain then continues from
        // the loadUser callback.
        showLoadingIndicator();
        loadUser(userId);
    }

    private void reloadUserData() {
        showLoadingIndicator();
        loadUser(userId);
    }

    private void loadAnswers(String personId) {
        ApiClient.getApi().getAnswers(personId, null, null).enqueue(new ApiCallback<List<AnswerModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<AnswerModel>> call, Response<List<AnswerModel>> response) {
                if (!response.isSuccessful()) {
                    hideKeyboard();
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The server date prefix is parsed as yyyy-MM-dd, and the header text is written
                // as M/d/yyyy without leading zeros.
                final DateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final DateFormat sdfDisplay = new SimpleDateFormat("M/d/yyyy", Locale.US);
                final Set<String> parsedDates = new HashSet<>();
                final List<AnswerModel> answers = new ArrayList<>();

                List<AnswerModel> unsorted = response.body();
                // Sorts the response list in place by comparing the createdAt strings in reverse,
                // so newest comes first. This matches time order only while all values share one
                // fixed-width year-first format.
                Collections.sort(unsorted, (a, b) -> b.question.createdAt.compareTo(a.question.createdAt));
                for (final AnswerModel answer : unsorted) {
                    // The first ten characters of createdAt are taken as the day key. This needs
                    // createdAt to be at least that long.
                    String datePart = answer.question.createdAt.substring(0, 10);
                    // Because the sort places items of the same day next to each other, each day
                    // gets exactly one header, directly above its items. For example, three
                    // answers spread over two days give five rows: a header, two answers, a
                    // header, one answer.
                    if (!parsedDates.contains(datePart)) {
                        Date date = null;
                        try {
                            date = sdfServer.parse(datePart);
                        } catch (ParseException exception) {
                        }
                        // Date header row, marked by the all-f question id
                        AnswerModel model = new AnswerModel();
                        model.question = new QuestionModel();
                        model.question.questionId = "ffffffff-ffff-ffff-ffff-ffffffffffff";
                        // The header row's createdAt holds display text rather than the server
                        // format, so the adapter has to tell header rows apart by their id.
                        model.question.createdAt = sdfDisplay.format(date);
                        answers.add(model);

                        parsedDates.add(datePart);
                    }
                    answers.add(answer);
                }

                // The qualified name is needed because the local list shadows the field.
                FriendQuestionsFragment.this.answers = answers;
                updateViews();
                hideKeyboard();
            }

            @Override
            public void onFailure(Call<List<AnswerModel>> call, Throwable e) {
                hideKeyboard();
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadUnansweredQuestions(String personId) {
        ApiClient.getApi().getQuestions(personId, null, null).enqueue(new ApiCallback<List<QuestionModel>>(getContext()) {

            @Override
            public void onResponse(Call<List<QuestionModel>> call, Response<List<QuestionModel>> response) {
                if (!response.isSuccessful()) {
                    hideKeyboard();
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                final DateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final DateFormat sdfDisplay = new SimpleDateFormat("M/d/yyyy", Locale.US);
                final Set<String> parsedDates = new HashSet<>();
                final List<QuestionModel> questions = new ArrayList<>();

                List<QuestionModel> unsorted = response.body();
                Collections.sort(unsorted, (a, b) -> b.createdAt.compareTo(a.createdAt));
                for (final QuestionModel question : unsorted) {
                    // Same day key as in loadAnswers, so unanswered questions are grouped under
                    // the same kind of headers.
                    String datePart = question.createdAt.substring(0, 10);
                    if (!parsedDates.contains(datePart)) {
                        Date date = null;
                        try {
                            date = sdfServer.parse(datePart);
                        } catch (ParseException exception) {
                        }
                        // Date header row, marked by the all-f question id
                        QuestionModel model = new QuestionModel();
                        model.questionId = "ffffffff-ffff-ffff-ffff-ffffffffffff";
                        model.createdAt = sdfDisplay.format(date);
                        questions.add(model);

                        parsedDates.add(datePart);
                    }
                    questions.add(question);
                }

                // Only questions is set on this path, and answers stays null for the adapter.
                FriendQuestionsFragment.this.questions = questions;
                updateViews();
                hideKeyboard();
            }

            @Override
            public void onFailure(Call<List<QuestionModel>> call, Throwable e) {
                hideKeyboard();
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadUser(String personId) {
        ApiClient.getApi().getUser(personId).enqueue(new ApiCallback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                if (!response.isSuccessful()) {
                    hideKeyboard();
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                UserModel user = response.body();
                // A first name passed in the arguments wins; the server's name only fills an empty
                // one.
                if (TextUtils.isEmpty(firstName)) {
                    firstName = user.firstName;
                }
                imageUrl = user.imageUrl;

                // The list request waits for the user so that imageUrl is set before updateViews
                // builds the adapter.
                if ("answered".equals(filter)) {
                    loadAnswers(personId);
                } else if ("unanswered".equals(filter)) {
                    loadUnansweredQuestions(personId);
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable e) {
                hideKeyboard();
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static FriendQuestionsFragment newInstance(String userId, String firstName, String filter) {
        FriendQuestionsFragment f = new FriendQuestionsFragment();

        Bundle b = new Bundle();
        b.putString("userId", userId);
        b.putString("firstName", firstName);
        b.putString("filter", filter);

        f.setArguments(b);

        return f;
    }

    /**
     * Returns early until data has arrived and views are bound, so both call sites can run in
     * either order.
     */
    private void updateViews() {
        if ((questions == null) && (answers == null)) {
            return;
        } else if (viewSwitcher == null) {
            return;
        }

        if (CollectionUtils.isEmpty(questions) && CollectionUtils.isEmpty(answers)) {
            final String text;
            // Any filter other than "answered" gets the unanswered wording.
            if ("answered".equals(filter)) {
                text = getString(R.string.person_questions_no_answered, firstName);
            } else {
                text = getString(R.string.person_questions_no_unanswered, firstName);
            }

            textViewPersonQuestions.setText(text);
        } else {
            recyclerViewQuestionsAnswers.setHasFixedSize(true);
            recyclerViewQuestionsAnswers.setLayoutManager(new LinearLayoutManager(getContext()));
            // Both lists are passed even though one of them is null. The adapter receives the
            // header rows mixed in with the real items.
            recyclerViewQuestionsAnswers.setAdapter(new QuestionsAnswersAdapter(getContext(), questions, answers, null, imageUrl));

            // Moves from the message child to the list child. The empty case never calls this, so
            // its text shows on the first child.
            viewSwitcher.showNext();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_questions;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        userId = b.getString("userId");
        firstName = b.getString("firstName");
        filter = b.getString("filter");

        // Both lists are null on a new instance, so this load runs once per fragment instance, and
        // only for the two known filters.
        if ((questions == null) && (answers == null)) {
            if ("answered".equals(filter)) {
                reloadUser();
            } else if ("unanswered".equals(filter)) {
                reloadUserData();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws data that arrived before the view existed; before then, updateViews returns
        // without doing anything.
        updateViews();
    }
}
