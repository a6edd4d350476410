/*
 * Lays out rows top to bottom in a scrolling client area between the label image and the task bar
 * image, and paints only the rows in view. maxY is the total height of the rows and viewY is the
 * first visible content pixel, kept in range by setApprox. Up and down keys either move the cursor
 * past fixed rows or scroll by one font line. Soft-key and cursor events go to the FlyCanvCommands
 * object, which must be set before keys arrive. lockRepaint and lockControl switch off painting
 * and key handling until unlocked.
 */
package items;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * A form drawn on a Canvas: the label on top, the task bar at the bottom and the
 * client area between them. The client area holds rows with a cursor (scroll
 * mode 0) or a text that scrolls (scroll mode 1), and a scroll bar.
 */
public abstract class FlyCanvForm extends Canvas
{
    protected Image backImage;
    private Image lable, taskBar;
    private FlyScrollBar scroll = new FlyScrollBar();
    private boolean scrollShown;
    private FlyFont font;
    int indent;
    int componentWidth;
    private int componentX;
    private FlyCanvCommands commands;
    private boolean controlLocked, repaintLocked;
    
    private Vector items = new Vector();
    private boolean cursorShown;
    private int selStyle;
    private int scrollMode;
    private int currIndex;
    // начало видимой части и высота всех строк, в пикселях
    private int viewY, maxY;
    
    public void setBackImage(Image image)
    { backImage = image; }
    
    public void setLable(Image image)
    { lable = image; }
    
    public int getLableHeight()
    { return lable.getHeight(); }
    
    protected void drawLable(Graphics g)
    { g.drawImage(lable, 0, 0, Graphics.TOP | Graphics.LEFT); }
    
    public void setTaskBarImage(Image image)
    { taskBar = image; }
    
    public int getTaskBarHeight()
    { return taskBar.getHeight(); }
    
    protected void drawTaskBar(Graphics g)
    { g.drawImage(taskBar, 0, getHeight() - getTaskBarHeight(), Graphics.TOP | Graphics.LEFT); }
    
    protected void drawFon(Graphics g, int x, int y)
    { g.drawImage(backImage, x, y, Graphics.TOP | Graphics.LEFT); }
    
    /** Подсветка строки под курсором */
    protected abstract void drawFlood(Graphics g, int x, int y, int w, int h);
    
    public FlyScrollBar getScroll()
    { return scroll; }
    
    public void showScroll(boolean show)
    { scrollShown = show; }
    
    public void setFont(FlyFont font)
    { this.font = font; }
    
    FlyFont getFont()
    { return font; }
    
    public void drawString(Graphics g, String s, int x, int y)
    { font.drawString(g, s, x, y); }
    
    public int getStringWidth(String s)
    { return font.stringWidth(s); }
    
    // отступ текста от левого края строки
    public void setIndent(int indent)
    { this.indent = indent; }
    
    public int getClientWidth()
    { return getWidth() - 4; }
    
    /**
     * The label and task bar images must be set before this runs, since their heights are read.
     */
    public int getClientHeight()
    { return getHeight() - getLableHeight() - getTaskBarHeight(); }
    
    public void setCommands(FlyCanvCommands commands)
    { this.commands = commands; }
    
    public void lockControl()
    { controlLocked = true; }
    
    public void unLockControl()
    { controlLocked = false; }
    
    public void lockRepaint()
    { repaintLocked = true; }
    
    public void unLockRepaint()
    {
        repaintLocked = false;
        // Repaints at once, so changes made while locked are shown.
        repaintAll();
    }
    
    public void deleteAll()
    {
        items.removeAllElements();
        currIndex = 0;
        viewY = 0;
        maxY = 0;
    }
    
    public void append(FlyCanvItem item)
    {
        items.addElement(item);
        // maxY grows by the height the item has at this moment; calculateMaxValues recomputes it
        // if heights change later.
        maxY += item.getHeight();
    }
    
    public int getSize()
    { return items.size(); }
    
    private FlyCanvItem getItem(int i)
    { return (FlyCanvItem)items.elementAt(i); }
    
    // верх строки i от начала содержимого
    private int getItemY(int i)
    {
        // Sums the heights of rows 0 to i-1, so it costs i calls; with i equal to the row count it
        // gives the total height.
        int y = 0;
        while (--i >= 0)
            y += getItem(i).getHeight();
        return y;
    }
    
    public void showCursor(boolean show)
    { cursorShown = show; }
    
    // 2: строка под курсором закрашивается drawFlood
    public void setSelStyle(int style)
    { selStyle = style; }
    
    public void setComponentX(int x)
    { componentX = x; }
    
    public int getComponentX()
    { return componentX; }
    
