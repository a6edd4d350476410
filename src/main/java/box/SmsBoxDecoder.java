/*
 * Splits a message file into a title and messages held in static fields, so only one file is
 * decoded at a time. decodeSmsFile replaces the previous file's data and freeSmsFile drops it.
 */
package box;

import items.FlyResources;

import java.util.Vector;

/**
 * Reads a message file: the first line is the title, then the messages, each
 * ended by an empty line. Plain cp1251 text.
 */
public class SmsBoxDecoder
{
    private static String title;
    private static Vector sms;
    
    public static void decodeSmsFile(String file)
    {
        Vector lines = FlyResources.loadLines(file);
        // The file needs at least one line, else elementAt(0) throws.
        title = (String)lines.elementAt(0);
        sms = new Vector();
        StringBuffer sb = null;
        for (int i = 1; i < lines.size(); i++)
        {
            String s = (String)lines.elementAt(i);
            // An empty line closes the current message; several empty lines in a row add no empty
            // messages.
            if (s.length() == 0)
                sb = null;
            else
            {
                if (sb == null)
                {
                    sb = new StringBuffer();
                    sms.addElement(sb);
                }
                else
                    sb.append('\n');
                sb.append(s);
            }
        }
    }
    
    public static String getTitle()
    { return title; }
    
    public static StringBuffer getSms(int i)
    { return (StringBuffer)sms.elementAt(i); }
    
    public static void freeSmsFile()
    {
        title = null;
        sms = null;
    }
}
