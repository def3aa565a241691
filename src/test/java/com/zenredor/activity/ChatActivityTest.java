package com.zenredor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Constants;
import com.zenredor.utils.FirebaseUtils;
import com.zenredor.utils.UserUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat of one bid, seen by the customer. */
public class ChatActivityTest extends AppTest {

    private UserModel customer;
    private UserModel pro;
    private int projectId;
    private int bidId;
    private ChatActivity chat;

    /** A customer's project, a pro (Luca Bianchi) who bid on it and wrote once; the customer stays logged in. */
    private void chatWithOneMessage() throws Exception {
        // loggedIn stores each new account as current. The project is therefore created as the
        // customer, and everything after the next loggedIn call acts as the pro.
        customer = loggedIn(UserModel.USER_TYPE_USER);
        projectId = createProject(project(3, 31, "Tinteggiare due stanze", "Camera e soggiorno"));
        pro = loggedIn(UserModel.USER_TYPE_PRO);
        pro.name = "Luca";
        pro.surname = "Bianchi";
        // Saving the pro's name on the server is what lets the chat toolbar show "Luca Bianchi".
        ApiUtil.updateUser(app, pro).execute();
        // The pro takes category 3, the project's own category, before bidding on it.
        ApiUtil.updateMyCategories(app, new Integer[]{3}).execute();
        bidId = bid(projectId);
        proWrites("Buongiorno, quando posso passare?");
    }

    /** The pro sends a message through the backend, which writes it into the database. */
    private void proWrites(String message) throws Exception {
        // The message has to be sent as the pro. The customer is stored again afterwards so the
        // open screen and later calls keep acting for the customer.
        UserUtils.saveUser(app, pro);
        assertTrue(ApiUtil.sendChatMessage(app, String.valueOf(bidId), message, null).execute().isSuccessful());
        UserUtils.saveUser(app, customer);
    }

    private RecyclerView messages() {
        return chat.findViewById(R.id.rv_chat);
    }

    private int count() {
        // -1 while no adapter is attached yet, so waits such as count() >= 1 simply keep polling.
        return messages().getAdapter() == null ? -1 : messages().getAdapter().getItemCount();
    }

    private int storedMessages() {
        // -1 means the read has not answered yet. If it is cancelled the value stays -1 and
        // waitFor fails with its timeout.
        int[] count = {-1};
        FirebaseUtils.getChatMessages(bidId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                int n = 0;
                for (DataSnapshot ignored : snapshot.getChildren()) n++;
                count[0] = n;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> count[0] >= 0);
        return count[0];
    }

    private int unreadForCustomer() throws Exception {
        // The project has exactly one bid, so the first pro in the list is the one chatting;
        // chatCounter is the customer's unread count for that chat.
        return ApiUtil.getProjectDetailsByUser(app, String.valueOf(projectId)).execute().body().data.project.pros.get(0).chatCounter;
    }

    private void open() {
        chat = launch(ChatActivity.class, new Intent().putExtra("bid_id", bidId).putExtra("project_id", projectId));
        // Both conditions are needed: the send button must be enabled and the first message
        // loaded, or later counts would race the initial load.
        waitFor(() -> chat.findViewById(R.id.btn_send).isEnabled() && count() >= 1);
    }

    private void send(String text) {
        ((EditText) chat.findViewById(R.id.et_chat_message)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void showsLiveMessagesSendsAndMarksReadOnLeaving() throws Exception {
        chatWithOneMessage();
        List<Intent> counters = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                counters.add(intent);
            }
        }, new IntentFilter(Constants.BROADCAST_INTENT_NOTIFICATION_COUNTER));
        open();

        assertEquals("Luca Bianchi", ((ViewToolbar) chat.findViewById(R.id.toolbar)).getToolbar().getTitle().toString());
        // Opening the chat broadcasts exactly once, asking for this bid's notification counter to
        // be removed.
        assertEquals(1, counters.size());
        assertEquals(bidId, counters.get(0).getIntExtra("bid_id", 0));
        assertTrue(counters.get(0).getBooleanExtra("remove", false));
        assertEquals(1, count());

