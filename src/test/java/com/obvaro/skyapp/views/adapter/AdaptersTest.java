/*
 * Exercises the app's RecyclerView adapters by laying each one out in a fixed-size RecyclerView
 * and reading the bound row views. It covers the journal, article, chat user and ebook lists, the
 * chat dialog list with its unread badge, name filter and icons, and the QuickBlox users filter.
 * The dialog test also round-trips a logged-in User through a Parcel and logs in to chat with the
 * copied chat password. With that chat session, it checks that a recycled row rebound to an
 * unmatched private dialog shows the default icon. Private helpers build QuickBlox users and
 * dialogs and run the layout pass.
 */
package com.obvaro.skyapp.views.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.TestSupport;
import com.obvaro.skyapp.models.Ebook;
import com.obvaro.skyapp.models.Journal;
import com.obvaro.skyapp.models.JournalArticle;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.persistence.ChatUser;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.obvaro.skyapp.chatQuickBlox.UsersAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void journalAndChatUserListsShowTheirRowsAndReportClicks() {
        // Gson fills the model from JSON, so only the name is set.
        Journal journal = new Gson().fromJson("{\"name\":\"Heart Journal\"}", Journal.class);
        CommonItemAdapter journals = new CommonItemAdapter(new ArrayList<>(Arrays.asList(journal)), context);
        // A one-element array lets the listener lambda record the clicked position; -1 means no
        // click yet.
        int[] clicked = {-1};
        journals.setOnItemClickListener((position, v) -> clicked[0] = position);
        RecyclerView list = show(journals);
        assertEquals("Heart Journal", text(list, 0, R.id.name));
        // Clicking the row's selector view, not the row itself, must report adapter position 0.
        list.getChildAt(0).findViewById(R.id.selector).performClick();
        assertEquals(0, clicked[0]);

        JournalArticle article = new Gson().fromJson("{\"title\":\"On Stents\"}", JournalArticle.class);
        list = show(new JournalArticleAdapter(new ArrayList<>(Arrays.asList(article)), context));
        assertEquals("On Stents", text(list, 0, R.id.name));
        // The article row's selector carries the bound article itself as its tag, checked by
        // identity.
        assertSame(article, list.getChildAt(0).findViewById(R.id.selector).getTag());

        ChatUser asha = new ChatUser("u1", "Asha Menon", "City Medical College");
        list = show(new ChatUserAdapter(new ArrayList<>(Arrays.asList(new ChatUser("g1", "Group Chat", ""), asha)), context));
        // A chat user with an empty institute gets its institute view hidden, while row 1 shows
        // Asha's institute.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.institute).getVisibility());
        assertEquals("City Medical College", text(list, 1, R.id.institute));
        assertSame(asha, list.getChildAt(1).findViewById(R.id.selector).getTag());

        // Every ebook row shows its title, also with no file or a file name without a dot.
        Gson gson = new Gson();
        // Atlas's URL ends in a segment with no dot and Notes has an empty URL; both rows must
        // still bind their titles.
        list = show(new EbookAdapter(new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"title\":\"Atlas\",\"file_location_url\":\"http://h/files/atlas\"}", Ebook.class),
                gson.fromJson("{\"title\":\"Notes\",\"file_location_url\":\"\"}", Ebook.class))), context));
        assertEquals("Atlas", text(list, 0, R.id.title));
        assertEquals("Notes", text(list, 1, R.id.title));
    }

    @Test
    public void chatDialogsShowNameLastMessageBadgeAndFilterByName() throws Exception {
        // 150 unread messages are more than the badge shows, so row 0 must read "99+".
        QBChatDialog residents = dialog("Cardio Residents", "See you", 150);
        QBChatDialog files = dialog("Shared files", "", 0);
        // An empty last message with a sender set is expected to show as "Attachment" in row 1.
        files.setLastMessageUserId(7);
        int[] clicked = {-1};
        ChatDialogAdapter adapter = new ChatDialogAdapter(context, new ArrayList<>(Arrays.asList(residents, files)),
                new ArrayList<>(), pos -> clicked[0] = pos);
        RecyclerView list = show(adapter);
        assertEquals("Cardio Residents", text(list, 0, R.id.text_dialog_name));
        assertEquals("99+", text(list, 0, R.id.text_dialog_unread_count));
        assertEquals("Attachment", text(list, 1, R.id.text_dialog_last_message));
        // A dialog with zero unread messages has its badge hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.text_dialog_unread_count).getVisibility());
        // Clicking the whole row reports position 1 to the callback given to the constructor.
        list.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);

        // Matching ignores case: "RESID" keeps only Cardio Residents, and arrayList holds the
        // filtered rows.
        adapter.filter("RESID");
        assertEquals(Arrays.asList(residents), adapter.arrayList);
        adapter.filter("nothing like it");
        // A query that no name contains leaves no rows.
        assertEquals(0, adapter.getItemCount());
        // An empty query restores both dialogs.
        adapter.filter("");
        assertEquals(2, adapter.getItemCount());
        // After the list is replaced, filtering searches the new list.
        adapter.updateList(new ArrayList<>(Arrays.asList(files)), new ArrayList<>());
        adapter.filter("");
        assertEquals(Arrays.asList(files), adapter.arrayList);

        // The user, chat account included, goes through a Parcel; its chat password signs in.
        User user = TestSupport.logIn(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD);
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; otherwise the creator would read from the end of what
        // was written.
        parcel.setDataPosition(0);
        User copy = User.CREATOR.createFromParcel(parcel);
        // Compares the three chat fields as one list, so a failure shows all of them at once.
        assertEquals(Arrays.asList("skyapp_asha", "chatAsha2017", user.getChatuserID()),
                Arrays.asList(copy.getChatusername(), copy.getChatuserpassword(), copy.getChatuserID()));
        // The QuickBlox user is fetched by the copy's email and given the copy's chat password, so
        // a successful login shows that the password survived the parcel.
        QBUser me = QBUsers.getUserByEmail(copy.getEmail()).perform();
        me.setPassword(copy.getChatuserpassword());
        boolean[] done = new boolean[1];
        // Chat login is asynchronous: success sets the flag that idleUntil waits for, and an error
        // throws an AssertionError.
        QBChatService.getInstance().login(me, new QBEntityCallback<Void>() {
            public void onSuccess(Void result, Bundle params) {
                done[0] = true;
            }

            public void onError(QBResponseException e) {
                throw new AssertionError(e);
            }
        });
        TestSupport.idleUntil("chat login", () -> done[0]);
        // A row that showed a group's icon, rebound to a private dialog no user matches, shows the
        // default icon.
        QBChatDialog stranger = dialog("Stranger", "Hi", 0);
        stranger.setType(QBDialogType.PRIVATE);
        // A private dialog between the logged-in chat user and id 999; the adapter was given an
        // empty user list, so no user matches.
        stranger.setOccupantsIds(Arrays.asList(me.getId(), 999));
        // Row 0 still shows Cardio Residents, a group dialog, so it holds the group icon.
        ImageView icon = list.getChildAt(0).findViewById(R.id.image_dialog_icon);
        assertEquals(drawable(R.drawable.ic_supervision), icon.getDrawable().getConstantState());
        adapter.updateList(new ArrayList<>(Arrays.asList(stranger)), new ArrayList<>());
        // The replaced list reaches the row views only after another layout pass.
        lay(list);
        assertEquals("Stranger", text(list, 0, R.id.text_dialog_name));
        // The same ImageView as before shows that the row was recycled, so the default icon proves
        // the rebind resets the group icon.
        assertSame(icon, list.getChildAt(0).findViewById(R.id.image_dialog_icon));
        assertEquals(drawable(R.drawable.ic_user_circle), icon.getDrawable().getConstantState());
    }

    @Test
    public void usersFilterSearchesTheListAsChangedSinceTheLastFilter() {
        QBUser asha = user(1, "Asha Menon");
        QBUser neha = user(2, "Neha Kapoor");
        QBUser arjun = user(3, "Arjun Rao");
        UsersAdapter adapter = new UsersAdapter(context, new ArrayList<>(Arrays.asList(asha, neha)));
        // Filters to "neha", then removes neha and adds arjun while filtered; the empty query that
        // follows must search the changed list, giving asha and arjun.
        adapter.filter("neha");
        adapter.remove(neha);
        adapter.add(arjun);
        adapter.filter("");
        assertEquals(Arrays.asList(asha, arjun), adapter.getList());
        // addList puts the new users in front of the existing ones: neha, asha, arjun.
        adapter.addList(Arrays.asList(neha));
        adapter.filter("");
        assertEquals(Arrays.asList(neha, asha, arjun), adapter.getList());
        // updateList replaces the list the filter works on, so only arjun remains.
        adapter.updateList(new ArrayList<>(Arrays.asList(arjun)));
        adapter.filter("");
        assertEquals(Arrays.asList(arjun), adapter.getList());
    }

    private static QBUser user(int id, String fullName) {
        // The login is built from the id and the password is left null.
        QBUser user = new QBUser("login" + id, null);
        user.setId(id);
        user.setFullName(fullName);
        return user;
    }

    private static QBChatDialog dialog(String name, String lastMessage, int unread) {
        QBChatDialog dialog = new QBChatDialog(name);
        // Every test dialog is a group, so its row shows the group icon unless the type is changed
        // later.
        dialog.setType(QBDialogType.GROUP);
        dialog.setName(name);
        dialog.setLastMessage(lastMessage);
        dialog.setUnreadMessageCount(unread);
        return dialog;
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return lay(list);
    }

    private static RecyclerView lay(RecyclerView list) {
        // An exact 480 by 1600 measure and layout makes the RecyclerView create its rows; without
        // it, getChildAt finds none. The height is enough for the rows these tests read, so a
        // child index equals its adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Compares by constant state, because two loads of one resource give distinct Drawable
     * objects.
     */
    private Drawable.ConstantState drawable(int id) {
        return context.getDrawable(id).getConstantState();
    }

    /**
     * The row is a child index of the laid-out list, which holds only rows created by the last
     * layout.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
