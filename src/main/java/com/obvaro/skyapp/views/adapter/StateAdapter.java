/*
 * Shows a list of strings in recycler rows. Each row has a name text and a clickable selector
 * layout tagged with that string. Taps on the selector reach the listener set on this adapter,
 * with getAdapterPosition and the tapped view. Here the listener is per adapter: the holder is an
 * inner class and reads the enclosing adapter's field.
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

import java.util.List;

/**
 * Lists names for the searchable pickers. Each row's clickable view carries its name as tag.
 */
public class StateAdapter extends RecyclerView.Adapter<StateAdapter.DataObjectHolder> {
    private List<String> mDataset;
    /**
     * Instance field, so adapters for different pickers keep separate listeners.
     */
    private MyClickListener myClickListener;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * Non-static, which is what lets onClick read the enclosing adapter's myClickListener.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder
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
            if (myClickListener != null) {
                // getAdapterPosition is RecyclerView.NO_POSITION (-1) while an update is still
                // pending. Reading the selector's tag from v gives the string regardless.
                myClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    /**
     * The context argument is not kept.
     */
    public StateAdapter(List<String> myDataset, Context context) {
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_common, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // Must not be null for a row; passing null to setText shows an empty row, but the tag is
        // then null too.
        String state = mDataset.get(position);
        holder.name.setText(state);
        holder.selector.setTag(state);
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void addItems(List<String> states) {
        // Held by reference; getItemCount then reads this list's size.
        this.mDataset = states;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