    public void setComponentWidth(int width)
    { componentWidth = width; }
    
    public void setScrollMode(int mode)
    { scrollMode = mode; }
    
    /** Ставит курсор на строку index и показывает её */
    public void setCurrIndex(int index)
    {
        currIndex = index;
        int y = getItemY(index);
        // If the row is above the view, the view scrolls up so the row's top is the first visible
        // pixel.
        if (y < viewY)
            viewY = y;
        // If the row is below the view: for example, row top 100, height 20 and client height 110
        // give 10, so the view starts at 10 and the row's bottom meets the bottom of the client
        // area.
        y += getItem(index).getHeight() - getClientHeight();
        if (y > viewY)
            viewY = y;
    }
    
    public int getCurrIndex()
    { return currIndex; }
    
    public void setTopIndex(int index)
    { setApprox(getItemY(index)); }
    
    /** Видимая часть начинается с пикселя y содержимого */
    public void setApprox(int y)
    { viewY = Math.max(0, Math.min(y, maxY - getClientHeight())); }
    
    public void calculateMaxValues()
    {
        maxY = getItemY(items.size());
        // Re-clamps the view against the new total: content 300 high in a client area 200 high
        // keeps viewY within 0 to 100, and content shorter than the area pins it to 0.
        setApprox(viewY);
    }
    
    public void invalidate()
    { repaintAll(); }
    
    /** Курсор на n строк, мимо фиксированных, не дальше крайних */
    public void moveCursor(int n)
    {
        // step gives the direction, and n counts the movable rows still to pass.
        int step = n < 0 ? -1 : 1;
        int i = currIndex;
        for (int j = currIndex + step; n != 0 && j >= 0 && j < items.size(); j += step)
        {
            // Fixed rows are stepped over without being counted, so from row 2 with row 3 fixed,
            // one step down lands on row 4.
            if (!getItem(j).fixed)
            {
                i = j;
                n -= step;
            }
        }
        // If no movable row lies in that direction, the cursor stays put and onCursorMoved is not
        // called.
        if (i != currIndex)
        {
            setCurrIndex(i);
            commands.onCursorMoved();
            repaintAll();
        }
    }
    
    protected void keyReaction(int k)
    {
        switch (k)
        {
            case -1 :
            case -2 :
            {
                int step = k == -1 ? -1 : 1;
                // Mode 0 moves the cursor by one row; any other mode scrolls the view by one font
                // line, clamped by setApprox.
                if (scrollMode == 0)
                    moveCursor(step);
                else
                {
                    setApprox(viewY + step * font.getHeight());
                    repaintAll();
                }
                break;
            }
            case -5 :
            // Codes -5 and -6 both go to the left command.
            case -6 :
            {
                commands.onLeftCommand();
                break;
            }
            case -7 :
            {
                commands.onRightCommand();
                break;
            }
        }
    }
    
    protected void keyPressed(int k)
    {
        if (!controlLocked)
            keyReaction(k);
    }
    
    // the whole canvas: repaint() covers only getWidth() x getHeight(), which CanvForm overrides
    private void repaintAll()
    { repaint(0, 0, super.getWidth(), super.getHeight()); }
    
    protected void showNotify()
    { repaintAll(); }
    
    public void view(MIDlet midlet)
    { Display.getDisplay(midlet).setCurrent(this); }
    
    protected void paint(Graphics g)
    {
        if (repaintLocked)
            return;
        // MIDP asks paint to cover the whole canvas, which may be larger than the form
        g.setColor(0xffffff);
        g.fillRect(0, 0, super.getWidth(), super.getHeight());
        int top = getLableHeight();
        int h = getClientHeight();
        drawFon(g, 0, top);
        // Rows are clipped to the client area, so a partly visible row cannot cover the label or
        // the task bar.
        g.setClip(0, top, getWidth(), h);
        // Screen y of the first row is the label height minus the scroll offset.
        int y = top - viewY;
        for (int i = 0; i < items.size(); i++)
        {
            FlyCanvItem it = getItem(i);
            int ih = it.getHeight();
            // Only rows that overlap the client area are painted, but the heights of all rows are
            // still summed.
            if (y + ih > top && y < top + h)
            {
                // The highlight is drawn before the row, so the row paints over it.
                if (cursorShown && selStyle == 2 && i == currIndex)
                    drawFlood(g, it.x, y, it.width, ih);
                it.paint(g, y);
            }
            y += ih;
        }
        // The clip is widened again before the label, task bar and scroll bar are drawn outside
        // the client area.
        g.setClip(0, 0, getWidth(), getHeight());
        drawLable(g);
        drawTaskBar(g);
        if (scrollShown)
            scroll.paint(g, viewY, h, maxY);
    }
}
