/*
 * Lists journals by name. Clicks on a row's selector forward the position to a listener that is
 * static, so every CommonItemAdapter instance shares it and the last one set wins. addItems
 * replaces the whole list rather than appending. deleteItem removes one row with an item-removed
 * notice.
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
import com.obvaro.skyapp.models.Journal;

import java.util.List;

public class CommonItemAdapter extends RecyclerView.Adapter<CommonItemAdapter.DataObjectHolder> {
    private static String LOG_TAG = "CommonItemAdapter";
    public List<Journal> mDataset;
    /**
     * Static so that the static DataObjectHolder can reach it; setting it on any instance replaces
     * it for all instances.
     */
    private static MyClickListener myClickListener;
    private Context context;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        CommonItemAdapter.myClickListener = myClickListener;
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
            // Clicks that arrive before a listener is set are dropped.
            if (myClickListener != null) {
                myClickListener.onItemClick(getPosition(), v);
            }
        }
    }

    public CommonItemAdapter(List<Journal> myDataset, Context context) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public CommonItemAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_common, parent, false);
        context = parent.getContext();
        CommonItemAdapter.DataObjectHolder dataObjectHolder = new CommonItemAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(CommonItemAdapter.DataObjectHolder holder, int position) {
        // The holder is kept out of recycling, so it stays tied to one item.
        holder.setIsRecyclable(false);
        Journal journal = mDataset.get(position);
        holder.name.setText(journal.getName());
    }

    /**
     * index must lie within the list, or remove throws IndexOutOfBoundsException.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Despite the name, this replaces the list with the given one and redraws every row.
     */
    public void addItems(List<Journal> journals){
        this.mDataset = journals;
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
