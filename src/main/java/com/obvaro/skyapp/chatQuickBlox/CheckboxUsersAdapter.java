/*
 * Adds a selection list on top of the inherited user list. addSelectedUsers checks users by id
 * from outside, and a row tap toggles the checkbox and updates the same list before itemClick
 * hears of it. getSelectedUsers hands out that live list, and the inherited
 * isAvailableForSelection decides which rows can change.
 */
package com.obvaro.skyapp.chatQuickBlox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.persistence.RecyclerViewClick;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * UsersAdapter with a checkbox on each row. Tapping a row that may be selected toggles it and then
 * reports the position to itemClick; the signed-in user's row cannot be checked.
 */
public class CheckboxUsersAdapter extends UsersAdapter {

    /**
     * Users are kept in the order they were checked; contains and remove rely on QBUser equality.
     */
    private final List<QBUser> selectedUsers = new ArrayList<>();
    private final RecyclerViewClick itemClick;

    public CheckboxUsersAdapter(Context context, ArrayList<QBUser> users, RecyclerViewClick itemClick) {
        super(context, users);
        this.itemClick = itemClick;
    }

    /**
     * Checks the listed users with these ids.
     */
    public void addSelectedUsers(List<Integer> userIds) {
        for (QBUser user : objectsList) {
            // Ids that match no listed user are ignored, and the contains check stops an already
            // checked user being added twice.
            if (userIds.contains(user.getId()) && !selectedUsers.contains(user)) {
                selectedUsers.add(user);
            }
        }
        // Redraws the rows so their checkboxes show the new selection.
        notifyDataSetChanged();
    }

    public List<QBUser> getSelectedUsers() {
        // This is the adapter's own list, so a caller's changes show on the next redraw.
        return selectedUsers;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final QBUser user = getItem(position);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_user);
        // Rows are recycled, so the check state is set again from selectedUsers on every bind
        // instead of being left over from another user.
        checkBox.setChecked(selectedUsers.contains(user));
        checkBox.setEnabled(isAvailableForSelection(user));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAvailableForSelection(user)) {
                    return;
                }
                checkBox.toggle();
                if (checkBox.isChecked()) {
                    selectedUsers.add(user);
                } else {
                    selectedUsers.remove(user);
                }
                // This runs after the list has changed, so itemClick can read getSelectedUsers
                // with this tap already counted.
                itemClick.onItemClick(position);
            }
        });
        return view;
    }
}
