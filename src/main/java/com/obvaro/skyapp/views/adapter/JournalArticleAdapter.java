/*
 * Lists journal articles by title. Clicks on a row's selector forward the position and view to a
 * static listener shared by every JournalArticleAdapter instance. The selector's tag holds the
 * JournalArticle, so the listener can read it. addItems replaces the whole list; deleteItem
 * removes one row and notifies just that removal.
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
import com.obvaro.skyapp.models.JournalArticle;

import java.util.List;

public class JournalArticleAdapter extends RecyclerView.Adapter<JournalArticleAdapter.DataObjectHolder> {
    private static String LOG_TAG = "CommonItemAdapter";
    public List<JournalArticle> mDataset;
    /**
     * Static because the nested holder class is static and reads it directly; setting it on any
     * instance replaces it for all instances.
     */
    private static MyClickListener myClickListener;
    private Context context;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        JournalArticleAdapter.myClickListener = myClickListener;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView name;
        LinearLayout selector;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            selector = (LinearLayout) itemView.findViewById(R.id.selector);
            selector.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive before a listener is set are ignored.
            if (myClickListener != null) {
                myClickListener.onItemClick(getPosition(), v);
            }
        }
    }

    public JournalArticleAdapter(List<JournalArticle> myDataset, Context context) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public JournalArticleAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_journal_article, parent, false);
        context = parent.getContext();
        JournalArticleAdapter.DataObjectHolder dataObjectHolder =
                new JournalArticleAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(JournalArticleAdapter.DataObjectHolder holder, int position) {
        // The holder is kept out of recycling, so it stays bound to one article.
        holder.setIsRecyclable(false);
        JournalArticle journalArticle = mDataset.get(position);
        holder.name.setText(journalArticle.getTitle());
        holder.selector.setTag(journalArticle);
    }

    /**
     * index must be valid, or List.remove throws IndexOutOfBoundsException.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Replaces the list object rather than appending to it, then redraws every row.
     */
    public void addItems(List<JournalArticle> journalArticles) {
        this.mDataset = journalArticles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
