/*
 * Starts the program in the headless phone and presses the right soft key three times from the
 * root list, checking the screen each press leads to.
 */
package box;

import static box.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Leaving the program: the order screen once, then out */
public class ExitTest
{
    @Test
    public void rightSoftKeyOnRootShowsOrderOnceThenQuits() throws Exception
    {
        start();
        key(RIGHT_SOFT);
        assertEquals(CanvForm.FORM_LOAD, formIndex());
        key(RIGHT_SOFT);
        assertEquals(CanvForm.FORM_MENU, formIndex());
        // The program is still running after the second press.
        assertNotNull(MIDletBridge.getMIDletContext(SmsBox.getInstance()));
        key(RIGHT_SOFT);
        assertNull(MIDletBridge.getMIDletContext(SmsBox.getInstance()));
    }
}
