/*
 * Drives the running program with Phone's key helpers and checks rows, cursor, form index and form
 * fields against the data files. It then tests the text helpers directly. start runs once for the
 * class and home runs before each test, so every test begins from the same root screen.
 */
package box;

import static box.Phone.*;
import static org.junit.Assert.*;

import items.FlyCharset;
import items.FlyImageItem;
import items.FlyMemo;
import items.FlyResources;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import utils.FlyEncoding;

/** Start, browse, read, Help and About, and the rules they rest on */
public class BrowseTest
{
    @BeforeClass
    public static void startPhone() throws Exception
    { start(); }
    
    @Before
    public void toRoot() throws Exception
    { home(); }
    
    @Test
    public void startShowsFoldersFriendOrderHelpAbout() throws Exception
    {
        // The root holds three rows from the main.lst keys, an image row, string 15 and then
        // strings 0 to 2: eight rows in all.
        FlyKeys main = new FlyKeys("/data/main.lst");
        assertEquals(8, form.getSize());
        for (int i = 0; i < 3; i++)
            assertEquals(main.getKey(i), row(i));
        assertTrue(((Vector)get(form, "items")).elementAt(3) instanceof FlyImageItem);
        assertEquals(FlyResources.getString(15), row(4));
        for (int i = 0; i < 3; i++)
            assertEquals(FlyResources.getString(i), row(5 + i));
    }
    
    @Test
    public void browseIntoSubfolderAndBack() throws Exception
    {
        key(DOWN, FIRE);
        assertEquals("Романтика", row(0));
        key(FIRE);
        assertEquals(4, form.getSize());
        assertEquals("Свидание", row(0));
        key(DOWN, RIGHT_SOFT);
        assertEquals("Романтика", row(0));
        // Going back into the folder list puts its cursor at 0, while going back to the root
        // restores row 1, the row that was entered.
        assertEquals(0, form.getCurrIndex());
        key(RIGHT_SOFT);
        assertEquals(8, form.getSize());
        assertEquals(1, form.getCurrIndex());
    }
    
    @Test
    public void readPageAndPastTheThirdToOrder() throws Exception
    {
        key(FIRE, FIRE);
        assertEquals(CanvForm.FORM_CONTENT, formIndex());
        assertEquals("Привет", get(form, "contentTitle"));
        // Pages are numbered out of four; KEY_NUM6 turns forward and KEY_NUM4 turns back.
        assertEquals("[1/4]", get(form, "contentNumeration"));
        assertTrue(memoText().startsWith("Привет, друг!"));
        key(Canvas.KEY_NUM6);
        assertEquals("[2/4]", get(form, "contentNumeration"));
        assertTrue(memoText().startsWith("Давай встретимся в субботу — есть"));
        key(Canvas.KEY_NUM6, Canvas.KEY_NUM6);
        // Going past the third page opens the order form, and the right soft key returns to page
        // three.
        assertEquals(CanvForm.FORM_LOAD, formIndex());
        key(RIGHT_SOFT);
        assertEquals("[3/4]", get(form, "contentNumeration"));
        key(Canvas.KEY_NUM4);
        assertEquals("[2/4]", get(form, "contentNumeration"));
    }
    
    @Test
    public void helpAndAbout() throws Exception
    {
        key(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(CanvForm.FORM_HELP, formIndex());
        assertTrue(row(1).startsWith("Вверх и вниз"));
        key(RIGHT_SOFT, DOWN, FIRE);
        assertEquals(CanvForm.FORM_ABOUT, formIndex());
        assertTrue(row(1).startsWith("Книга SMS"));
        assertEquals(3, form.getSize());
    }
    
    @Test
    public void cursorSkipsFixedRowAndStopsAtEnds() throws Exception
    {
        key(UP);
        assertEquals(0, form.getCurrIndex());
        key(DOWN, DOWN, DOWN);
        // Row 3, the image row, is fixed: three presses down from 0 go to 1, 2 and 4, and one
        // press up from 4 returns to 2.
        assertEquals(4, form.getCurrIndex());
        key(UP);
        assertEquals(2, form.getCurrIndex());
        // KEY_NUM6 and KEY_NUM4 jump to the last row and the first row.
        key(Canvas.KEY_NUM6);
        assertEquals(7, form.getCurrIndex());
        key(Canvas.KEY_NUM4);
        assertEquals(0, form.getCurrIndex());
    }
    
    @Test
    public void emptyFileValueFallsBackToFirstMessageRowAndFourthRowOrders() throws Exception
    {
        key(FIRE, DOWN, FIRE);
        assertEquals("Привет", get(form, "contentTitle"));
        assertTrue(memoText().startsWith("Давай встретимся"));
        key(RIGHT_SOFT, DOWN, DOWN, FIRE);
        assertEquals(CanvForm.FORM_LOAD, formIndex());
        // The order form opened from the list, not from a page, has fromContent false.
        assertFalse(form.fromContent);
    }
    
    @Test
    public void textIsWrappedToWidthAndLongTitleCut() throws Exception
    {
        key(FIRE, DOWN, DOWN, FIRE);
        Vector lines = (Vector)get(get(form, "contentMemo"), "lines");
        assertTrue(lines.size() > 10);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.size(); i++)
        {
            // Every wrapped line must fit within 8 pixels less than the client width.
            assertTrue(form.getStringWidth((String)lines.elementAt(i)) <= form.getClientWidth() - 8);
            joined.append(i == 0 ? "" : " ").append(lines.elementAt(i));
        }
        // Joining with single spaces rebuilds the text only because each cut drops exactly one
        // space and this text has no line breaks.
        assertEquals(memoText(), joined.toString());
        // line breaks of the text stay
        FlyMemo memo = (FlyMemo)get(form, "contentMemo");
        memo.setText(new StringBuffer("Пойдём\nгулять"));
        assertEquals(2, ((Vector)get(memo, "lines")).size());
        key(RIGHT_SOFT, RIGHT_SOFT, DOWN, DOWN, FIRE, FIRE);
        String title = (String)get(form, "contentTitle");
        assertTrue(title.endsWith(".."));
        // A long title is cut to a prefix of the full title followed by "..".
        assertTrue("Поздравления с праздником".startsWith(title.substring(0, title.length() - 2)));
    }
    
    @Test
    public void cp1251DecodingAndTransliteration()
    {
        byte[] b = { (byte)0xC0, (byte)0xFF, (byte)0xA8, (byte)0xB8, 'A' };
        // Checks single-byte decoding through FlyCharset, and that translit makes only the first
        // Latin letter of a capital upper case, as in "Sch" and "Yo".
        assertEquals("АяЁёA", FlyCharset.loadText(new ByteArrayInputStream(b)).toString());
        assertEquals("Schuka Yozh, chay!", FlyEncoding.translit("Щука Ёж, чай!").toString());
    }
    
    @Test
    public void messageFileSplitsIntoTitleAndMessages()
    {
        SmsBoxDecoder.decodeSmsFile("/data/romance.sms");
        assertEquals("Свидание", SmsBoxDecoder.getTitle());
        // Message 1 keeps its three lines joined by '\n'.
        assertEquals("Пойдём гулять под звёздами?\nЯ знаю тихое место.\nТам только мы и луна.",
            SmsBoxDecoder.getSms(1).toString());
        assertTrue(SmsBoxDecoder.getSms(2).toString().startsWith("Море"));
    }
    
    private static String memoText() throws Exception
    { return ((FlyMemo)get(form, "contentMemo")).getText().toString(); }
}
