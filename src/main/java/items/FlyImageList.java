package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames of equal width standing side by side in one picture, loaded when first
 * drawn unless load() is called before.
 */
public class FlyImageList
{
    private String file;
    private int width;
    private Image image;
    
    public FlyImageList(String file, int width)
    {
        this.file = file;
        this.width = width;
    }
    
    public void load()
    {
        // Loads at most once. getHeight loads too, so layout can trigger the load.
        if (image == null)
            image = FlyResources.loadImage(file);
    }
    
    public void drawImage(Graphics g, int frame, int x, int y)
    {
        load();
        // Frame n starts at n * width: frame 2 of width 16 starts at x 32.
        g.drawRegion(image, frame * width, 0, width, image.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
    }
    
    public int getWidth()
    { return width; }
    
    public int getHeight()
    {
        load();
        return image.getHeight();
    }
}
