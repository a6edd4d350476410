/*
 * One row of text, one font line high, drawn at the item's x with no indent, unlike memo and icon
 * rows.
 */
package items;

import javax.microedition.lcdui.Graphics;

/**
 * One line of text.
 */
public class FlyStringItem extends FlyCanvItem
{
    private String text;
    
    public FlyStringItem(FlyCanvForm form, String text)
    {
        super(form);
        this.text = text;
    }
    
    public int getHeight()
    { return form.getFont().getHeight(); }
    
    protected void paint(Graphics g, int y)
    { form.drawString(g, text, x, y); }
}
