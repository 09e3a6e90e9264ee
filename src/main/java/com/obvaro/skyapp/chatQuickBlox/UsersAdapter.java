/*
 * Feeds a ListView with chat users, drawing one row per user that shows the full name. The
 * logged-in user is marked with a "you" string and drawn grey instead of the primary color. The
 * list passed to the constructor or updateList is used directly, so add, addList, remove and
 * filter change the caller's list too. filter keeps a full snapshot in tempList and rebuilds the
 * visible list from it on each call.
 */
package com.obvaro.skyapp.chatQuickBlox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvaro.skyapp.R;
import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UsersAdapter extends BaseAdapter {

    protected Context context;
    protected ArrayList<QBUser> objectsList;
    protected LayoutInflater inflater;
    /**
     * Captured once at construction from the chat service; when it is null, no row is marked as
     * you and every user counts as selectable.
     */
    protected QBUser currentUser;
    ArrayList<QBUser> tempList;

    public UsersAdapter(Context context, ArrayList<QBUser> usersList) {
        this.context = context;
        this.objectsList = usersList;
        this.inflater = LayoutInflater.from(context);
        currentUser = QBChatService.getInstance().getUser();
    }

    @Override
    public int getCount() {
        return objectsList.size();
    }

    @Override
    public QBUser getItem(int position) {
        return objectsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift after filtering or after adding at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        final QBUser user = getItem(position);

        // New rows are inflated and their views cached in a ViewHolder tag, while recycled rows
        // reuse the cached views. Both the name text and the color are set every time, so a
        // recycled row keeps no old values.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_user, parent, false);
            holder = new ViewHolder();

            holder.image_dialog_icon = (ImageView) view.findViewById(R.id.image_dialog_icon);
            holder.text_dialog_name = (TextView) view.findViewById(R.id.text_dialog_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (isUserMe(user)) {

            holder.text_dialog_name.setText(context.getString(R.string.placeholder_username_you, user.getFullName()));
        } else {
            holder.text_dialog_name.setText(user.getFullName());
        }

        if (isAvailableForSelection(user)) {
            holder.text_dialog_name.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.text_dialog_name.setTextColor(context.getResources().getColor(R.color.text_color_medium_grey));
        }

        return view;
    }

    protected boolean isUserMe(QBUser user) {
        return currentUser != null && currentUser.getId().equals(user.getId());
    }

    /**
     * Users are compared by id rather than by object, so a separate QBUser instance of the current
     * user is still excluded.
     */
    protected boolean isAvailableForSelection(QBUser user) {
        return currentUser == null || !currentUser.getId().equals(user.getId());
    }

    public void updateList(ArrayList<QBUser> newList) {
        objectsList = newList;
        tempList = null;
        notifyDataSetChanged();
    }

    public void add(QBUser object) {
        objectsList.add(object);
        if (tempList != null) {
            tempList.add(object);
        }
        notifyDataSetChanged();
    }

    public void addList(List<QBUser> list) {
        // Inserts at the front, so the newest batch appears first in both lists.
        objectsList.addAll(0, list);
        if (tempList != null) {
            tempList.addAll(0, list);
        }
        notifyDataSetChanged();
    }

    public List<QBUser> getList() {
        return objectsList;
    }

    public void remove(QBUser object) {
        // ArrayList.remove(Object) drops only the first element equal to object.
        objectsList.remove(object);
        if (tempList != null) {
            tempList.remove(object);
        }
        notifyDataSetChanged();
    }


    public void filter(String text) {
        // The snapshot is taken on the first call and serves as the full list for later filters;
        // updateList drops it, and add, addList and remove keep it in step.
        if (tempList == null) {
            tempList = new ArrayList<>();
            tempList.addAll(objectsList);
        }
        objectsList.clear();
        if (text.length() == 0) {
            objectsList.addAll(tempList);
        } else {
            for (QBUser targetObject : tempList) {
                // Matching is a case-insensitive substring test on the full name. With names Anna
                // and Ben, the text "AN" keeps only Anna, and empty text restores the whole
                // snapshot.
                if (targetObject.getFullName().toLowerCase(Locale.getDefault()).contains(text.toLowerCase())) {
                    objectsList.add(targetObject);
                }
            }
        }
        notifyDataSetChanged();
    }

    protected static class ViewHolder {

        ImageView image_dialog_icon;
        TextView text_dialog_name;
    }
}
