/*
 * Splits the text into screen lines only in setText, and getHeight and paint both use those lines.
 * The text has to be set again after the width or the indent changes.
 */
package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import utils.FlyEncoding;

/**
 * Text of several lines, word-wrapped to the item's width; its own line breaks
 * are kept.
 */
public class FlyMemo extends FlyCanvItem
{
    private StringBuffer text;
    private Vector lines = new Vector();
    
    public FlyMemo(FlyCanvForm form)
    { super(form); }
    
    public StringBuffer getText()
    { return text; }
    
    public void setText(StringBuffer text)
    {
        this.text = text;
        lines.removeAllElements();
        // This is the width left for text after the indent, the same indent that paint adds to x.
        int w = width - form.indent;
        String s = text.toString();
        int p = 0;
        // The <= bound makes an empty text, or one ending in '\n', still give a final empty line.
        while (p <= s.length())
        {
            int e = s.indexOf('\n', p);
            if (e < 0)
                e = s.length();
            String par = s.substring(p, e);
            p = e + 1;
            // абзац режется по последнему пробелу, который влезает
            while (true)
            {
                int n = FlyEncoding.getStringWidthByChars(this, par, w);
                if (n >= par.length())
                    break;
                int k = par.lastIndexOf(' ', n);
                // When there is no space to break at, the line is cut at the fit count, always at
                // least one character, so par gets shorter on every pass.
                if (k <= 0)
                    k = Math.max(n, 1);
                lines.addElement(par.substring(0, k));
                // The space at the cut is dropped: "ab cdefg" with 5 characters fitting gives "ab"
                // and then "cdefg".
                par = par.substring(par.charAt(k) == ' ' ? k + 1 : k);
            }
            lines.addElement(par);
        }
    }
    
    public int getHeight()
    { return lines.size() * form.getFont().getHeight(); }
    
    protected void paint(Graphics g, int y)
    {
        int h = form.getFont().getHeight();
        for (int i = 0; i < lines.size(); i++)
            form.drawString(g, (String)lines.elementAt(i), x + form.indent, y + i * h);
    }
}
