/*
 * Adapts category tiles in one of two modes, chosen by which constructor ran: with labels it shows
 * grid items and reports the position and title, and with CategoryItems it shows list items and
 * reports the item itself. Every method tests labels != null to pick the mode, and the other list
 * stays null. Both layouts share one view holder, and icons come from AppConstants.categoryIcons
 * by lower-case name.
 */
package com.calrolix.astrology.tellmyluck.view.adapter.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.Label;

import java.util.ArrayList;

/**
 * Category tiles with their icons, in one of two forms: the grid of category names
 * (CategoryGridFragment, ItemClickListener) or the list of categories found for a dasha
 * (DashaFragment, CategoryClickListener).
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Non-null only in grid mode, and that null test decides the mode everywhere.
     */
    ArrayList<Label> labels;
    /**
     * Non-null only in list mode; getItemCount reads it whenever labels is null.
     */
    ArrayList<CategoryItem> items;
    ItemClickListener itemClickListener;
    CategoryClickListener categoryClickListener;

    public CategoryAdapter(Context context_, ArrayList<Label> labels_, ItemClickListener listener_) {
        context = context_;
        labels = labels_;
        itemClickListener = listener_;
    }

    public CategoryAdapter(Context context_, ArrayList<CategoryItem> items_, CategoryClickListener listener_) {
        context = context_;
        items = items_;
        categoryClickListener = listener_;
    }

    @Override
    public int getItemCount() {
        // In list mode a null items list throws here, since the null test covers only labels.
        return labels != null ? labels.size() : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The viewType argument is ignored; the layout depends only on the mode, so all rows share
        // one layout.
        int layoutId = labels != null ? R.layout.category_grid_item : R.layout.category_list_item;
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(layoutId, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        // In grid mode item stays null, and the title comes from the label text instead.
        final CategoryItem item = labels != null ? null : items.get(i);
        final String title = labels != null ? labels.get(i).text : item.name;
        holder.nameText.setText(title);
        // The icons are keyed by the lower-case name; a name without one shows no icon.
        Integer icon = AppConstants.categoryIcons.get(title.toLowerCase());
        if (icon != null) {
            holder.iconImage.setImageResource(icon);
        } else {
            // Clearing the image matters because holders are recycled and would otherwise keep the
            // icon of an earlier row.
            holder.iconImage.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition is read at click time, so the reported position follows
                    // later moves of the row rather than the bound index.
                    itemClickListener.onItemClick(holder.getAdapterPosition(), title);
                } else {
                    // Reached in list mode, where only categoryClickListener is set.
                    categoryClickListener.onCategorySelected(item);
                }
            }
        });
    }

    /**
     * category_grid_item and category_list_item both hold category_icon_iv and category_name_tv.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.category_icon_iv);
            nameText = (TextView) itemView.findViewById(R.id.category_name_tv);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, String title);
    }

    public interface CategoryClickListener {
        void onCategorySelected(CategoryItem item);
    }
}
