/*
 * Lists the questions of one CategoryItem, each row showing the question's Hindi text. A tap
 * reports the category's name along with the tapped Question, so the listener knows both without
 * keeping the category itself.
 */
package com.calrolix.astrology.tellmyluck.view.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.Question;

/**
 * The questions of one category, one row each. A tap hands the category name and the question to
 * the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.QuestionViewHolder> {

    CategoryItem categoryData;
    OnItemClickListener listener;
    Context context;

    public CategoryAdapter(CategoryItem categoryData_, OnItemClickListener listener_, Context context_) {
        categoryData = categoryData_;
        listener = listener_;
        context = context_;
    }

    @Override
    public int getItemCount() {
        // The count is the size of the question list, read fresh on each call, so categoryData and
        // its questions must be non-null.
        return categoryData.questions.size();
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.category_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, int position) {
        final Question question = categoryData.questions.get(position);
        // Only questionHindi is shown; the rest of the Question goes to the listener on a tap.
        holder.questionText.setText(question.questionHindi);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row passes the same categoryData.name, whichever question it shows.
                listener.onItemClick(categoryData.name, question);
            }
        });
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.category_question_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String category, Question questionAnswer);
    }
}
