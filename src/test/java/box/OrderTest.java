/*
 * Orders the full version twice: first with the short number swapped for one the stub SMS
 * connection refuses, checking the error screen's rows and an empty outbox; then with the real
 * number, checking the single SMS sent and that a further press sends nothing.
 */
package box;

import static box.Phone.*;
import static org.junit.Assert.*;

import items.FlyResources;

import java.util.Vector;

import org.junit.Test;

/** Ordering the full version by SMS */
public class OrderTest
{
    @Test
    public void refusedOrderShowsCodeThenOrderSendsCode() throws Exception
    {
        start();
        key(RIGHT_SOFT);
        assertEquals(CanvForm.FORM_LOAD, formIndex());
        String shortNumber = SmsBox.shortNumber;
        // Having no digits, "none" makes the stub connection throw on send.
        SmsBox.shortNumber = "none";
        key(LEFT_SOFT);
        waitFor(() -> { try { return formIndex() == CanvForm.FORM_ELOAD; } catch (Exception e) { return false; } });
        assertEquals(FlyResources.getString(11) + " " + SmsBox.code, row(3));
        assertEquals(FlyResources.getString(12) + " none", row(4));
        assertEquals(SmsBox.paytext, row(5) + " " + row(6));
        // the closing dotted line is centred
        assertEquals(44, get(((Vector)get(form, "items")).elementAt(7), "x"));
        assertEquals("", outbox());
        
        // Restored before the second order, which would otherwise be refused too.
        SmsBox.shortNumber = shortNumber;
        key(RIGHT_SOFT, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(CanvForm.FORM_LOAD, formIndex());
        key(LEFT_SOFT);
        waitFor(() -> form.wasSent);
        assertEquals(shortNumber + "\n" + SmsBox.code + "\n\n", outbox());
        for (int i = 0; i < 3; i++)
            assertEquals(FlyResources.getString(16 + i), row(2 + i));
        // no second order once sent
        key(LEFT_SOFT);
        // Gives any second send time to reach the outbox.
        Thread.sleep(300);
        assertEquals(shortNumber + "\n" + SmsBox.code + "\n\n", outbox());
    }
}
