/*
 * Shows one card per case discussion with its title, date and reply count, from a list it holds by
 * reference. Each holder forwards taps on its selector to an optional listener with the adapter
 * position, and the caller looks the case up in the public mDataset. The list is shown in the
 * order given.
 */
package com.obvaro.skyapp.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.models.CaseDiscussion;

import java.util.List;

/**
 * Case cards: title, date and number of replies. Clicks go to the listener with the row position.
 */
public class CaseDiscussionAdapter extends RecyclerView.Adapter<CaseDiscussionAdapter.DataObjectHolder> {
    /**
     * Public, so callers can read the tapped case or change the list, but any change needs a
     * notify call to show.
     */
    public List<CaseDiscussion> mDataset;
    /**
     * Null until set, and taps are ignored until then.
     */
    private MyClickListener myClickListener;
    private Context context;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView title, date, replies;
        LinearLayout selector;

        public DataObjectHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            replies = (TextView) itemView.findViewById(R.id.replies);
            selector = (LinearLayout) itemView.findViewById(R.id.selector);
            // Only the selector area reacts to taps.
            selector.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myClickListener != null) {
                // The position can be NO_POSITION (-1) while the row is being removed, so it
                // should be checked before indexing mDataset.
                myClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public CaseDiscussionAdapter(List<CaseDiscussion> myDataset, Context context) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_case, parent, false);
        // The context is refreshed from the parent each time a row is created.
        context = parent.getContext();
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        CaseDiscussion caseDiscussion = mDataset.get(position);
        holder.title.setText(caseDiscussion.getTitle());
        holder.date.setText(caseDiscussion.getDate());
        // The count is concatenated with the word, so 3 gives "3 replies".
        holder.replies.setText(caseDiscussion.getTotalReplies() + " replies");
    }

    @Override
    public int getItemCount() {
        // The row count follows mDataset.
        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
