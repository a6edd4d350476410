/*
 * Reads a list file into two parallel vectors, so key i and value i always come from the same
 * "name=file" row. checkFileName then tells by extension which kind of file a value names.
 */
package box;

import items.FlyResources;

import java.util.Vector;

/**
 * A list file: rows "name=file", where the file is a list (.lst) or messages.
 */
public class FlyKeys
{
    private Vector keys = new Vector();
    private Vector values = new Vector();
    
    public FlyKeys(String listFile)
    {
        Vector lines = FlyResources.loadLines(listFile);
        for (int i = 0; i < lines.size(); i++)
        {
            String s = (String)lines.elementAt(i);
            // The row is split at the first '=', so a value may itself hold '='; rows without one
            // are skipped and take no index.
            int p = s.indexOf('=');
            if (p < 0)
                continue;
            keys.addElement(s.substring(0, p));
            values.addElement(s.substring(p + 1));
        }
    }
    
    public int getSize()
    { return keys.size(); }
    
    public String getKey(int i)
    { return (String)keys.elementAt(i); }
    
    public String getValue(int i)
    { return (String)values.elementAt(i); }
    
    /** 0 - файл списка, 1 - файл сообщений */
    public static byte checkFileName(String fileName)
    { return (byte)(fileName.endsWith(".lst") ? 0 : 1); }
}
