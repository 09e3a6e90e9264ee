/*
 * Lists ebooks with a cover, a title and a download control. The control's label depends on
 * whether a matching file already sits in the public Downloads folder. The download area and the
 * request button both forward clicks, with the adapter position and the clicked view, to the
 * adapter's own listener. Each control carries its Ebook as tag, so the listener can tell which
 * book and which control was tapped. addItems replaces the whole list.
 */
package com.obvaro.skyapp.views.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.models.Ebook;
import com.obvaro.skyapp.util.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class EbookAdapter extends RecyclerView.Adapter<EbookAdapter.DataObjectHolder> {
    private static String LOG_TAG = "CommonItemAdapter";
    public List<Ebook> mDataset;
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
        ImageView pic;
        LinearLayout selector;
        LinearLayout download;
        TextView title, downloadLabel;
        Button request;

        public DataObjectHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.pic);
            selector = (LinearLayout) itemView.findViewById(R.id.selector);
            download = (LinearLayout) itemView.findViewById(R.id.download);
            downloadLabel = (TextView) itemView.findViewById(R.id.download_label);
            title = (TextView) itemView.findViewById(R.id.title);
            request = (Button) itemView.findViewById(R.id.request);
            // Two click targets share one handler; the listener tells them apart by the view
            // passed in.
            download.setOnClickListener(this);
            request.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive before a listener is set are dropped.
            if (myClickListener != null) {
                myClickListener.onItemClick(getPosition(), v);
            }
        }
    }

    public EbookAdapter(List<Ebook> myDataset, Context context) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public EbookAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ebook, parent, false);
        context = parent.getContext();
        EbookAdapter.DataObjectHolder dataObjectHolder = new EbookAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(EbookAdapter.DataObjectHolder holder, int position) {
        holder.setIsRecyclable(false);
        Ebook ebook = mDataset.get(position);
        // Picasso loads the cover from its URL into the image view asynchronously.
        Picasso.with(context).load(ebook.getCoverImageUrl()).into(holder.pic);
        holder.title.setText(ebook.getTitle());
        // The label is set only when a file URL exists.
        if (!Util.textIsEmpty(ebook.getFileLocationUrl())) {
            String path = ebook.getFileLocationUrl();
            // The local path is Downloads/<title>.<ext>, where ext is the text after the first dot
            // of the URL's last segment. For example, ".../guide.pdf" with title "Atlas" gives
            // Downloads/Atlas.pdf. A file name without a dot gives Downloads/Atlas.
            String fileName = path.substring(path.lastIndexOf('/') + 1, path.length());
            // The file name is split on every dot and only parts[1] is used, so with more than one
            // dot just the text between the first and second dot counts: "vol.2.pdf" gives
            // Downloads/<title>.2.
            String[] parts = fileName.split("\\.");
            // The path is built from the ebook title, not the URL's file name, so a download must
            // be saved under the same title for this check to find it.
            String filePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + ebook.getTitle() +
                    (parts.length > 1 ? "." + parts[1] : "");
            File file = new File(filePath);
            // The label is set on every bind, so it follows the file's current presence: "View"
            // once the file exists, "Download" otherwise.
            holder.downloadLabel.setText("Download");
            if (file.exists()) {
                holder.downloadLabel.setText("View");
            }
        }
        // Both controls carry the Ebook, so the listener can read it from the clicked view.
        holder.download.setTag(ebook);
        holder.request.setTag(ebook);
    }

    /**
     * Replaces the list object and redraws every row.
     */
    public void addItems(List<Ebook> ebooks) {
        this.mDataset = ebooks;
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
