/*
 * Lists chat contacts from a ChatUser list, showing name and institute, and styles a row named
 * "group chat" (in any case) as a group entry. Each row's selector carries its ChatUser as tag. It
 * forwards clicks, with the adapter position, to the listener set by setOnItemClickListener. The
 * list is changed through deleteItem, addItems (append) and replaceItems (swap), and read back
 * through getItems and getLastItemId.
 */
package com.obvaro.skyapp.views.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.persistence.ChatUser;

import java.util.List;

public class ChatUserAdapter extends RecyclerView.Adapter<ChatUserAdapter.DataObjectHolder> {
    private static String LOG_TAG = "CommonItemAdapter";
    public List<ChatUser> mDataset;
    /**
     * Each adapter keeps its own listener, so a destroyed screen's listener is released with its
     * adapter.
     */
    private MyClickListener myClickListener;
    private Context context;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView name,institute;
        LinearLayout selector;
        ImageView pic;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            institute = (TextView) itemView.findViewById(R.id.institute);
            selector = (LinearLayout) itemView.findViewById(R.id.selector);
            pic = (ImageView) itemView.findViewById(R.id.pic);
            // Only the selector area reports clicks; clicks elsewhere on the row are not
            // forwarded.
            selector.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive before a listener is set are dropped.
            if (myClickListener != null) {
                myClickListener.onItemClick(getPosition(), v);
            }
        }
    }

    public ChatUserAdapter(List<ChatUser> myDataset, Context context) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public ChatUserAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_user, parent, false);
        // The parent's context replaces the one from the constructor and is used for colors in
        // onBindViewHolder.
        context = parent.getContext();
        ChatUserAdapter.DataObjectHolder dataObjectHolder = new ChatUserAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(ChatUserAdapter.DataObjectHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not reuse it for other items.
        holder.setIsRecyclable(false);
        final ChatUser chatUser = mDataset.get(position);
        holder.name.setText(chatUser.getName() );
        // Background and colors are first reset to the plain-row style; the group-chat branch then
        // overrides them.
        holder.selector.setBackgroundResource(0);
        holder.name.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        holder.pic.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        if (!chatUser.getName().equalsIgnoreCase("group chat")) {
            holder.institute.setText(chatUser.getInstitute());
            holder.institute.setVisibility(View.VISIBLE);
            holder.pic.setImageResource(R.drawable.ic_action_account_circle);

        } else {

            holder.institute.setVisibility(View.GONE);
            holder.name.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.pic.setImageResource(R.drawable.ic_supervision);
            // This replaces the MULTIPLY filter set above, using setColorFilter's default mode.
            holder.pic.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.selector.setBackgroundResource(R.drawable.btn_white_pressed1);
        }
        // The tag lets the click listener get the ChatUser from the clicked view.
        holder.selector.setTag(chatUser);
    }

    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Appends to the existing list and notifies just the new range: with 10 items and 5 added,
     * positions 10 to 14 are inserted.
     */
    public void addItems(List<ChatUser> users){
        int initialSize = mDataset.size();
        mDataset.addAll(users);
        notifyItemRangeInserted(initialSize, users.size());
    }

    public List<ChatUser> getItems(){
        return mDataset;
    }

    /**
     * Swaps in a new list object and redraws every row.
     */
    public void replaceItems(List<ChatUser> users){
        this.mDataset = users;
        notifyDataSetChanged();
    }

    /**
     * Returns the firebase id of the last item; on an empty list, get(-1) throws
     * IndexOutOfBoundsException.
     */
    public String getLastItemId(){
        return mDataset.get(mDataset.size()-1).getFirebaseId();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
