package items;

import javax.microedition.lcdui.Graphics;

/**
 * The scroll bar of a FlyCanvForm: a track and a thumb showing which part of the
 * content is in view. A color of -1 is not drawn.
 */
public class FlyScrollBar
{
    private int thumbColor, trackColor, thumbFrame, trackFrame;
    private int x, y, width, height, minLength;
    
    public void setColors(int thumbColor, int trackColor, int thumbFrame, int trackFrame)
    {
        this.thumbColor = thumbColor;
        this.trackColor = trackColor;
        this.thumbFrame = thumbFrame;
        this.trackFrame = trackFrame;
    }
    
    // minLength - наименьшая длина ползунка
    public void setLocation(int x, int y, int width, int height, int minLength)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.minLength = minLength;
    }
    
    /** pos - начало видимой части, visible - её высота, total - высота всего */
    void paint(Graphics g, int pos, int visible, int total)
    {
        int len = height;
        int ty = y;
        // With everything in view the thumb fills the track. The check also keeps total - visible
        // from being 0.
        if (total > visible)
        {
            // Multiply before divide to keep integer precision. Height 100, visible 50, total 200,
            // pos 75 give len 25 and ty = y + 75 * 75 / 150 = y + 37.
            len = Math.max(height * visible / total, minLength);
            ty += (height - len) * pos / (total - visible);
        }
        // Track first so the thumb draws over it.
        fill(g, trackColor, trackFrame, y, height);
        fill(g, thumbColor, thumbFrame, ty, len);
    }
    
    private void fill(Graphics g, int color, int frame, int y, int h)
    {
        if (color != -1)
        {
            g.setColor(color);
            g.fillRect(x, y, width, h);
        }
        if (frame != -1)
        {
            g.setColor(frame);
            // width - 1 and h - 1 keep the frame inside the filled area.
            g.drawRect(x, y, width - 1, h - 1);
        }
    }
}
