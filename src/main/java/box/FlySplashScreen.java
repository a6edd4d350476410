/*
 * Puts the picture on screen, then its own thread waits ms milliseconds, raises shown and switches
 * the display to next if one was given.
 */
package box;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows a picture for ms milliseconds, then sets shown and shows next, if any.
 */
public class FlySplashScreen extends Canvas implements Runnable
{
    /**
     * Volatile because run writes it on its own thread while other threads may read it.
     */
    public volatile boolean shown;
    
    private Display display;
    private Displayable next;
    private Image image;
    private int ms;
    
    public FlySplashScreen(Display display, Displayable next, Image image, int ms)
    {
        this.display = display;
        this.next = next;
        this.image = image;
        this.ms = ms;
    }
    
    public void show()
    {
        display.setCurrent(this);
        new Thread(this).start();
    }
    
    public void run()
    {
        // An interrupted sleep ends the wait early; the screen still counts as shown.
        try
        { Thread.sleep(ms); }
        catch (InterruptedException e)
        {}
        shown = true;
        if (next != null)
            display.setCurrent(next);
    }
    
    protected void paint(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Halving width and height together with the center anchors puts the picture in the
        // middle.
        g.drawImage(image, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }
}
