/*
 * Lets an invited user answer the exchange's ice-breaker questions before moving on to the
 * confirmation screen. newInstance serialises the question list into the arguments and onCreate
 * reads it back. onViewCreated fills the header and adds one answer row per question to
 * linearLayoutQuestions, in list order. Next collects the non-empty answers by matching row index
 * to question index and submits them. Skip, an empty answer set, or a fully successful submission
 * all lead to navigateToConfirmation, which pops this screen before showing the confirmation.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.AnswerWritableModel;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.QuestionModel;
import com.brivato.elfdroid.ui.views.exchanges.ExchangeHeader;

import core.ExchangeEvents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CharacterCountWatcher;
import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class ExchangeIceBreakerQuestionsFragment extends ExchangeBaseFragment {

	@BindView(R.id.linearLayoutQuestions)
	LinearLayout linearLayoutQuestions;

	@BindViews(R.id.constraintLayoutButtons)
	List<View> viewsToAnimate;

	private List<QuestionModel> questions;

	private ExchangeHeader.HeaderData buildHeaderData(ExchangeObjectsModel exchange) {
		ExchangeHeader.HeaderData headerData = new ExchangeHeader.HeaderData();
		headerData.imageUrl = exchange.exchange.imageUrlOrDefault();
		headerData.joinedCount = exchange.stats.acceptedCount;
		// Pending means invited but neither accepted nor declined; for example, 10 invited, 4
		// accepted and 2 declined gives 6.
		headerData.pendingCount = exchange.stats.invitedCount - exchange.stats.acceptedCount - exchange.stats.declinedCount;
		headerData.title = "You're Invited";
		headerData.text = "To Join Our Gift Exchange";

		return headerData;
	}

	/**
	 * Pops this screen off the back stack before the confirmation is shown, so it is not left
	 * beneath it. The confirmation gets the same exchange JSON this screen received.
	 */
	private void navigateToConfirmation() {
		requireFragmentManager().popBackStack();
		getCallbackAncestor().showFragment(ExchangeConfirmationDetailsFragment.newInstance(dataJson), true);
	}

	public static ExchangeIceBreakerQuestionsFragment newInstance(String exchange, List<QuestionModel> questions) {
		ExchangeIceBreakerQuestionsFragment fragment = new ExchangeIceBreakerQuestionsFragment();
		Bundle args = new Bundle();
		args.putString("data", exchange);
		args.putString("questions", JsonHelper.converter.toJson(questions));
		fragment.setArguments(args);
		return fragment;
	}

	// Sends one request per answer; once all have completed, continues only if none failed.
	private void submitAnswers(String userId, Map<String, String> answers) {
		// Both counters are shared by every callback created in the loop. The callback whose
		// increment brings completed up to totalCount settles the outcome, whatever order the
		// responses arrive in.
		int totalCount = answers.size();
		AtomicInteger completed = new AtomicInteger();
		AtomicInteger failureCount = new AtomicInteger();
		for (Map.Entry<String, String> entry : answers.entrySet()) {
			AnswerWritableModel model = new AnswerWritableModel(entry.getValue());
			ApiClient.getApi().submitAnswer(userId, entry.getKey(), model).enqueue(new ApiCallback<Void>(getContext()) {
				@Override
				public void onResponse(Call<Void> call, Response<Void> response) {
					// An HTTP error counts both as a failure and as a completion, and if it
					// finishes last the toast is shown here. Example: with 3 answers, if the
					// second fails and the third succeeds last, completed reaches 3 in the success
					// branch with failureCount 1, so that branch shows the toast instead of
					// navigating.
					if (!response.isSuccessful()) {
						failureCount.incrementAndGet();
						if (completed.incrementAndGet() >= totalCount) {
							hideKeyboard();
							Toast.makeText(getContext(), R.string.ice_breaker_questions_try_again, Toast.LENGTH_SHORT).show();
						}
						return;
					}
					if (completed.incrementAndGet() >= totalCount) {
						if (failureCount.get() == 0) {
							hideKeyboard();
							navigateToConfirmation();
						} else {
							hideKeyboard();
							Toast.makeText(getContext(), R.string.ice_breaker_questions_try_again, Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onFailure(Call<Void> call, Throwable t) {
					// Network or conversion errors are counted the same way as an HTTP error
					// response.
					failureCount.incrementAndGet();
					if (completed.incrementAndGet() >= totalCount) {
						hideKeyboard();
						Toast.makeText(getContext(), R.string.ice_breaker_questions_try_again, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	private void addQuestionView(LayoutInflater inflater, QuestionModel question) {
		View view = inflater.inflate(R.layout.item_ice_breaker_question, linearLayoutQuestions, false);
		((TextView) view.findViewById(R.id.textViewQuestionText)).setText(question.text);
		EditText edit = view.findViewById(R.id.editTextAnswerText);
		// Each answer field gets its own watcher, bound to the counter view inside the same row.
		edit.addTextChangedListener(new CharacterCountWatcher(100, 150, view.findViewById(R.id.textViewAnswerTextCounter)));
		linearLayoutQuestions.addView(view);
	}

	private void populateViews() {
		headerFragment.setHeaderData(buildHeaderData(exchange));
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		for (QuestionModel question : questions) {
			addQuestionView(inflater, question);
		}
	}

	@OnClick(R.id.buttonNext)
	void onClickNext() {
		Map<String, String> answers = new HashMap<>();
		// Row x is read as the answer to questions.get(x). This holds because populateViews adds
		// exactly one row per question, in list order.
		for (int x = 0; x < questions.size(); x++) {
			View questionView = linearLayoutQuestions.getChildAt(x);
			String answerText = ((EditText) questionView.findViewById(R.id.editTextAnswerText)).getText().toString();
			// Blank answers are left out, so only answered questions are sent; with none answered
			// the user moves on without any request.
			if (!ViewUtils.isEmpty(answerText)) {
				answers.put(questions.get(x).questionId, answerText);
			}
		}
		if (answers.isEmpty()) {
			navigateToConfirmation();
		} else {
			// The loading indicator covers the time until the last submission callback finishes.
			showLoadingIndicator();
			submitAnswers(exchange.participant.user.userId, answers);
		}
	}

	@OnClick(R.id.buttonSkip)
	void onClickSkip() {
		navigateToConfirmation();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = requireArguments();
		questions = JsonHelper.converter.fromJson(
				args.getString("questions"),
				JsonHelper.questionListType
		);
	}

	/**
	 * Shows or hides the button bar, the single view bound into viewsToAnimate, when a
	 * ViewAnimateEvent is posted; EventBus delivers the event on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeEvents.ViewAnimateEvent viewAnimateEvent) {
		ViewUtils.animateViews(viewsToAnimate, viewAnimateEvent.visible);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		populateViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_exchange_ice_breaker_questions;
	}
}
