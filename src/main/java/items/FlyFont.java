/*
 * Reads the glyph height, the characters and their widths from a text file, and works out each
 * glyph's x offset in the picture strip. Strings are then measured and drawn by looking up each
 * character in that strip. The strip image must be given with setImage before drawString is
 * called.
 */
package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font: the glyphs stand side by side in one picture. Its .prs file has
 * three lines: the height, the characters in picture order, their widths.
 */
public class FlyFont
{
    private Image image;
    private int height;
    private String chars;
    private int [] widths;
    private int [] offsets;
    
    public FlyFont(String file)
    {
        Vector lines = FlyResources.loadLines(file);
        height = Integer.parseInt((String)lines.elementAt(0));
        chars = (String)lines.elementAt(1);
        // The added space makes the last width end at a space like the others; the widths must be
        // one per character, separated by single spaces.
        String w = (String)lines.elementAt(2) + ' ';
        widths = new int [chars.length()];
        offsets = new int [chars.length()];
        int x = 0;
        int p = 0;
        for (int i = 0; i < widths.length; i++)
        {
            int q = w.indexOf(' ', p);
            widths[i] = Integer.parseInt(w.substring(p, q));
            // Offsets are running sums: widths 3 5 4 give offsets 0 3 8.
            offsets[i] = x;
            x += widths[i];
            p = q + 1;
        }
    }
    
    public void setImage(Image image)
    { this.image = image; }
    
    public int getHeight()
    { return height; }
    
    // символы, которых нет в шрифте, не рисуются
    public int stringWidth(String s)
    {
        int w = 0;
        for (int i = 0; i < s.length(); i++)
        {
            int k = chars.indexOf(s.charAt(i));
            if (k >= 0)
                w += widths[k];
        }
        return w;
    }
    
    public void drawString(Graphics g, String s, int x, int y)
    {
        for (int i = 0; i < s.length(); i++)
        {
            int k = chars.indexOf(s.charAt(i));
            if (k >= 0)
            {
                // Copies the glyph's column of the strip without any transform, then moves x on by
                // its width.
                g.drawRegion(image, offsets[k], 0, widths[k], height, 0, x, y, Graphics.TOP | Graphics.LEFT);
                x += widths[k];
            }
        }
    }
}
