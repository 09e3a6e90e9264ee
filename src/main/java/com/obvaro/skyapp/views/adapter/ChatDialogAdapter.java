/*
 * Shows QuickBlox chat dialogs as rows with an avatar, a name, the last message and an unread
 * badge, and filters them by name. The constructor and updateList hand in the dialog list and the
 * users whose avatars private rows use. onBindViewHolder reads the filtered list, and
 * getDialogName supplies both the row title and the text that filter matches against. filter works
 * in place on the list it was given and keeps a snapshot, so later searches start from the full
 * set again; updateList drops that snapshot. Clicks report the bound position to the
 * RecyclerViewClick passed in.
 */
package com.obvaro.skyapp.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.chatQuickBlox.QbUsersHolder;
import com.obvaro.skyapp.util.PreferencesHelper;
import com.obvaro.skyapp.persistence.RecyclerViewClick;
import com.obvaro.skyapp.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

public class ChatDialogAdapter extends RecyclerView.Adapter<ChatDialogAdapter.MyViewHolder> {

    /**
     * list and arrayList start as the same object, so clearing arrayList in filter also empties
     * list and the caller's list; only tempList keeps the full set.
     */
    ArrayList<QBChatDialog> list;
    ArrayList<QBChatDialog> arrayList;
    RecyclerViewClick itemClick;
    /**
     * Snapshot of every dialog, made on the first filter call; it is null until then and again
     * after updateList.
     */
    ArrayList<QBChatDialog> tempList;
    Context context;
    PreferencesHelper pHelper;
    /**
     * Users searched by full name in onBindViewHolder to find a private dialog's avatar.
     */
    ArrayList<QBUser> privateChatList;

    public ChatDialogAdapter(Context context, ArrayList<QBChatDialog> list, ArrayList<QBUser> privateChatList, RecyclerViewClick itemClick) {
        this.list = list;
        this.context = context;
        arrayList = list;
        this.itemClick = itemClick;
        pHelper = new PreferencesHelper(context);
        this.privateChatList = privateChatList;
    }

    /**
     * Replaces the shown list and the users searched for private-chat avatars. The next filter
     * takes its snapshot from the new list.
     */
    public void updateList(ArrayList<QBChatDialog> list, ArrayList<QBUser> privateChatlist) {
        arrayList = list;
        this.list = list;
        tempList = null;
        this.privateChatList = privateChatlist;
        notifyDataSetChanged();
    }

