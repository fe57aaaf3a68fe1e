/*
 * Lists saved users by user name, each row with a delete icon, and forwards taps to a
 * UserNameListener. A tap on the row or on its name text selects the user with its name and label,
 * while a tap on the icon asks to delete by label alone. Any exception while binding is printed
 * and also reported to Crashlytics, leaving that row partly bound.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.Calrolix;

import java.util.ArrayList;

public class UserNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<Calrolix> items = new ArrayList<>();
    UserNameListener listener;
    String selectedUserKey;

    public UserNameAdapter(Context context_, ArrayList<Calrolix> items_, String selectedUserKey, UserNameListener listener_){
        context = context_;
        items = items_;
        this.selectedUserKey = selectedUserKey;
        listener = listener_;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((UserNameViewHolder) viewHolder, i);
    }

    public void bindHolder(final UserNameViewHolder holder, int i){
        try {
            final Calrolix item = items.get(i);
            // Held in final locals so the click listeners below capture this row's values as they
            // are at bind time.
            final String label = item.label;
            final String userName = item.userName;
            holder.nameText.setText(userName);
            holder.deleteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.delete));
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserSelected(userName, label);
                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is identified by label alone.
                    listener.onUserDelete(label);
                }
            });
            // Setting a listener makes the text view consume its own taps, so it repeats the row's
            // handler to select the user.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserSelected(userName, label);
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    public UserNameViewHolder createHolder(ViewGroup parent, int i){
        // Inflates with the stored context; false leaves attaching the row to the RecyclerView.
        return new UserNameViewHolder(LayoutInflater.from(
                context).inflate(R.layout.user_name_list_item,parent,false));
    }

    public class UserNameViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rootLayout;
        TextView nameText;
        ImageView deleteIcon;
        public UserNameViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.relative_ll);
            nameText = (TextView) itemView.findViewById(R.id.user_name_tv);
            deleteIcon = (ImageView) itemView.findViewById(R.id.image_view);
        }
    }

    public interface UserNameListener{
        void onUserSelected(String userName, String label);
        void onUserDelete(String label);
    }
}
