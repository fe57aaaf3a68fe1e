/*
 * Lists rule answers as numbered rows that can each be expanded and ticked. At most one row is
 * expanded at a time, tracked by selectedPosition, and ticks are kept per list index in
 * checkedStates. A row click toggles expansion and rebinds every row; a checkbox click records the
 * tick and tells the SelectionListener, which can then call getSelectedPredictions, and selectAll
 * ticks or clears every row at once.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PredictionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<RuleAnswer> predictions = new ArrayList<>();
    /**
     * Maps list index to ticked state, and an index with no entry counts as unticked. Insertion
     * order is kept, and it sets the order getSelectedPredictions returns.
     */
    LinkedHashMap<Integer,Boolean> checkedStates = new LinkedHashMap<>();
    /**
     * A value of -1 means no row is expanded.
     */
    int selectedPosition = -1;
    SelectionListener listener;

    public PredictionAdapter(Context context_, ArrayList<RuleAnswer> items_, SelectionListener listener_){
        context = context_;
        predictions = items_;
        listener = listener_;
    }

    @Override
    public int getItemCount() {
        return predictions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((PredictionViewHolder) viewHolder,i);
    }

    public void bindHolder(final PredictionViewHolder holder, final int i){
        try {
            final RuleAnswer item = predictions.get(i);
            // Numbering starts at 1, so index 0 shows "1".
            holder.countText.setText(String.valueOf(i + 1));
            holder.titleText.setText(item.answerText);
            holder.descText.setText(item.answerText);
            // The expanded row shows descText and hides titleText and every other row does the
            // reverse; both hold the same answerText.
            final boolean selected = (i == selectedPosition);
            holder.titleText.setVisibility(selected ? View.GONE : View.VISIBLE);
            holder.descText.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.itemView.setActivated(selected);
            // The null check avoids unboxing a missing entry.
            holder.checkBox.setChecked((checkedStates.get(i) != null) && checkedStates.get(i));
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the expanded row collapses it; tapping any other row expands that
                    // one, and the full rebind collapses the one expanded before.
                    selectedPosition = selected ? -1 : holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keyed by the current adapter position, so the tick is stored for the row the
                    // holder shows at click time.
                    checkedStates.put(holder.getAdapterPosition(), holder.checkBox.isChecked());
                    listener.onSelectionChanged();
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void selectAll(boolean selected){
        // Writes an entry for every index, so afterwards no row falls back to the unticked
        // default.
        for(int i=0;i<predictions.size();i++)
            checkedStates.put(i,selected);
        notifyItemRangeChanged(0,getItemCount());
    }

    public PredictionViewHolder createHolder(ViewGroup parent, int i){
        return new PredictionViewHolder(LayoutInflater.from(
                context).inflate(R.layout.prediction_item,parent,false));
    }

    public ArrayList<RuleAnswer> getSelectedPredictions(){
        ArrayList<RuleAnswer> selectedItems = new ArrayList<>();
        // Walks keys in insertion order, not list order: ticking row 3 and then row 1 returns item
        // 3 before item 1, and a later put to an existing key keeps its place.
        for(Integer i : checkedStates.keySet())
            if(checkedStates.get(i))
                selectedItems.add(predictions.get(i));
        return selectedItems;
    }

    public class PredictionViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rootLayout;
        TextView countText;
        TextView titleText;
        TextView descText;
        CheckBox checkBox;
        public PredictionViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.relative_ll);
            countText = (TextView) itemView.findViewById(R.id.text_count);
            titleText = (TextView) itemView.findViewById(R.id.answer_title_tv);
            descText = (TextView) itemView.findViewById(R.id.answer_desc_tv);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

    public interface SelectionListener{
        void onSelectionChanged();
    }
}
