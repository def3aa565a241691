/*
 * Checks the credits screen of a new pro: the balance, three product rows and a single gift entry
 * in the history. open waits until both lists have rows, column reads one text view from each
 * shown row, and buyFirst clicks the first product's buy button. An unapproved payment toasts a
 * failure, keeps the balance at 10 on the server and locally, and leaves a cancelled result. An
 * approved payment adds the first product's 10 credits and a purchase row, with an OK result.
 */
package com.zenredor.activity.pro;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.TestPayments;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.utils.UserUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Credits: balance, products, history; Buy through the ephemeral key provider and the Stripe stand-in. */
public class CreditsActivityTest extends AppTest {

    private static CreditsActivity open() {
        CreditsActivity credits = launch(CreditsActivity.class, new android.content.Intent());
        RecyclerView products = credits.findViewById(R.id.list_products);
        RecyclerView history = credits.findViewById(R.id.list_history);
        waitFor(() -> products.getChildCount() == 3 && history.getChildCount() > 0); // the seed's 3 products
        return credits;
    }

    /** The text of view id in each shown row of the list. */
    private static List<String> column(Activity screen, int listId, int id) {
        RecyclerView list = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Only rows the RecyclerView has laid out are counted, so rows off screen are left out.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(text(list.getChildAt(i), id));
        return texts;
    }

    private static String balance(Activity screen) {
        return text(screen, R.id.vhp_txt_credits);
    }

    private static void buyFirst(Activity screen) {
        click(((RecyclerView) screen.findViewById(R.id.list_products)).getChildAt(0).findViewById(R.id.btn_buy));
    }

    @Test
    public void unpaidPurchaseShowsErrorAndAddsNothing() throws Exception {
        loggedIn(UserModel.USER_TYPE_PRO);
        CreditsActivity credits = open();
        assertEquals("Hai ancora a disposizione 10 crediti", balance(credits));
        assertEquals(List.of("10 crediti", "25 crediti", "50 crediti"), column(credits, R.id.list_products, R.id.txt_credits));
        assertEquals(List.of("Omaggio"), column(credits, R.id.list_history, R.id.txt_type));

        buyFirst(credits);
        waitForToast("Pagamento non riuscito");
        assertEquals(10, ApiUtil.usersMe(app).execute().body().data.user.credits);
        assertEquals(10, UserUtils.getUser(app).credits);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(credits).getResultCode());
    }

    @Test
    public void paidPurchaseAddsProductCreditsAndHistory() throws Exception {
        loggedIn(UserModel.USER_TYPE_PRO);
        CreditsActivity credits = open();
        // Payments are approved only around this purchase and reset in finally, so the other test
        // still sees its payment fail.
        TestPayments.approve(true);
        try {
            buyFirst(credits);
            waitForToast("Acquisto completato!");
        } finally {
            TestPayments.approve(false);
        }
        // The history reloads after the toast, so the test waits for its second row before
        // checking anything.
        waitFor(() -> column(credits, R.id.list_history, R.id.txt_type).size() == 2);
        assertEquals(20, UserUtils.getUser(app).credits);
        assertEquals("Hai ancora a disposizione 20 crediti", balance(credits));
        // 10 starting credits plus 10 bought gives 20, and the newest row, the purchase, comes
        // first.
        assertEquals(List.of("+ 10", "+ 10"), column(credits, R.id.list_history, R.id.txt_credits));
        assertEquals(List.of("Acquisto", "Omaggio"), column(credits, R.id.list_history, R.id.txt_type));
        assertEquals(Activity.RESULT_OK, shadowOf(credits).getResultCode());
    }
}
