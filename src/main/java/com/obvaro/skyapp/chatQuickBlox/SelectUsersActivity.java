/*
 * Shows a searchable list of chat users drawn from the user's dialogs, and returns a selection to
 * the calling activity. onCreate starts loadDialogsFromQb. Its callback stores the dialogs in
 * QbDialogHolder and passes them to getUsersDetails. That callback keeps only users tagged with
 * the saved department, appends them to arrayPrivateList, and calls loadDialogsFromQb again while
 * page is below total_pages. The adapter is built on the first successful page and is shared by
 * the search watcher and the item click listener. Once at least two users are selected, they are
 * sent back with RESULT_OK and the activity finishes.
 */
package com.obvaro.skyapp.chatQuickBlox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.util.PreferencesHelper;
import com.obvaro.skyapp.persistence.RecyclerViewClick;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SelectUsersActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView usersListView;
    private CheckboxUsersAdapter usersAdapter;

    private static final String EXTRA_QB_DIALOG = "qb_dialog";
    public static final String EXTRA_QB_USERS = "qb_users";
    public static final int MINIMUM_CHAT_OCCUPANTS_SIZE = 2;
    private static final long CLICK_DELAY = TimeUnit.SECONDS.toMillis(2);
    private ProgressBar progressBar;
    private long lastClickTime = 0;

    private ImageView image_back, image_back2;
    private TextView textview_title;

    PreferencesHelper pHelper;
    Context mContext;

    @BindView(R.id.search)
    XEditText search;

    /**
     * Collects department-matched users across every page; this activity's own methods only ever
     * append to it, and it becomes the adapter's data on the first page.
     */
    ArrayList<QBUser> arrayPrivateList;
    private QBRequestGetBuilder requestBuilder;
    /**
     * page is 1-based and goes up by one before each follow-up load; page_size is also the
     * threshold for isLoadMore, since a response with fewer users than it turns isLoadMore off.
     */
    private Integer page_size = 100;
    private Integer page = 1;
    Boolean isLoadMore = true;

    /**
     * Both are overwritten from each users response's Bundle; Bundle.getInt yields 0 for a missing
     * key, which stops further paging because page is at least 1.
     */
    Integer total_pages = 1;
    Integer total_entries = 0;

    /**
     * Read from preferences in onCreate and matched case-insensitively as a substring of each user
     * tag.
     */
    String departmentName = "";

    /**
     * Launches the screen without a dialog extra, so isEditingChat is false and no occupants are
     * preselected.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SelectUsersActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_users);

        mContext = this;
        pHelper = new PreferencesHelper(mContext);
        departmentName = pHelper.getDepartmentName();

        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        image_back2 = (ImageView) findViewById(R.id.image_back2);
        image_back2.setOnClickListener(this);
        // The second header icon is hidden; its clicks would reach onClick, but only image_back is
        // handled there.
        image_back2.setVisibility(View.GONE);
        image_back2.setImageResource(R.drawable.ic_action_account_circle);
        textview_title = (TextView) findViewById(R.id.textview_title);
        textview_title.setText(R.string.select_user);

        progressBar = (ProgressBar) findViewById(R.id.progress_select_users);

        usersListView = (ListView) findViewById(R.id.list_select_users);
        // search is looked up here by id as well, so it is set before setSearchListener attaches
        // the watcher.
        search = (XEditText) findViewById(R.id.search);

        // One builder is reused for every dialog request.
        requestBuilder = new QBRequestGetBuilder();
        arrayPrivateList = new ArrayList<>();
        // Starts with page 1 and clears the dialog holder before the first result is stored.
        loadDialogsFromQb(true, true);

        setSearchListener();
    }

    private void setSearchListener() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter filters arrayPrivateList in place, so the list may be empty after a
                // search that matched nothing; only a missing adapter skips filtering.
                if (usersAdapter != null) {
                    usersAdapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void passResultToCallerActivity() {
        Intent result = new Intent();
        // Copies the adapter's selection into a new ArrayList, which is put in the intent as a
        // serializable list under EXTRA_QB_USERS.
        result.putExtra(EXTRA_QB_USERS, new ArrayList<>(usersAdapter.getSelectedUsers()));
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Fetches users with default request parameters rather than from dialogs, and builds the
     * adapter on the whole result. When the intent carries a dialog, it preselects that dialog's
     * occupants.
     */
    private void loadUsersFromQb() {
        ArrayList<QBUser> qbUsersList = new ArrayList<QBUser>();
        progressBar.setVisibility(View.VISIBLE);
        QBUsers.getUsers(null).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
            @Override
            public void onSuccess(ArrayList<QBUser> result, Bundle params) {
                QBChatDialog dialog = (QBChatDialog) getIntent().getSerializableExtra(EXTRA_QB_DIALOG);
                usersAdapter = new CheckboxUsersAdapter(SelectUsersActivity.this, result, itemClick);
                if (dialog != null) {
                    usersAdapter.addSelectedUsers(dialog.getOccupants());
                }
                usersListView.setAdapter(usersAdapter);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(QBResponseException responseException) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the spinner only for page 1, so later pages load behind the existing list. With
     * clearDialogHolder true, the holder is cleared before each response's dialogs are added.
     */
    private void loadDialogsFromQb(boolean silentUpdate, final boolean clearDialogHolder) {
        if (page == 1) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ChatHelper.getInstance().getOnlyDialogs(requestBuilder, new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle args) {
                if (clearDialogHolder) {
                    QbDialogHolder.getInstance().clear();
                }
                QbDialogHolder.getInstance().addDialogs(dialogs);
                getUsersDetails(dialogs);

            }

            @Override
            public void onError(QBResponseException e) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Resolves the users behind the given dialogs for the current page and page_size, then filters
     * them, stores them and moves on to the next page.
     */
    private void getUsersDetails(ArrayList<QBChatDialog> result) {
        ChatHelper.getInstance().getUsersFromDialogs(page, page_size, result, new QBEntityCallback<ArrayList<QBUser>>() {
            @Override
            public void onSuccess(ArrayList<QBUser> users, Bundle args) {
                progressBar.setVisibility(View.GONE);
                for (QBUser user : users) {

                    Log.e("" + user.getFullName(), "departmentName: " + user.getTags());
                    // keep users whose tags mention the current department, once each
                    for (int i = 0; i < user.getTags().size(); i++) {
                        // For example, with departmentName "Sales", a user tagged hq and
                        // north-sales is kept because "north-sales" contains "sales"; the break
                        // stops a second matching tag from adding the same user again.
                        if (user.getTags().get(i).toLowerCase().contains(departmentName.toLowerCase())) {
                            arrayPrivateList.add(user);
                            break;
                        }
                    }
                }
                total_pages = args.getInt("total_pages");
                total_entries = args.getInt("total_entries");

                // For example, 40 users returned against a page_size of 100 turns isLoadMore off,
                // while exactly 100 keeps it on.
                if (users.size() < page_size) {
                    isLoadMore = false;
                } else {
                    isLoadMore = true;
                }
                // The first successful page creates the adapter over arrayPrivateList; later pages
                // only notify it, so the same adapter instance and any selection it holds are
                // kept.
                if (usersAdapter != null) {
                    usersAdapter.notifyDataSetChanged();
                } else {
                    usersAdapter = new CheckboxUsersAdapter(SelectUsersActivity.this, arrayPrivateList, itemClick);
                    usersListView.setAdapter(usersAdapter);
                }

                progressBar.setVisibility(View.GONE);
                // Pages are chained: with total_pages 3, success on page 1 loads page 2, page 2
                // loads page 3, and page 3 stops.
                if (page < total_pages) {
                    page += 1;
                    loadDialogsFromQb(true, true);
                }
            }

            // A failed users request ends the chain, because page is not advanced and no further
            // load is started.
            @Override
            public void onError(QBResponseException e) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (usersAdapter != null) {
                    usersAdapter.notifyDataSetChanged();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    private boolean containsString(String message, ArrayList<String> qbIdList) {
        return qbIdList.contains(message);
    }

    /**
     * True when the caller passed a dialog under EXTRA_QB_DIALOG.
     */
    private boolean isEditingChat() {
        return getIntent().getSerializableExtra(EXTRA_QB_DIALOG) != null;
    }

    /**
     * Runs after each item tap and checks the adapter's current selection. It returns the
     * selection to the caller as soon as it holds MINIMUM_CHAT_OCCUPANTS_SIZE (two) or more users;
     * with fewer, the screen stays open.
     */
    RecyclerViewClick itemClick = new RecyclerViewClick() {
        @Override
        public void onItemClick(int pos) {
            if (usersAdapter != null) {
                ArrayList<QBUser> selectedUsers = new ArrayList<>(usersAdapter.getSelectedUsers());
                if (selectedUsers.size() >= MINIMUM_CHAT_OCCUPANTS_SIZE) {
                    //	group chat
                    passResultToCallerActivity();
                }
            }
        }
    };

    /**
     * Builds a listener that, when scrolling comes to rest, advances page and requests the next
     * set of dialogs.
     */
    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                usersListView.getCount();
                // The next page is asked for only while the last page came back full.
                if (scrollState == SCROLL_STATE_IDLE && isLoadMore) {
                    Log.i("TAG", "loading more data");
                    page += 1;
                    loadDialogsFromQb(true, true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Only the first back icon closes the screen, and no result is set, so the caller receives
        // RESULT_CANCELED.
        if (view.getId() == R.id.image_back) {
            finish();
        }
    }
}
