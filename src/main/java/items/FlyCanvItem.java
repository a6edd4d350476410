package items;

import javax.microedition.lcdui.Graphics;

/**
 * A row of a FlyCanvForm. A new item takes the form's component x and width.
 */
public abstract class FlyCanvItem
{
    protected FlyCanvForm form;
    protected int x, width;
    /**
     * Package-private because FlyCanvForm.moveCursor reads it.
     */
    boolean fixed;
    
    /**
     * x and width are copied here, so setComponentX and setComponentWidth must come before items
     * are made. Later calls leave existing items as they are.
     */
    public FlyCanvItem(FlyCanvForm form)
    {
        this.form = form;
        x = form.getComponentX();
        width = form.componentWidth;
    }
    
    public FlyCanvForm getForm()
    { return form; }
    
    public void setX(int x)
    { this.x = x; }
    
    public void setWidth(int width)
    { this.width = width; }
    
    public int getWidth()
    { return width; }
    
    // на фиксированную строку курсор не встаёт
    public void setFixed(boolean fixed)
    { this.fixed = fixed; }
    
    public abstract int getHeight();
    
    /** Рисует элемент, y - его верх на экране */
    protected abstract void paint(Graphics g, int y);
}
