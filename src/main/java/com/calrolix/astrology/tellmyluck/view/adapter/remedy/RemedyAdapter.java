/*
 * Shows a numbered list of remedies, one row per Remedy, with its 1-based position and its
 * upayHindi text. Holders are only filled in, with no click handling.
 */
package com.calrolix.astrology.tellmyluck.view.adapter.remedy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.Remedy;

import java.util.ArrayList;

/**
 * The purchased remedies of one question: each row shows its number and the Hindi remedy text
 * (upay_hindi).
 */
public class RemedyAdapter extends RecyclerView.Adapter<RemedyAdapter.RemedyViewHolder> {

    Context context;
    /**
     * The list is used as passed in, so changes made to it outside show only after the adapter is
     * notified.
     */
    ArrayList<Remedy> remedies;

    public RemedyAdapter(Context context_, ArrayList<Remedy> remedies_) {
        context = context_;
        remedies = remedies_;
    }

    @Override
    public int getItemCount() {
        return remedies.size();
    }

    @Override
    public RemedyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RemedyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.remedy_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RemedyViewHolder holder, int position) {
        Remedy remedy = remedies.get(position);
        // The number is 1-based: position 0 shows "1".
        holder.countText.setText(String.valueOf(position + 1));
        // Only the Hindi text of each remedy is shown.
        holder.remedyText.setText(remedy.upayHindi);
    }

    public class RemedyViewHolder extends RecyclerView.ViewHolder {
        TextView countText;
        TextView remedyText;

        public RemedyViewHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.remedy_count_text);
            remedyText = (TextView) itemView.findViewById(R.id.remedy_text);
        }
    }
}
