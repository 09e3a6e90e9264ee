/*
 * Feeds a RecyclerView one row per Calculator from a list held by reference, showing the name and
 * tagging the row's selector with its calculator. The holder forwards selector clicks to an
 * optional listener along with the adapter position, so the caller can use either the position or
 * the tag. addItems swaps in a new list and redraws every row.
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
import com.obvaro.skyapp.models.Calculator;

import java.util.List;

/**
 * Lists calculators by name. Each row's clickable view carries its Calculator as tag.
 */
public class CalculatorAdapter extends RecyclerView.Adapter<CalculatorAdapter.DataObjectHolder> {
    private List<Calculator> mDataset;
    /**
     * Null until setOnItemClickListener is called; clicks before then are ignored.
     */
    private MyClickListener myClickListener;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView name;
        LinearLayout selector;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            selector = (LinearLayout) itemView.findViewById(R.id.selector);
            // Only the selector area reacts to taps, and that is the view handed to the listener.
            selector.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed, so listeners should check it before indexing.
                myClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public CalculatorAdapter(List<Calculator> myDataset, Context context) {
        // The list is held by reference, so outside changes appear only after a notify call.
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
        Calculator calculator = mDataset.get(position);
        holder.name.setText(calculator.getName());
        // The tag is set again on every bind because holders are recycled across rows.
        holder.selector.setTag(calculator);
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void addItems(List<Calculator> calculators) {
        this.mDataset = calculators;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count always follows the list currently held.
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
