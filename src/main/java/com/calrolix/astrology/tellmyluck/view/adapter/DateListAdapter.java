/*
 * Shows a list of date strings, one text view per row, and reports a tap on a row's text to a
 * DateSelectListener as an index into the list. The RecyclerView drives it through
 * onCreateViewHolder and onBindViewHolder, which hand off to createHolder and bindHolder.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;

import java.util.ArrayList;

public class DateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<String> dates = new ArrayList<>();
    DateSelectListener listener;

    public DateListAdapter(Context context_, ArrayList<String> dates_, DateSelectListener listener_){
        context = context_;
        dates = dates_;
        listener = listener_;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((DateViewHolder) viewHolder,i);
    }

    public void bindHolder(final DateViewHolder holder, int i){
        String date = dates.get(i);
        holder.dateText.setText(date);
        // A new listener replaces the old one each time a recycled holder is rebound, so a tap
        // reports the row the holder shows now; getAdapterPosition also reflects inserts or
        // removals made since the bind, and is -1 (NO_POSITION) while a layout update is pending.
        holder.dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives holder.getAdapterPosition() rather than the bound i.
                listener.onDateSelected(holder.getAdapterPosition());
            }
        });
    }

    public DateViewHolder createHolder(ViewGroup parent, int i){
        // Inflates from the parent's context rather than the stored context field, without
        // attaching to the parent.
        return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.date_list_item,parent,false));
    }

    public class DateViewHolder extends RecyclerView.ViewHolder{
        TextView dateText;
        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.period_tv);
        }
    }

    public interface DateSelectListener{
        public void onDateSelected(int index);
    }
}
