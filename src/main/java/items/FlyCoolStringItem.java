package items;

import javax.microedition.lcdui.Graphics;

/**
 * A list row: an icon from an image list, then the text.
 */
public class FlyCoolStringItem extends FlyCanvItem
{
    private String text;
    private FlyImageList icons;
    private int frame;
    
    public FlyCoolStringItem(FlyCanvForm form, String text)
    {
        super(form);
        this.text = text;
    }
    
    /**
     * Must be called before getHeight or paint, since both use icons.
     */
    public void setIcons(int list, int frame)
    {
        icons = FlyResources.getImageList(list);
        this.frame = frame;
    }
    
    // 2 пикселя сверху и снизу
    public int getHeight()
    { return Math.max(form.getFont().getHeight(), icons.getHeight()) + 4; }
    
    protected void paint(Graphics g, int y)
    {
        // Icon and text are centered in the row. Font 12 and icon 16 give height 20, the icon at y
        // + 2 and the text at y + 4.
        int h = getHeight();
        icons.drawImage(g, frame, x, y + ((h - icons.getHeight()) >> 1));
        // текст начинается за иконкой и отступом 6 пикселей, как подсветка строки
        form.drawString(g, text, x + icons.getWidth() + 6 + form.indent, y + ((h - form.getFont().getHeight()) >> 1));
    }
}
