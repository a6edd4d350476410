package box;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.microemu.app.Headless;

/**
 * Starts SmsBox from its JAD in MicroEmulator, headless in the test's JVM (once a
 * JVM), and drives it with keys as a user does.
 */
class Phone
{
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    
    static File outbox;
    static CanvForm form;
    
    static void start() throws Exception
    {
        // A fresh outbox each start, so a run reads only its own messages; the SMS stub appends to
        // the file named by sms.outbox.
        outbox = File.createTempFile("outbox", ".txt");
        System.setProperty("sms.outbox", outbox.getPath());
        // With --rms memory the record stores live in memory and go with the JVM.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
            "--propertiesjad", "src/main/jad/SmsBox.jad", "box.SmsBox" });
        waitFor(() -> SmsBox.getInstance() != null && current() instanceof CanvForm);
        form = CanvForm.getInstance();
        waitFor(() -> form.getSize() > 0);
        // showForm is synchronized: the root list is whole once it returns
        synchronized (form) {}
    }
    
    static void waitFor(BooleanSupplier done) throws Exception
    {
        // Polls every 50 ms for up to about five seconds (100 × 50 ms); the last check fails the
        // test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }
    
    static Displayable current()
    { return Display.getDisplay(SmsBox.getInstance()).getCurrent(); }
    
    static void key(int... keys)
    {
        for (int k : keys)
            form.keyReaction(k);
    }
    
    /** Back to the root list, its first row */
    static void home() throws Exception
    {
        // Each right soft key climbs one level until the root list at depth 0; on the order screen
        // it goes back to the menu.
        while (formIndex() != CanvForm.FORM_MENU || (Integer)get(form, "depthIndex") != 0)
            key(RIGHT_SOFT);
        key(Canvas.KEY_NUM4);
    }
    
    static int formIndex() throws Exception
    { return (Byte)get(form, "formIndex"); }
    
    /** The text of the form's row i */
    static String row(int i) throws Exception
    { return String.valueOf(get(((Vector)get(form, "items")).elementAt(i), "text")); }
    
    /** Types the number into the send form on screen and sends */
    static void send(String number) throws Exception
    {
        waitFor(() -> current() instanceof StandartForm);
        StandartForm f = (StandartForm)current();
        ((TextField)f.get(0)).setString(number);
        f.commandAction((Command)get(f, "send"), f);
    }
    
    static String outbox() throws Exception
    { return new String(Files.readAllBytes(outbox.toPath()), "UTF-8"); }
    
    /** A field by name, of the object's class or one above it */
    static Object get(Object o, String name) throws Exception
    {
        // Walks up the superclasses; the NoSuchFieldException is rethrown only after Object has
        // been searched.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            }
            catch (NoSuchFieldException e)
            {
                if (c == Object.class)
                    throw e;
            }
        }
    }
}
