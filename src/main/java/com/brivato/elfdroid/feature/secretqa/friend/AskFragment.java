/*
 * Lets the user send a question to another user, whose id comes from the userId argument. They can
 * either pick a suggested stock question or write their own. Stock questions are fetched in
 * onCreate and shown by showQuestions, which is called from both the callback and onViewCreated so
 * either order works. Picking a question asks for confirmation, sends it and removes it from the
 * list. Composing opens a dialog whose result returns through onActivityResult under request code
 * 4001 and is posted with askQuestion. Every successful send shows a toast and the app rating
 * prompt.
 */
package com.brivato.elfdroid.feature.secretqa.friend;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.QuestionModel;
import com.brivato.elfdroid.models.http.v1.QuestionWritableModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import api.ApiClient;
import com.brivato.util.ViewUtils;
import i6.DialogHelper;
import rating.AppRatingManager;

import util.ApiCallback;

public class AskFragment extends BaseFragment {

    @BindView(R.id.constraintLayoutMayWeSugest)
    ConstraintLayout constraintLayoutMayWeSugest;

    @BindView(R.id.recyclerViewStockQuestions)
    RecyclerView recyclerViewStockQuestions;

    /**
     * The same list object is handed to the adapter, so removing an entry here and calling
     * notifyItemRemoved keeps the rows and positions in step.
     */
    private List<QuestionModel> questions;
    /**
     * The recipient's id, read from the arguments in onCreate and used in every request.
     */
    private String userId;

    private void loadQuestions() {
        showLoadingIndicator();
        ApiClient.getApi().getStockQuestions(userId).enqueue(new ApiCallback<List<QuestionModel>>() {

            @Override
            public void onResponse(Call<List<QuestionModel>> call, Response<List<QuestionModel>> response) {
                hideKeyboard();

                // On an HTTP error questions stays null, so showQuestions later returns without
                // touching the suggestion block.
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                questions = response.body();
                showQuestions();
            }

            @Override
            public void onFailure(Call<List<QuestionModel>> call, Throwable e) {
                hideKeyboard();
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static AskFragment newInstance(String userId) {
        AskFragment f = new AskFragment();
        Bundle b = new Bundle();
        b.putString("userId", userId);
        f.setArguments(b);
        return f;
    }

    /**
     * It returns early when no data or no bound view exists yet. An empty list hides the whole
     * suggestion block instead of showing an empty list.
     */
    private void showQuestions() {
        if (questions == null) {
            return;
        } else if (recyclerViewStockQuestions == null) {
            return;
        } else if (questions.isEmpty()) {
            constraintLayoutMayWeSugest.setVisibility(View.GONE);
            return;
        }

        recyclerViewStockQuestions.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewUtils.addDivider(requireContext(), recyclerViewStockQuestions);
        // The anonymous listener closes over userId and the questions field, so each send works on
        // the list that is currently shown.
        recyclerViewStockQuestions.setAdapter(new StockQuestionsAdapter(getContext(), questions, new OnStockQuestionClickListener() {
            private void sendQuestion(String questionId, DialogInterface dialog, int which) {
                showLoadingIndicator();
                ApiClient.getApi().sendStockQuestion(userId, questionId).enqueue(new ApiCallback<Void>() {
                    private void hideSuggestions() {
                        constraintLayoutMayWeSugest.setVisibility(View.GONE);
                    }
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        hideKeyboard();

                        if (!response.isSuccessful()) {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ViewUtils.showToast(getContext(), R.string.your_question_has_been_sent);
                        // Sending from a list of one or no rows clears it and fades out the whole
                        // block. hideSuggestions then sets it to GONE once alpha reaches 0, so it
                        // stops taking up layout space. With 1 row, the list is cleared without
                        // searching for the id.
                        if (questions.size() <= 1) {
                            questions.clear();
                            constraintLayoutMayWeSugest.animate().alpha(0).withEndAction(() -> hideSuggestions());
                        } else {
                            // With two or more rows, the first row matching the sent id is removed
                            // at index i and the adapter is told about that same index. break
                            // stops the search after that one removal.
                            for (int i = 0; i < questions.size(); ++i) {
                                QuestionModel question = questions.get(i);
                                if (questionId.equals(question.questionId)) {
                                    questions.remove(i);
                                    recyclerViewStockQuestions.getAdapter().notifyItemRemoved(i);
                                    break;
                                }
                            }
                        }
                        // The rating prompt is shown after every successful stock send, whichever
                        // branch above ran.
                        AppRatingManager.getInstance().showPrompt(getActivity(), getFragmentManager());
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable e) {
                        hideKeyboard();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onQuestionClick(String questionId) {
                // The click only opens a confirmation dialog. The send happens in its positive
                // action, with the clicked question id captured by the lambda.
                DialogHelper.showConfirmDialog(getContext(), null, "Are you sure you want to send this question?", R.string.send,
                        (dialog, which) -> sendQuestion(questionId, dialog, which));
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4001: result of the compose question dialog
        if (4001 == requestCode) {
            // A cancelled result does nothing, and the compose dialog is left as it is.
            if (Activity.RESULT_OK == resultCode) {
                showLoadingIndicator();
                QuestionWritableModel question = new QuestionWritableModel();
                // The text arrives in the "questionText" extra. The dialog stays open until the
                // server accepts the question, so a failed send leaves the typed text in place.
                question.text = data.getStringExtra("questionText");
                ApiClient.getApi().askQuestion(userId, question).enqueue(new ApiCallback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        hideKeyboard();

                        if (!response.isSuccessful()) {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Looks the dialog up by the tag used in onClickComposeQuestion.
                        // instanceof also covers the case where it is gone, since the lookup then
                        // returns null.
                        Fragment f = requireFragmentManager().findFragmentByTag("ComposeQuestionDialogFragment");
                        if (f instanceof ComposeQuestionDialogFragment) {
                            ((ComposeQuestionDialogFragment)f).dismiss();
                        }

                        ViewUtils.showToast(getContext(), R.string.your_question_has_been_sent);
                        AppRatingManager.getInstance().showPrompt(getActivity(), getFragmentManager());
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable e) {
                        hideKeyboard();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // Any other request code is passed to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.buttonComposeQuestion)
    void onClickComposeQuestion() {
        ComposeQuestionDialogFragment f = ComposeQuestionDialogFragment.newInstance(R.string.what_is_your_question);
        // The target fragment and code 4001 route the dialog's result back to onActivityResult in
        // this fragment.
        f.setTargetFragment(this, 4001);
        f.show(requireFragmentManager(), "ComposeQuestionDialogFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // This needs the arguments set by newInstance; without them getArguments would be null
        // here.
        userId = b.getString("userId");
        // Fetching in onCreate means a recreated view reuses the loaded list through onViewCreated
        // instead of requesting it again.
        loadQuestions();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showQuestions();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ask;
    }
}
