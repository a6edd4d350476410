package items;

/**
 * What a FlyCanvForm hands its soft keys and cursor moves to.
 */
public interface FlyCanvCommands
{
    /**
     * Called from FlyCanvForm.keyPressed, which drops keys while control is locked.
     */
    public void onLeftCommand();
    
    public void onRightCommand();
    
    public void onCursorMoved();
}
