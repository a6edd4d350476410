/*
 * Keeps the program's strings, images, image lists and fonts in static vectors, where each item's
 * index is its place in the order of add calls. addStrings gives one index per line and carries on
 * numbering after earlier files. It also holds the shared readers: loadLines splits decoded text
 * into lines, and loadImage gives null for an image it cannot load.
 */
package items;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Strings, pictures, image lists and fonts of the program, each kept by the index
 * of its add call.
 */
public class FlyResources
{
    private static Vector strings = new Vector();
    private static Vector images = new Vector();
    private static Vector imageLists = new Vector();
    private static Vector fonts = new Vector();
    
    /** Строки файла: одна строка - один индекс */
    public static void addStrings(String file)
    {
        Vector lines = loadLines(file);
        for (int i = 0; i < lines.size(); i++)
            strings.addElement(lines.elementAt(i));
    }
    
    public static String getString(int i)
    { return (String)strings.elementAt(i); }
    
    /**
     * An image that cannot be loaded stores null at its index, so later indices keep their order.
     */
    public static void addImage(String file)
    { images.addElement(loadImage(file)); }
    
    public static Image getImage(int i)
    { return (Image)images.elementAt(i); }
    
    public static void addImageList(String file, int frameWidth)
    { imageLists.addElement(new FlyImageList(file, frameWidth)); }
    
    public static FlyImageList getImageList(int i)
    { return (FlyImageList)imageLists.elementAt(i); }
    
    public static void addFont(String file)
    { fonts.addElement(new FlyFont(file)); }
    
    public static FlyFont getFont(int i)
    { return (FlyFont)fonts.elementAt(i); }
    
    // картинка или null, если её нет
    static Image loadImage(String file)
    {
        try
        { return Image.createImage(file); }
        catch (IOException e)
        { return null; }
    }
    
    /** Lines of a cp1251 text file, without their line ends */
    public static Vector loadLines(String file)
    {
        Vector lines = new Vector();
        StringBuffer sb = FlyCharset.loadTextFromFile(file);
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < sb.length(); i++)
        {
            char c = sb.charAt(i);
            // Empty lines in the middle are kept, because message files use them as separators;
            // '\r' characters are dropped.
            if (c == '\n')
            {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            else if (c != '\r')
                line.append(c);
        }
        // A last line with no '\n' is kept only if it is not empty, so a file ending in '\n' gives
        // no extra empty line.
        if (line.length() > 0)
            lines.addElement(line.toString());
        return lines;
    }
}
