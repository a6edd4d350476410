/*
 * Drives the send form from the root list's messages and from the send-to-friend row, checking
 * what the stub connection appends to the outbox, the result screen, the number offered next time
 * and how empty or refused numbers are handled. The phone starts once for the class, so the outbox
 * and record store carry over between tests; hence the contains checks, and the comparison against
 * the outbox read before a send.
 */
package box;

import static box.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sending a message on, and to a friend */
public class SendTest
{
    @BeforeClass
    public static void startPhone() throws Exception
    { start(); }
    
    @Before
    public void toRoot() throws Exception
    {
        // Puts the canvas back on screen in case a test ended on the send form; home only presses
        // keys on the canvas.
        form.view(SmsBox.getInstance());
        home();
    }
    
    private static void awaitResult() throws Exception
    {
        waitFor(() -> current() == form);
        // The lambda catches the reflection exceptions that formIndex throws, which a
        // BooleanSupplier cannot pass on.
        waitFor(() -> { try { return formIndex() == CanvForm.FORM_RESULT; } catch (Exception e) { return false; } });
    }
    
    @Test
    public void sendMessageOnPlainAndTransliterated() throws Exception
    {
        // Two FIREs from the first row reach a message, and the left soft key opens its send form.
        key(FIRE, FIRE, LEFT_SOFT);
        send("+79001112233");
        awaitResult();
        assertFalse(form.resError);
        assertTrue(outbox().contains("+79001112233\nПривет, друг! Как дела?"));
        // back leads to the message sent
        key(RIGHT_SOFT);
        assertEquals(CanvForm.FORM_CONTENT, formIndex());
        
        home();
        key(FIRE, FIRE, LEFT_SOFT);
        waitFor(() -> current() instanceof StandartForm);
        StandartForm f = (StandartForm)current();
        // the last number used is offered
        assertEquals("+79001112233", ((TextField)f.get(0)).getString());
        ((ChoiceGroup)f.get(2)).setSelectedIndex(0, true);
        send("89005556677");
        awaitResult();
        assertTrue(outbox().contains("89005556677\nPrivet, drug! Kak dela?"));
        // the newest of the two numbers is offered
        home();
        key(FIRE, FIRE, LEFT_SOFT);
        waitFor(() -> current() instanceof StandartForm);
        assertEquals("89005556677", ((TextField)((StandartForm)current()).get(0)).getString());
        // and it is the only record kept
        assertEquals(1, RecordStore.openRecordStore("SmsBoxRMS", false).getNumRecords());
    }
    
    @Test
    public void sendToFriend() throws Exception
    {
        key(DOWN, DOWN, DOWN, FIRE);
        waitFor(() -> current() instanceof StandartForm);
        // only the number and the Send button
        assertEquals(2, ((StandartForm)current()).size());
        send("+79004443322");
        awaitResult();
        assertTrue(outbox().contains("+79004443322\n" + SmsBox.friendSMS + "\n"));
    }
    
    @Test
    public void emptyNumberSendsNothingRefusedOneShowsError() throws Exception
    {
        key(FIRE, FIRE, LEFT_SOFT);
        String before = outbox();
        send("");
        // An empty number gives no result screen to wait for, so the test sleeps before checking
        // that nothing was appended.
        Thread.sleep(300);
        assertEquals(before, outbox());
        StandartForm f = (StandartForm)current();
        assertFalse((Boolean)get(f, "sending"));
        // Back returns to the program: the order screen, then the message
        f.commandAction((Command)get(f, "back"), f);
        assertEquals(CanvForm.FORM_LOAD, formIndex());
        key(RIGHT_SOFT, LEFT_SOFT);
        // Letters make the stub connection refuse the number, so the result is an error and the
        // outbox stays unchanged.
        send("abc");
        awaitResult();
        assertTrue(form.resError);
        assertEquals(before, outbox());
    }
}
