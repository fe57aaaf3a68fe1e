/*
 * Backs a list of payment choices for a dialog, showing a title and an icon per row. Rows use the
 * view-holder pattern: a new row view is inflated once and keeps its holder as its tag, and later
 * calls reuse both. The row count comes from the constructor, while each row's content is fixed by
 * its position.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;

public class PaymentMethodAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    int count;

    public PaymentMethodAdapter(Context context_, int methodCount){
        inflater = LayoutInflater.from(context_);
        context = context_;
        count = methodCount;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The position itself, boxed, serves as the item because the rows carry no data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final PaymentMethodViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated and its child views are
        // looked up once.
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_list_item, parent, false);
            holder = new PaymentMethodViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.text_view);
            holder.iconView = (ImageView) view.findViewById(R.id.image_view);
            view.setTag(holder);
        } else {
            holder = (PaymentMethodViewHolder) view.getTag();
        }

        // Only positions 0 and 1 are given a title and an icon here.
        switch(position){
            case 0:
                holder.titleView.setText("Google Wallet");
                holder.iconView.setImageResource(R.drawable.google_wallet_icon);
                break;
            case 1:
                holder.titleView.setText("Paytm");
                holder.iconView.setImageResource(R.drawable.paytm_icon);
                break;
        }
        return view;
    }

    static class PaymentMethodViewHolder {
        TextView titleView;
        ImageView iconView;
    }

}
