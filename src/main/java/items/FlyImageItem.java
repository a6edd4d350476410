/*
 * Shows one image as a row at the form's component x, taking the item's width and height from the
 * image rather than from the form.
 */
package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture; the item's size is the picture's.
 */
public class FlyImageItem extends FlyCanvItem
{
    private Image image;
    
    public FlyImageItem(FlyCanvForm form, Image image)
    {
        super(form);
        this.image = image;
        width = image.getWidth();
    }
    
    public int getHeight()
    { return image.getHeight(); }
    
    protected void paint(Graphics g, int y)
    { g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT); }
}
