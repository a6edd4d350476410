/*
 * Empty row that only adds its fixed height to the form's layout; painting draws nothing.
 */
package items;

import javax.microedition.lcdui.Graphics;

/**
 * Empty space of a given height.
 */
public class FlySpacer extends FlyCanvItem
{
    private int height;
    
    public FlySpacer(FlyCanvForm form, int height)
    {
        super(form);
        this.height = height;
    }
    
    public int getHeight()
    { return height; }
    
    protected void paint(Graphics g, int y)
    {}
}
