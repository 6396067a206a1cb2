/*
 * Runs in one of two modes, picked by which list is non-null. In questions mode each row is a
 * QuestionModel. In answers mode each row is an AnswerModel's nested question, plus its answer
 * text and the single imageUrl as avatar. questionAt hides this difference, so getItemViewType and
 * onBindViewHolder find a row's question the same way, and the view type then picks one of three
 * layouts. Every method checks questions first, so if both lists are given, answers is ignored.
 */
package com.brivato.elfdroid.feature.secretqa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.AnswerModel;
import com.brivato.elfdroid.models.http.v1.QuestionModel;

import java.util.List;

import i6.KeyboardUtils;

/**
 * Open questions (with answer, remove and flag) or answers (with edit), under date rows. A row
 * whose question id is all f's is a date row whose createdAt holds the date. Without a listener
 * the rows are read only.
 */
public class QuestionsAnswersAdapter extends RecyclerView.Adapter<QuestionsAnswersAdapter.ViewHolder> {
    /**
     * Compared with equals against each row's questionId; a match turns the row into a date header
     * in either mode.
     */
    private static final String DATE_ROW_ID = "ffffffff-ffff-ffff-ffff-ffffffffffff";
    private static final int TYPE_DATE = 0;
    private static final int TYPE_QUESTION = 1;
    private static final int TYPE_ANSWER = 2;

    private final LayoutInflater inflater;
    private final List<QuestionModel> questions;
    private final List<AnswerModel> answers;
    private final QuestionActionListener listener;
    private final String imageUrl;

    public QuestionsAnswersAdapter(Context context, List<QuestionModel> questions, List<AnswerModel> answers,
                                   QuestionActionListener listener, String imageUrl) {
        this.inflater = LayoutInflater.from(context);
        this.questions = questions;
        this.answers = answers;
        this.listener = listener;
        this.imageUrl = imageUrl;
    }

    /**
     * Precondition: position lies within whichever list is in use. In answers mode the question
     * comes from the AnswerModel at the same position.
     */
    private QuestionModel questionAt(int position) {
        return questions != null ? questions.get(position) : answers.get(position).question;
    }

    @Override
    public int getItemViewType(int position) {
        // The date test comes first, so an answers-mode row whose nested question carries the
        // sentinel id also becomes TYPE_DATE, not TYPE_ANSWER.
        if (DATE_ROW_ID.equals(questionAt(position).questionId)) {
            return TYPE_DATE;
        }
        return questions != null ? TYPE_QUESTION : TYPE_ANSWER;
    }

    @Override
    public int getItemCount() {
        if (questions != null) {
            return questions.size();
        }
        // With both lists null the count is 0, so the list is empty instead of failing.
        return answers == null ? 0 : answers.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Example: TYPE_ANSWER (2) fails both tests and gets item_answer.
        int layout = viewType == TYPE_DATE ? R.layout.item_question_date
                : viewType == TYPE_QUESTION ? R.layout.item_question : R.layout.item_answer;
        return new ViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final QuestionModel question = questionAt(position);
        // Date rows bind only textViewQuestion and return early, so the date layout needs none of
        // the other views; their holder fields may be null.
        if (holder.getItemViewType() == TYPE_DATE) {
            holder.textViewQuestion.setText(question.createdAt);
            return;
        }
        holder.textViewQuestion.setText(question.text);
        if (holder.getItemViewType() == TYPE_ANSWER) {
            // answers is indexed with the same position that questionAt used, so this AnswerModel
            // is the one whose question was just bound.
            final AnswerModel answer = answers.get(position);
            holder.textViewAnswer.setText(answer.answerText);
            KeyboardUtils.loadImage(imageUrl, holder.imageViewAvatar, R.dimen.secret_qa_avatar);
            // Visibility is set on every bind because holders are recycled between adapters'
            // states. A GONE button gets no clicks, so its listener is never reached when listener
            // is null.
            holder.buttonEdit.setVisibility(listener == null ? View.GONE : View.VISIBLE);
            holder.buttonEdit.setOnClickListener(v -> listener.showEditAnswerDialog(question.questionId, answer.answerText));
            return;
        }
        // The answer, remove and flag buttons follow the same rule: shown only when a listener was
        // given.
        holder.buttonAnswer.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        holder.buttonRemove.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        holder.buttonFlag.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        holder.buttonAnswer.setOnClickListener(v -> listener.showAnswerDialog(question.questionId));
        holder.buttonRemove.setOnClickListener(v -> listener.confirmRemoveQuestion(question.questionId));
        holder.buttonFlag.setOnClickListener(v -> listener.confirmFlagQuestion(question.questionId));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewQuestion;
        final TextView textViewAnswer;
        final ImageView imageViewAvatar;
        final View buttonAnswer;
        final View buttonRemove;
        final View buttonFlag;
        final View buttonEdit;

        ViewHolder(View itemView) {
            super(itemView);
            textViewQuestion = itemView.findViewById(R.id.textViewQuestion);
            textViewAnswer = itemView.findViewById(R.id.textViewAnswer);
            imageViewAvatar = itemView.findViewById(R.id.imageViewAvatar);
            buttonAnswer = itemView.findViewById(R.id.buttonAnswer);
            buttonRemove = itemView.findViewById(R.id.buttonRemove);
            buttonFlag = itemView.findViewById(R.id.buttonFlag);
            buttonEdit = itemView.findViewById(R.id.buttonEdit);
        }
    }
}
