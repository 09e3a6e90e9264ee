/*
 * Dashboard whose tiles either open another screen at once or first load a list from the API and
 * let the user pick an entry in a dialog. fetch runs a call with the logged-in user's token behind
 * the progress dialog and passes a successful body to a callback. choose lists the titles produced
 * by names and reports the picked index. Picking a case offers its discussion or its questions.
 * The questions are kept in a field so that answered ones returned by the detail screen replace
 * their entries and the list appears again.
 */
package com.obvaro.skyapp.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.chatQuickBlox.SelectUsersActivity;
import com.obvaro.skyapp.models.BasicResponse;
import com.obvaro.skyapp.models.CaseDiscussion;
import com.obvaro.skyapp.models.CaseQuestion;
import com.obvaro.skyapp.models.Library;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Dashboard: shows a push message when one was passed on, and opens each area of the app.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell the two launched-for-result screens apart in onActivityResult.
     */
    public static final int REQUEST_QUESTION = 1001;
    public static final int REQUEST_CHAT_USERS = 1002;

    private final CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * The most recently loaded questions; each questions fetch replaces the whole list, and
     * returned results patch single entries.
     */
    private List<CaseQuestion> questions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The message view is filled and shown only when the launching intent carries a message
        // extra.
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            TextView messageView = (TextView) findViewById(R.id.message);
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        // All six tiles share this activity as their listener, and onClick dispatches on the view
        // id.
        for (int id : new int[]{R.id.profile, R.id.calculators, R.id.ebooks, R.id.physical_books,
                R.id.cases, R.id.chat_users}) {
            findViewById(id).setOnClickListener(this);
        }
        // Logged each time onCreate runs, which includes recreation after a configuration change.
        getMixpanelEvents().dashboardLoaded();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.calculators) {
            startActivity(new Intent(this, CalculatorsActivity.class));
        } else if (id == R.id.physical_books) {
            startActivity(new Intent(this, PhysicalBooksActivity.class));
        } else if (id == R.id.chat_users) {
            // The selected users come back in onActivityResult under REQUEST_CHAT_USERS.
            startActivityForResult(new Intent(this, SelectUsersActivity.class), REQUEST_CHAT_USERS);
        } else if (id == R.id.ebooks) {
            // names keeps the list order, so the dialog index picks the same entry from the
            // captured libraries list.
            fetch("Libraries", getAPIService().getLibraryTypes(token()), response -> {
                List<Library> libraries = response.getLibraryTypes();
                choose("Select library", names(libraries), which -> {
                    Intent intent = new Intent(this, EbooksActivity.class);
                    intent.putExtra(EbooksActivity.EBOOK, libraries.get(which));
                    startActivity(intent);
                });
            });
        } else if (id == R.id.cases) {
            fetch("Cases", getAPIService().getCases(token()), response -> {
                List<CaseDiscussion> cases = response.getCaseDiscussions();
                choose("Select case", names(cases), which -> openCase(cases.get(which)));
            });
        }
    }

    private void openCase(CaseDiscussion caseDiscussion) {
        choose(caseDiscussion.getTitle(), new String[]{"Discussion", "Questions"}, which -> {
            // Index 0 is Discussion and 1 is Questions, following the order of the array above.
            if (which == 0) {
                Intent intent = new Intent(this, CaseDiscussionChatActivity.class);
                intent.putExtra("case", caseDiscussion);
                startActivity(intent);
            } else {
                // The case id is sent as a string.
                fetch("Questions", getAPIService().getQuestions(String.valueOf(caseDiscussion.getId()), token()), response -> {
                    questions = response.getCaseQuestions();
                    showQuestions();
                });
            }
        });
    }

    private void showQuestions() {
        choose("Select question", names(questions), index -> {
            Intent intent = new Intent(this, QuestionDetailActivity.class);
            intent.putExtra("question", questions.get(index));
            startActivityForResult(intent, REQUEST_QUESTION);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For questions only the presence of data is checked, not the result code, so any result
        // that carries data updates the list.
        if (requestCode == REQUEST_QUESTION && data != null) {
            // The question comes back with any answer given, replacing the copy listed here; the
            // list shows again for the next question.
            CaseQuestion answered = data.getParcelableExtra("question");
            for (int i = 0; i < questions.size(); i++) {
                // Every entry whose id matches is replaced, not just the first.
                if (questions.get(i).getCasemcq_ID() == answered.getCasemcq_ID()) {
                    questions.set(i, answered);
                }
            }
            // The list opens again with the updated entries so the next question can be picked.
            showQuestions();
        } else if (requestCode == REQUEST_CHAT_USERS && resultCode == RESULT_OK && data != null) {
            // The snackbar shows only the count, for example three picks give "3 users selected".
            List<?> users = (List<?>) data.getSerializableExtra(SelectUsersActivity.EXTRA_QB_USERS);
            UiUtils.showSnackbar(findViewById(android.R.id.content), users.size() + " users selected", Snackbar.LENGTH_LONG);
        }
    }

    private String token() {
        User user = getApp().getLoggedInUser();
        // Without a logged-in user the token is empty, and the request is still sent.
        return user != null ? user.getAccessToken() : "";
    }

    private void fetch(String title, Observable<Response<BasicResponse>> call, Action1<BasicResponse> onSuccess) {
        // The title also builds the message, so "Cases" gives "Loading cases".
        setProgressDialog(title, "Loading " + title.toLowerCase());
        compositeSubscription.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissDialog();
                    if (response.isSuccessful()) {
                        onSuccess.call(response.body());
                    } else {
                        UiUtils.showSnackbar(findViewById(android.R.id.content), Util.handleError(response.errorBody()).getMessage(), Snackbar.LENGTH_LONG);
                    }
                }, throwable -> {
                    dismissDialog();
                    // Every failure shows the same network-unavailable text, whatever the cause.
                    UiUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.network_not_available), Snackbar.LENGTH_LONG);
                }));
    }

    /**
     * which is the 0-based position in items, matching the order in which names built them.
     */
    private void choose(String title, String[] items, Action1<Integer> onChosen) {
        new AlertDialog.Builder(this).setTitle(title)
                .setItems(items, (dialog, which) -> onChosen.call(which))
                .show();
    }

    /**
     * Maps each element by type: a Library gives its name, a CaseDiscussion its title, and
     * anything else is cast to CaseQuestion for its question text. An empty list gives an empty
     * array.
     */
    private static String[] names(List<?> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            Object item = items.get(i);
            names[i] = item instanceof Library ? ((Library) item).getName()
                    : item instanceof CaseDiscussion ? ((CaseDiscussion) item).getTitle()
                    : ((CaseQuestion) item).getCasemcq_question();
        }
        return names;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending fetches are unsubscribed, so their callbacks never reach the destroyed activity.
        compositeSubscription.clear();
    }
}
