/*
 * Lists planet statuses, one row per PlanetStatus, showing the planet name and its status text.
 * Each row is styled from the isBad flag: a red border with a bad sign beside the status, or a
 * green border with a good sign. The heading card is shown only in the first row. RecyclerView
 * calls pass through onCreateViewHolder and onBindViewHolder to createHolder and bindHolder.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.PlanetStatus;

import java.util.ArrayList;
import java.util.List;

public class PlanetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<PlanetStatus> planets = new ArrayList<>();

    public PlanetAdapter(Context context_, List<PlanetStatus> planets_){
        context = context_;
        planets = planets_;
    }

    @Override
    public int getItemCount() {
        return planets.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((PlanetViewHolder) viewHolder, i);
    }

    public void bindHolder(PlanetViewHolder holder, int i){
        PlanetStatus item = planets.get(i);
        // Reset on every bind because holders are reused; without it a holder first bound at row 0
        // would keep showing the heading on a later row.
        holder.card.setVisibility((i == 0) ? View.VISIBLE : View.GONE);
        holder.nameText.setText(item.planet);
        holder.statusText.setText(item.status);
        // Both branches set the background and the drawable, so a recycled row never keeps the
        // other state's styling.
        if(item.isBad) {
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.border_red));
            // The third argument is the right-hand drawable, so the sign sits after the status
            // text, and the nulls clear the other three sides.
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(context, R.drawable.bad_sign), null);
        }
        else{
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.border_green));
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(context, R.drawable.good_sign), null);
        }
    }


    public PlanetViewHolder createHolder(ViewGroup parent, int i){
        View v = LayoutInflater.from(context).inflate(R.layout.planet_item,parent,false);
        return new PlanetViewHolder(v);
    }

    public class PlanetViewHolder extends RecyclerView.ViewHolder{
        LinearLayout container;
        TextView nameText, statusText;
        CardView card;
        public PlanetViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.heading_card_view);
            nameText = (TextView) itemView.findViewById(R.id.planet_name);
            statusText = (TextView) itemView.findViewById(R.id.planet_status);
            container = (LinearLayout) itemView.findViewById(R.id.planet_ll);
        }
    }
}
