/*
 * Shows the messages of a case discussion, inflating one of two layouts per row according to
 * whether the message is incoming. getItemViewType tags each position, onCreateViewHolder picks
 * the layout from that tag, and onBindViewHolder fills in the name, text and time. New messages
 * are appended with addItem, which redraws only the inserted row.
 */
package com.obvaro.skyapp.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.persistence.ChatCaseDicussion;

import java.util.List;

/**
 * Messages of a case discussion: others' messages as incoming rows, the user's own as outgoing
 * rows.
 */
public class CaseDiscussionChatAdapter extends RecyclerView.Adapter<CaseDiscussionChatAdapter.DataObjectHolder> {
    /**
     * View-type codes; RecyclerView keeps a separate pool of holders for each, so a row is never
     * bound to a holder built from the other layout.
     */
    private static final int INCOMING = 0;
    private static final int OUTGOING = 1;
    /**
     * Public and held by reference; addItem changes it in place.
     */
    public List<ChatCaseDicussion> mDataset;
    private Context context;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView name, message, time;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            message = (TextView) itemView.findViewById(R.id.chat_text);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

    public CaseDiscussionChatAdapter(List<ChatCaseDicussion> myDataset, Context context) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row is incoming or outgoing based on its message's isIncoming flag.
        return mDataset.get(position).isIncoming() ? INCOMING : OUTGOING;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == INCOMING ? R.layout.item_chat_incoming : R.layout.item_chat_outgoing, parent, false);
        context = parent.getContext();
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        ChatCaseDicussion chat = mDataset.get(position);
        holder.name.setText(chat.getUserName());
        holder.message.setText(chat.getMessage());
        // With no timestamp the time text is left untouched.
        if (chat.getTimestamp() != null) {
            // The pattern gives a two-digit day, a short month name and a 12-hour time with an
            // AM/PM marker.
            holder.time.setText(DateFormat.format("dd MMM, hh:mm a", chat.getTimestamp()));
        }
    }

    /**
     * Appends one message at the end.
     */
    public void addItem(ChatCaseDicussion chat) {
        mDataset.add(chat);
        // After the add the new row sits at index size - 1, so only that row is announced; a list
        // of 4 reports index 4.
        notifyItemInserted(mDataset.size() - 1);
    }

    @Override
    public int getItemCount() {
        // The row count follows mDataset, including rows added by addItem.
        return mDataset.size();
    }
}
