/*
 * Binds a list of physical book records into recycler rows. onCreateViewHolder inflates a row and
 * its holder finds the three text views and the request button. onBindViewHolder fills those views
 * from the book at that position and tags the button with it. A tap on the button goes through the
 * shared static listener with the row position and the button. addItems swaps in a new list.
 */
package com.obvaro.skyapp.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.models.PhysicalBook;

import java.util.List;

/**
 * Lists physical books by name, author and edition, each with a request button that carries its
 * book as the tag.
 */
public class PhysicalBookAdapter extends RecyclerView.Adapter<PhysicalBookAdapter.DataObjectHolder> {
    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    public List<PhysicalBook.Books> mDataset;
    /**
     * Static, so one listener serves every instance, and setting it on any adapter replaces it for
     * all of them.
     */
    private static MyClickListener myClickListener;
    /**
     * Overwritten with the parent's context each time a holder is created.
     */
    private Context context;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        PhysicalBookAdapter.myClickListener = myClickListener;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView title, author, edition;
        Button request;

        public DataObjectHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            author = (TextView) itemView.findViewById(R.id.author);
            edition = (TextView) itemView.findViewById(R.id.edition);
            request = (Button) itemView.findViewById(R.id.request);
            // Only the button is wired, so a tap elsewhere on the row reaches no listener.
            request.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myClickListener != null) {
                // getPosition is the holder's layout position. The listener also gets the button,
                // whose tag holds the book bound to this row.
                myClickListener.onItemClick(getPosition(), v);
            }
        }
    }

    public PhysicalBookAdapter(List<PhysicalBook.Books> myDataset, Context context) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public PhysicalBookAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_physical_book, parent, false);
        // Replaces the context from the constructor with the RecyclerView's own.
        context = parent.getContext();
        return new PhysicalBookAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(PhysicalBookAdapter.DataObjectHolder holder, int position) {
        PhysicalBook.Books book = mDataset.get(position);
        holder.title.setText(book.getBookName());
        holder.author.setText(book.getAuthor());
        holder.edition.setText(book.getEdition());
        // Lets a click handler take the book from the view passed to onItemClick instead of
        // indexing mDataset.
        holder.request.setTag(book);
    }

    /**
     * Replaces the whole list rather than appending to it, and redraws every row.
     */
    public void addItems(List<PhysicalBook.Books> books) {
        this.mDataset = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if a null list was passed to the constructor or to addItems.
        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