        proWrites("Posso venire domani alle 9");
        // The pro's second message reaches the open screen through the live database listener,
        // with no reload.
        waitFor(() -> count() == 2);

        send("  Va bene, a domani  ");
        // The row appears at once, before the server answers, and the input box is cleared.
        assertEquals(3, count());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_message)).getText().toString());
        settle();
        // The backend's copy in the database is the one shown, not a second row.
        assertEquals(3, count());
        // The database holds exactly three messages, so the row added on sending and the backend's
        // copy are merged, not both kept.
        assertEquals(3, storedMessages());
        // The shown text is trimmed of the spaces typed around it.
        assertEquals("Va bene, a domani", text(row(messages(), 2), R.id.txt_message));

        send("   ");
        // Text made only of spaces is refused with a toast and adds no row.
        assertEquals(chat.getString(R.string.required_message), toast());
        assertEquals(3, count());

        // Both of the pro's messages count as unread until the customer leaves; leaving sets the
        // counter back to 0 on the server.
        assertEquals(2, unreadForCustomer());
        chat.onBackPressed();
        waitFor(() -> chat.isFinishing());
        assertEquals(0, unreadForCustomer());
    }

    @Test
    public void messageIsRemovedWhenSendingFails() throws Exception {
        chatWithOneMessage();
        open();
        // The token is no longer accepted: the call fails after the message was shown.
        UserModel stale = UserUtils.getUser(app);
        stale.token = "scaduto";
        UserUtils.saveUser(app, stale);
        send("Ci sei?");
        // The row is shown right away (2 rows) and then removed when the refused call fails (back
        // to 1); the database never received it.
        assertEquals(2, count());
        waitFor(() -> count() == 1);
        assertEquals(1, storedMessages());
    }

    /** Sends at once, as a second quick tap does: no main-looper turn since the last send. */
    private void sendNow(String text) {
        ((EditText) chat.findViewById(R.id.et_chat_message)).setText(text);
        // Calls the handler directly, skipping click()'s looper idle, so the second send starts
        // before the first one's answer is handled.
        chat.onSendMessagePressed();
    }

    @Test
    public void quickSecondMessageKeepsEachEchoAndFailureToItsOwn() throws Exception {
        chatWithOneMessage();
        open();
        sendNow("Uno");
        sendNow("Due");
        settle();
        // Both quick messages stay, each matched to its own echo: 1 + 2 = 3 rows.
        assertEquals(3, count());

        // The first call is refused (stale token); the second, sent right after, goes through.
        UserModel stale = UserUtils.getUser(app);
        stale.token = "scaduto";
        UserUtils.saveUser(app, stale);
        sendNow("Ci sei?");
        // The customer is stored again right after, so only "Ci sei?" goes out with the refused
        // token.
        UserUtils.saveUser(app, customer);
        sendNow("Arrivo alle 9");
        settle();
        // Only the refused message is removed: 3 + 2 - 1 = 4 rows, with the last one in position
        // 3, and 4 messages stored.
        assertEquals(4, count());
        assertEquals("Arrivo alle 9", text(row(messages(), 3), R.id.txt_message));
        assertEquals(4, storedMessages());
    }

    @Test
    public void unknownChatShowsErrorAndLeaves() throws Exception {
        chatWithOneMessage();
        // Adding 100000 to the bid id names a chat that does not exist; the screen toasts the
        // generic error and finishes.
        chat = launch(ChatActivity.class, new Intent().putExtra("bid_id", bidId + 100000).putExtra("project_id", projectId));
        waitFor(() -> chat.isFinishing());
        assertEquals(chat.getString(R.string.error_code_generic), toast());
    }
}
