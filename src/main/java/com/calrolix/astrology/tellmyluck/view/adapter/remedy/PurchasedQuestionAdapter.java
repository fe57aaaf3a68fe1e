/*
 * Lists stored CategoryAnswers as rows showing the question's Hindi text. A category label appears
 * only when categoryName is non-empty. A tap hands categoryName and the Question to
 * RemedyAdapterListener, which is null-safe only as far as the listener itself is.
 */
package com.calrolix.astrology.tellmyluck.view.adapter.remedy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.CategoryAnswer;
import com.calrolix.astrology.tellmyluck.model.Question;

import java.util.ArrayList;

/**
 * The questions that have purchased remedies, one row per stored CategoryAnswer, with its category
 * name when it has one. A tap hands the category name and the question to the listener.
 */
public class PurchasedQuestionAdapter extends RecyclerView.Adapter<PurchasedQuestionAdapter.QuestionViewHolder> {

    Context context;
    ArrayList<CategoryAnswer> remedies;
    RemedyAdapterListener listener;

    public PurchasedQuestionAdapter(Context context_, ArrayList<CategoryAnswer> remedies_, RemedyAdapterListener listener_) {
        context = context_;
        remedies = remedies_;
        listener = listener_;
    }

    @Override
    public int getItemCount() {
        return remedies.size();
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.purchased_question_item, parent, false));
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        // The row reads questionAnswer from the CategoryAnswer, so each entry must carry a
        // non-null Question.
        final CategoryAnswer categoryAnswer = remedies.get(position);
        holder.questionText.setText(categoryAnswer.questionAnswer.questionHindi);
        // Simple, antar and next antar groups are stored with an empty category name.
        if (categoryAnswer.categoryName == null || categoryAnswer.categoryName.isEmpty()) {
            holder.categoryText.setVisibility(View.GONE);
        } else {
            // VISIBLE is restored here because a recycled holder may have been hidden for an
            // earlier row.
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.categoryText.setText(categoryAnswer.categoryName);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty categoryName is passed on unchanged; only the label is hidden
                // for it.
                listener.onQuestionClick(categoryAnswer.categoryName, categoryAnswer.questionAnswer);
            }
        });
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView categoryText;
        TextView questionText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            categoryText = (TextView) itemView.findViewById(R.id.remedy_category_tv);
            questionText = (TextView) itemView.findViewById(R.id.remedy_question_tv);
        }
    }

    public interface RemedyAdapterListener {
        void onQuestionClick(String category, Question question);
    }
}
