/*
 * Lists past purchases, one card per PaymentDetail, showing the purchase date, the name, the
 * number of remedies and the rule id of the first remedy. Only the first row shows the heading
 * card, so the heading appears once at the top. RecyclerView calls pass through onCreateViewHolder
 * and onBindViewHolder into createHolder and bindHolder.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    Context context;
    ArrayList<PaymentDetail> historyItems = new ArrayList<>();

    public PaymentHistoryAdapter(Context context_, ArrayList<PaymentDetail> historyItems_){
        context = context_;
        historyItems = historyItems_;
    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((PaymentHistoryViewHolder) viewHolder,i);
    }

    public void bindHolder(final PaymentHistoryViewHolder holder, int i){
        // Set on every bind, not only at creation, because holders are recycled: a holder first
        // bound at row 0 may later show row 5 and must then hide the heading.
        holder.card.setVisibility((i == 0) ? View.VISIBLE : View.GONE);
        PaymentDetail item = historyItems.get(i);
        holder.dateText.setText(item.dateOfPurchase);
        holder.nameText.setText(item.name);
        // The count label is built by concatenation, so 3 remedies show "3 remedies"; the list
        // needs at least one entry because the next line reads its first element.
        holder.remediesCountText.setText(item.remedies.size()+" remedies");
        holder.remediesText.setText(String.valueOf(item.remedies.get(0).ruleId));
    }

    public PaymentHistoryViewHolder createHolder(ViewGroup parent, int i){
        // Inflates with the stored context, using parent only for layout params without attaching
        // to it.
        View v = LayoutInflater.from(context).inflate(R.layout.payment_history_item,parent,false);
        return new PaymentHistoryViewHolder(v);
    }

    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder{
        TextView dateText, nameText, remediesCountText;
        TextView remediesText;
        CardView card;
        public PaymentHistoryViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.heading_card_view);
            dateText = (TextView) itemView.findViewById(R.id.dop_tv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            remediesText = (TextView) itemView.findViewById(R.id.remedies_tv);
            remediesCountText = (TextView) itemView.findViewById(R.id.remedies_size_tv);
        }
    }
}
