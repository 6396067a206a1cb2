/*
 * Shows a caller-owned list of QuestionModel entries, one text row each in item_stock_question.
 * Only the text is displayed, and a tap sends just the questionId to OnStockQuestionClickListener,
 * so the receiver must look the question up itself. The list is read by reference and must be
 * non-null, since getItemCount calls size on it.
 */
package com.brivato.elfdroid.feature.secretqa.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.QuestionModel;

import java.util.List;

/**
 * Suggested questions; tapping one picks it.
 */
public class StockQuestionsAdapter extends RecyclerView.Adapter<StockQuestionsAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<QuestionModel> questions;
    private final OnStockQuestionClickListener listener;

    public StockQuestionsAdapter(Context context, List<QuestionModel> questions, OnStockQuestionClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.questions = questions;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_stock_question, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final QuestionModel question = questions.get(position);
        holder.textViewQuestion.setText(question.text);
        // The listener is set on every bind and captures this position's question, so a recycled
        // row never reports the id of the question it showed before.
        holder.itemView.setOnClickListener(v -> listener.onQuestionClick(question.questionId));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewQuestion;

        ViewHolder(View itemView) {
            super(itemView);
            textViewQuestion = itemView.findViewById(R.id.textViewQuestion);
        }
    }
}
