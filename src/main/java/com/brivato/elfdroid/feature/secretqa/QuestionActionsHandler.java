/*
 * Turns row actions from the question list into dialogs. The answer dialogs get QuestionsFragment
 * as their target fragment, so their result comes back through its onActivityResult. The remove
 * and flag confirmations attach click listeners that call the server and then update the fragment.
 * Every path reaches the fragment through the one field kept here.
 */
package com.brivato.elfdroid.feature.secretqa;

import com.brivato.elfdroid.R;

import i6.DialogHelper;

class QuestionActionsHandler implements QuestionActionListener {
    /**
     * Package-visible so the click listeners and their callbacks can reach the fragment through
     * this handler.
     */
    final QuestionsFragment fragment;

    QuestionActionsHandler(final QuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showEditAnswerDialog(final String questionId, final String answerText) {
        final QuestionAnswerDialogFragment dialogFragment = QuestionAnswerDialogFragment.newInstance(R.string.edit_your_answer, questionId, answerText);
        // The request code is what makes the result reach saveAnswer.
        dialogFragment.setTargetFragment(this.fragment, QuestionsFragment.REQUEST_CODE_ENTER_ANSWER);
        // saveAnswer looks up this tag to dismiss the dialog after a successful save, so both
        // answer dialogs must keep it.
        dialogFragment.show(this.fragment.requireFragmentManager(), "QuestionAnswerDialogFragment");
    }

    @Override
    public void showAnswerDialog(final String questionId) {
        // Same flow as editing, but with a different title and no prefilled answer text.
        final QuestionAnswerDialogFragment dialogFragment = QuestionAnswerDialogFragment.newInstance(R.string.what_is_your_answer, questionId, null);
        dialogFragment.setTargetFragment(this.fragment, QuestionsFragment.REQUEST_CODE_ENTER_ANSWER);
        dialogFragment.show(this.fragment.requireFragmentManager(), "QuestionAnswerDialogFragment");
    }

    @Override
    public void confirmRemoveQuestion(final String questionId) {
        DialogHelper.showConfirmDialog(this.fragment.getContext(),
                this.fragment.getString(R.string.confirm),
                this.fragment.getString(R.string.are_you_sure_you_want_to_remove_this_question),
                R.string.remove, new RemoveQuestionClickListener(this, questionId));
    }

    @Override
    public void confirmFlagQuestion(final String questionId) {
        DialogHelper.showConfirmDialog(this.fragment.getContext(),
                this.fragment.getString(R.string.confirm),
                "Are you sure you want to flag this question as inappropriate and remove it from your list?",
                R.string.flag, new FlagQuestionClickListener(this, questionId));
    }
}