    @Override
    public ChatDialogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_chat_dialog, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Rows are read from arrayList, the filtered view, so positions match getItemCount.
        QBChatDialog dialog = arrayList.get(position);
        // This initializes ImageLoader with all configurations that is needed
        // by default. We need this initialization before we apply any operations
        // with Image UIL loader
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        Util.getDisplayOptions();
        // Group dialogs show their own photo through Glide, with the group icon as placeholder.
        if (dialog.getType().equals(QBDialogType.GROUP)) {
            Log.e("" + dialog.getName(), "CustomData: " + dialog.getPhoto());
            if (dialog.getPhoto()!=null)
                Glide.with(context).load(dialog.getPhoto()).placeholder(R.drawable.ic_supervision).into(holder.dialogImageView);
            else
                Glide.with(context).load(dialog.getPhoto()).placeholder(R.drawable.ic_supervision).into(holder.dialogImageView);

        } else {
            // For a private dialog, the avatar comes from each user whose full name matches the
            // dialog name, ignoring case. With several matches, the last one loaded wins. With
            // none, the row shows the default user icon, not the avatar of a recycled row.
            Glide.clear(holder.dialogImageView);
            holder.dialogImageView.setImageResource(R.drawable.ic_user_circle);
            if (privateChatList.size() > 0) {
                for (int i=0; i<privateChatList.size(); i++) {

                    if (dialog.getName().equalsIgnoreCase(privateChatList.get(i).getFullName())) {

                        Log.e("Dialog_name " + dialog.getName(), "private_name:" + privateChatList.get(i).getFullName());
                        Log.e("TAG","private_name: "+privateChatList.get(i).getCustomData());
                        Glide.with(context).load(privateChatList.get(i).getCustomData()).placeholder(R.drawable.ic_user_circle).into(holder.dialogImageView);
                    }
                }
            }
        }
        holder.nameTextView.setText(getDialogName(dialog));
        holder.lastMessageTextView.setText(prepareTextLastMessage(dialog));
        // getUnreadMsgCount turns a missing count into 0, which hides the badge.
        int unreadMessageCount = getUnreadMsgCount(dialog);
        if (unreadMessageCount == 0) {
            holder.unreadCounterTextView.setVisibility(View.GONE);
        } else {
            holder.unreadCounterTextView.setVisibility(View.VISIBLE);
            // Counts above 99 are capped for display: 150 shows "99+", and 7 shows "7".
            holder.unreadCounterTextView.setText(String.valueOf(unreadMessageCount > 99 ? "99+" : unreadMessageCount));
        }
        // The listener captures the position passed to this bind, so a click reports the row index
        // as of the last bind.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onItemClick(position);
            }
        });


    }

    /**
     * Group dialogs use their stored name. Private dialogs look up the recipient by id in
     * QbUsersHolder and use the full name, or the login if the full name is empty. If the holder
     * has no such user, the dialog's own name is used. For example, a recipient with an empty full
     * name and the login "ann" gives "ann".
     */
    public static String getDialogName(QBChatDialog dialog) {
        if (dialog.getType().equals(QBDialogType.GROUP)) {
            return dialog.getName();
        }

        Integer recipientId = dialog.getRecipientId();
        QBUser recipient = QbUsersHolder.getInstance().getUserById(recipientId);

        if (recipient != null) {
            String fullName = recipient.getFullName();
            return TextUtils.isEmpty(fullName) ? recipient.getLogin() : fullName;
        } else {
            return dialog.getName();
        }
    }

    /**
     * A null count from the dialog means no count is known, and it is treated as 0.
     */
    private int getUnreadMsgCount(QBChatDialog chatDialog) {
        Integer unreadMessageCount = chatDialog.getUnreadMessageCount();
        if (unreadMessageCount == null) {
            return 0;
        } else {
            return unreadMessageCount;
        }
    }

    /**
     * An empty last message with a known sender is taken as an attachment-only message; an empty
     * message with no sender is not.
     */
    private boolean isLastMessageAttachment(QBChatDialog dialog) {
        String lastMessage = dialog.getLastMessage();
        Integer lastMessageSenderId = dialog.getLastMessageUserId();
        return TextUtils.isEmpty(lastMessage) && lastMessageSenderId != null;
    }

    /**
     * Gives the attachment label for attachment-only messages and otherwise the last message text
     * as stored on the dialog.
     */
    private String prepareTextLastMessage(QBChatDialog chatDialog) {
        if (isLastMessageAttachment(chatDialog)) {
            return context.getString(R.string.chat_attachment);
        } else {
            return chatDialog.getLastMessage();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered view, not the snapshot.
        return arrayList.size();
    }

    /**
     * Empty text restores every dialog. Otherwise it keeps those whose getDialogName contains
     * the text, ignoring case.
     */
    public void filter(String text) {
        // The snapshot must be taken before arrayList is cleared, because arrayList is the same
        // object as list; clearing first would leave nothing to restore.
        if(tempList == null){
            tempList = new ArrayList<>();
            tempList.addAll(list);
        }
        arrayList.clear();
        if(text.length() == 0){
            arrayList.addAll(tempList);
        }
        else{
            for(QBChatDialog wp: tempList){
                // Matching is a case-insensitive substring test on the display name: "an" keeps
                // "Ann Lee" and "Dan", but not "Bob".
                if((getDialogName(wp)).toLowerCase().contains(text.toLowerCase())){
                    arrayList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row views, looked up once from list_item_chat_dialog.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ViewGroup rootLayout;
        TextView nameTextView;
        TextView lastMessageTextView;
        ImageView dialogImageView;
        TextView unreadCounterTextView;

        public MyViewHolder(View view) {
            super(view);
            rootLayout = (ViewGroup) view.findViewById(R.id.root);
            nameTextView = (TextView) view.findViewById(R.id.text_dialog_name);
            lastMessageTextView = (TextView) view.findViewById(R.id.text_dialog_last_message);
            dialogImageView = (ImageView) view.findViewById(R.id.image_dialog_icon);
            unreadCounterTextView = (TextView) view.findViewById(R.id.text_dialog_unread_count);

        }
    }
}
