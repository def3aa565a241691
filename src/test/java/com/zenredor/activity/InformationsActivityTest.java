/*
 * Checks the information screen: the version label, the contact button opening a chooser that
 * wraps a send-mail intent with one recipient, and the website text and the logo each opening the
 * same web address in a view intent.
 */
package com.zenredor.activity;

import android.content.Intent;

import com.zenredor.AppTest;
import com.zenredor.R;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Information screen. */
public class InformationsActivityTest extends AppTest {

    @Test
    public void versionContactAndWebsite() {
        InformationsActivity screen = launch(InformationsActivity.class, new Intent());
        assertEquals("Versione 1.0.10", text(screen, R.id.txt_version));

        screen.findViewById(R.id.btn_contact).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT, so its action and recipients are
        // read from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        for (int id : new int[]{R.id.txt_website, R.id.img_logo}) {
            // Pending work is settled before each click, so the intent read next comes from this
            // click.
            settle();
            screen.findViewById(id).performClick();
            Intent web = nextStarted();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals("https://www.service.example", web.getDataString());
        }
    }
}
