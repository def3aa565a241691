/*
 * Checks the texts ProjectUtils.getStatus builds from an int, a flag and an expiry date:
 * "Eliminato", "Assegnato", "Scaduto", or "Scade" plus the time left.
 */
package com.zenredor.utils;

import com.zenredor.AppTest;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The status texts the customer's list and details show. */
public class ProjectUtilsTest extends AppTest {

    @Test
    public void statusTexts() {
        // The extra minute keeps the gap above two whole days despite the time the call takes, so
        // the text still contains 2.
        Date inTwoDays = new Date(System.currentTimeMillis() + 2 * 86400000L + 60000);
        assertEquals("Eliminato", ProjectUtils.getStatus(1, false, inTwoDays));
        assertEquals("Assegnato", ProjectUtils.getStatus(2, true, inTwoDays));
        assertEquals("Scaduto", ProjectUtils.getStatus(0, true, new Date(0)));
        String active = ProjectUtils.getStatus(0, false, inTwoDays);
        assertTrue(active, active.startsWith("Scade ") && active.contains("2"));
        // The part after "Scade " must already be lower case.
        assertEquals("Scade " + active.substring(6).toLowerCase(), active);
    }
}
