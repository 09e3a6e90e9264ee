/*
 * Chat screen for one case discussion. It takes a CaseDiscussion from the "case" extra and uses
 * that case's id as the room id for the Firebase node caseDiscussionChat/<id>. The case shows as
 * the single row of the top list, with messages below it. Setup does three things: a one-shot read
 * of the first 100 messages copies any not yet stored into the local database, a child listener
 * appends each message to the chat list, and the room's local LiveData is observed. onSend pushes
 * a new message under a generated key, and onDestroy detaches both Firebase listeners.
 */
package com.obvaro.skyapp.views.activity;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.VerticalSpaceItemDecoration;
import com.obvaro.skyapp.models.CaseDiscussion;
import com.obvaro.skyapp.models.ChatCase;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.persistence.ChatCaseDicussion;
import com.obvaro.skyapp.persistence.DatabaseUtils;
import com.obvaro.skyapp.util.Util;
import com.obvaro.skyapp.viewModel.SkyAppDataViewModel;
import com.obvaro.skyapp.views.adapter.CaseDiscussionAdapter;
import com.obvaro.skyapp.views.adapter.CaseDiscussionChatAdapter;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseDiscussionChatActivity extends BaseActivity{

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.case_recycler_view)
    RecyclerView caseRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.message)
    XEditText message;


    /**
     * Logged-in user from preferences. Its Firebase id is the sender id on outgoing messages and
     * is passed to ChatCase.map for incoming ones.
     */
    private User user;
    List<CaseDiscussion> caseItems = new ArrayList<>();
    /**
     * The case being discussed. Its id yields the room id, and it is the only item in caseItems.
     */
    private CaseDiscussion cased;
    /**
     * Room node, used for the initial read, the live listener and every push.
     */
    private DatabaseReference databaseReference;
    private CaseDiscussionAdapter commonItemAdapter;
    private CaseDiscussionChatAdapter caseDiscussionChatAdapter;
    /**
     * The query and both listeners are kept in fields so onDestroy can detach them.
     */
    private Query getDataQuery;
    private ValueEventListener getChatValueEventListener;
    private ChildEventListener listenForChatChildEventListener;
    private SkyAppDataViewModel skyAppDataViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_case_discussion_chat);

        ButterKnife.bind(this);
        user = getApp().getPreferences().getUser();
        cased = getIntent().getParcelableExtra("case");
        databaseReference = getApp().getFirebaseDBRef("caseDiscussionChat/" + chatRoomId());

        if (cased == null)onBackPressed();

        // Position 0 holds the case, which the reply-count refresh in onChildAdded relies on.
        caseItems.add(cased);

        setLayoutManager(caseRecyclerView);
        commonItemAdapter = new CaseDiscussionAdapter(caseItems,this);
        caseRecyclerView.setAdapter(commonItemAdapter);
        caseRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(16,false));
        commonItemAdapter.setOnItemClickListener(new CaseDiscussionAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                showCaseDetailDialog();
            }
        });


        setLayoutManager(recyclerView);
        // Starts empty. Only the child listener adds messages to it.
        caseDiscussionChatAdapter = new CaseDiscussionChatAdapter(new ArrayList<>(),this);
        recyclerView.setAdapter(caseDiscussionChatAdapter);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(16,false));

        // Runs after both adapters exist, because the Firebase callbacks write into them.
        fetchData();
        bindViewModel();
        listenForIncomingMessage();



        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only users with a nonzero department id get this title; for others the toolbar keeps its
        // existing title.
        if (user.getDepartmentId() != 0){
            toolbar.setTitle("Case Questions");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // scroll to the last message when the list shrinks, e.g. when the keyboard opens
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, final int bottom, int oldLeft, int oldTop, int oldRight, final int oldBottom) {
                    if (bottom < oldBottom) {
                        // The 100 ms delay lets the new layout settle. The count check avoids
                        // scrolling to index -1 in an empty list.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView.getAdapter().getItemCount() > 0) {
                                    recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                                }
                            }
                        }, 100);
                    }
                }
            });
        }
    }

    @OnClick(R.id.send)
    void onSend(){
        // Text that Util.textIsEmpty rejects sends nothing and leaves the field as is.
        if (!Util.textIsEmpty(message.getText().toString())){
            // push() creates the key locally, so it can be stored inside the message as its
            // fireBaseId before the write.
            DatabaseReference pushRef = databaseReference.push();
            ChatCase chatCase = new ChatCase();
            chatCase.setMessage(message.getText().toString());
            chatCase.setUserInstitute(user.getInstitute());
            chatCase.setSenderId(user.getFirebaseId());
            chatCase.setUserName(user.getName());
            // Device time in milliseconds. collectChats also uses it, with the room id, to match
            // messages already stored locally.
            chatCase.setTimestamp(System.currentTimeMillis());
            chatCase.setRoomId(chatRoomId());
            chatCase.setFireBaseId(pushRef.getKey());

            // The field is cleared before the write. onSend adds nothing to the list itself; the
            // message appears when the child listener receives it.
            message.setText("");
            pushRef.setValue(chatCase);
        }
    }

    /**
     * Gets the SkyAppDataViewModel scoped to this activity and observes the room's locally stored
     * messages, bound to this activity's lifecycle.
     */
    public void bindViewModel(){
        skyAppDataViewModel = ViewModelProviders.of(this).get(SkyAppDataViewModel.class);
        LiveData<List<ChatCaseDicussion>> chatCaseDicussions =  skyAppDataViewModel.findCaseChatByRoomId(chatRoomId());
        chatCaseDicussions.observe(this, new Observer<List<ChatCaseDicussion>>() {
            @Override
            public void onChanged(@Nullable List<ChatCaseDicussion> chatCaseDicussions) {
            }
        });

    }


    private void fetchData(){
        getChatValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A null value means the room node has no messages yet.
                if (dataSnapshot.getValue() != null){
                    collectChats((Map<String,Object>) dataSnapshot.getValue());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("databaseError",databaseError.getMessage());
            }

        };

        // A single-value read delivers the whole room as one map keyed by push id, capped at the
        // first 100 children in the query's order.
        getDataQuery = databaseReference.limitToFirst(100);
        getDataQuery.addListenerForSingleValueEvent(getChatValueEventListener);
    }

    // stores every fetched message that is not yet in the local database
    private void collectChats(Map<String,Object> childUpdates) {
        List<ChatCase> patchCaseConversation = new ArrayList<>();
        for (Map.Entry<String, Object> entry : childUpdates.entrySet()) {
            Map chatMessage = (Map) entry.getValue();
            ChatCase chatCase = ChatCase.map(user.getFirebaseId(), chatMessage);

            // Messages without a timestamp are skipped. Room id plus timestamp is the lookup key,
            // so a second message with the same millisecond in one room counts as already stored.
            if (chatCase.getTimestamp() != null) {
                ChatCaseDicussion chatCaseDicussion = DatabaseUtils.getDatabase(this).chatCaseDiscussionDao().findChatByRoomIdAndTimestamp(chatRoomId(), chatCase.getTimestamp());
                if (chatCaseDicussion == null) {
                    chatCaseDicussion = ChatCase.cloneToChatMessage(chatCase);
                    DatabaseUtils.saveCaseDiscussionChat(this, chatCaseDicussion);
                }else{
                    Log.d("ChatMessage","chatmessage exists");
                }
            }
        }
    }

    private void listenForIncomingMessage() {
        listenForChatChildEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.getValue() != null){
                    // Each child under the room is expected to be a map of message fields.
                    HashMap value = (HashMap) dataSnapshot.getValue();
                    ChatCase chatCase = ChatCase.map(user.getFirebaseId(),value);
                    // A message for which ChatCase.map returns null is not shown.
                    if (chatCase != null){
                        ChatCaseDicussion chatCaseDicussion = ChatCase.cloneToChatMessage(chatCase);
                        caseDiscussionChatAdapter.addItem(chatCaseDicussion);
                        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount());
                        // The reply count is the number of messages this listener has added so
                        // far. For example, after three onChildAdded calls it is 3.
                        cased.setTotalReplies(caseDiscussionChatAdapter.getItemCount());
                        // Passing cased as the payload refreshes only the case row at position 0.
                        commonItemAdapter.notifyItemChanged(0,cased);
                    }
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // A Firebase child listener also reports every child already present, so this fills the
        // chat list with existing messages as well as new ones.
        databaseReference.addChildEventListener(listenForChatChildEventListener);
    }


    private String chatRoomId(){
        // With no case the room id is an empty string.
        if (cased != null)return String.valueOf(cased.getId());
        return "";
    }

    /**
     * Shows the case title and its HTML detail in a cancelable dialog. The y offset of -80 moves
     * the window from the position its gravity gives it.
     */
    public void showCaseDetailDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_case, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView detail = (TextView) view.findViewById(R.id.detail);
        title.setText(cased.getTitle());
        detail.setText(Html.fromHtml(cased.getCaseDetail()));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.y = -80;
        alertDialog.getWindow().setAttributes(wmlp);
        alertDialog.show();
    }

    /**
     * Detaching both listeners stops Firebase callbacks from reaching this activity's adapters
     * after it is destroyed. The null checks cover a destroy that happens before setup assigned
     * them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getDataQuery != null && getChatValueEventListener != null) getDataQuery.removeEventListener(getChatValueEventListener);
        if (databaseReference != null && listenForChatChildEventListener != null) databaseReference.removeEventListener(listenForChatChildEventListener);
    }
}
