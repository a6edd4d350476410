/*
 * Starts the application and loads its shared data. startApp shows a splash image if one loads and
 * then starts a thread that runs run(). run() registers strings, images, image lists and a font,
 * waits until the splash has been shown, and copies application properties into static fields that
 * other classes read. It then shows the menu on CanvForm. A pause flag makes any later startApp
 * call return at once.
 */
package box;

import items.FlyResources;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SmsBox extends MIDlet implements Runnable
{
    private FlySplashScreen splash;
    
    /**
     * Set in startApp, so getInstance returns null until the MIDlet has first been started.
     */
    private static SmsBox instance;    // MIDlet instance access
    
    public static byte volume = 1;   // глобальная громкость
    
    /**
     * Set when the splash image cannot be loaded; splash then stays null and run must skip its
     * wait loop.
     */
    private boolean splashError;
    
    // Номер, код и текст для платежей
    public static String shortNumber, code, paytext;
    
    public static String provider;
    
    // номер друга и флаги
    public static String friendSMS;
    /**
     * True only when the NoSms property is exactly "1".
     */
    public static boolean noSms;
    /**
     * True when FriendSMS is absent, in which case friendSMS is also null.
     */
    public static boolean noFriend;
    
    // возвращаем ссылку на мидлет
    public static SmsBox getInstance() { return instance; }
    
    // управление жизнью мидлета
    private boolean isPaused = false;
    
    protected void startApp() throws MIDletStateChangeException
    {
        // A resume after pauseApp returns here, so no second splash is created and no second
        // loader thread is started.
        if(isPaused) return;
        
        instance = this;
        splashError = false;
        
        Display display = Display.getDisplay(this);
        
        try
        {
            Image image = Image.createImage("/splash.png");
            splash = new FlySplashScreen(display, null, image, 1000); 
            splash.show();
        }
        catch(IOException e)
        { splashError = true; }
        
        // The loading runs on its own thread, so startApp returns while the splash is on screen.
        new Thread(this).start();
    }
    
    protected void pauseApp() 
    { isPaused = true; }
    
    protected void destroyApp(boolean unconditional) 
    {}
    
    public void quit() 
    {
        notifyDestroyed();
        destroyApp(true);
    }
    
    // основной метод
    public void run()
    {
        // загружаем данные, шрифты, картинки
        FlyResources.addStrings("/data/strings.lng");
        
        // добавляем фоновую картинку
        FlyResources.addImage("/bck.png");
        FlyResources.addImage("/top.png");
        FlyResources.addImage("/bottom.png");
        FlyResources.addImage("/Arial.png");
        FlyResources.addImage("/dotline.png");
        FlyResources.addImage("/logo.png");
        FlyResources.addImage("/yes.png");
        FlyResources.addImage("/no.png");
        
        FlyResources.addImageList("/icons.png", 15);
        FlyResources.addImageList("/taskbar-buttons.png", 44);
        FlyResources.addImageList("/big-ico.png", 39);
        
        FlyResources.getImageList(2).load();
        // шрифт использует изображение с индексом 3
        FlyResources.addFont("/Arial.prs");
        FlyResources.getFont(0).setImage(FlyResources.getImage(3));
        
        // Busy-yields until the splash sets its shown flag; the forms are not shown before the
        // splash has finished.
        if (!splashError)
            while (!splash.shown)
                Thread.yield();    // ожидание splash screen
        
        // берём номер провайдера
        String str;
        // The catch turns any NullPointerException into "no provider", leaving provider null.
        try{ str = getAppProperty("ProviderID"); }
        catch (NullPointerException e){ str = null; }
        provider = str;
        
        // берём номер друга
        try{ str = getAppProperty("FriendSMS"); }
        catch (NullPointerException e){ str = null; }
        // Stores the friend number and sets noFriend in one expression, so the two always agree.
        noFriend = (friendSMS = str) == null;
        
        try
        {
            // A missing property leaves the matching field null.
            shortNumber = getAppProperty("Short-Number");
            code = getAppProperty("Code");
            paytext = getAppProperty("Payment-Text");
        }
        catch (NullPointerException e) {}
        
        // NoSms == "1" отключает отправку sms
        try
        {
            // A missing NoSms property makes compareTo throw on null, and that is caught as false.
            // For example, "1" gives true, while "0" or "yes" gives false.
            noSms = getAppProperty("NoSms").compareTo("1") == 0;
        }
        catch (NullPointerException e)
        { noSms = false; }
        
        // инициализируем menu и показываем главную форму
        CanvForm.getInstance().view(this);
        
        // view must come before showForm so the canvas is current when the menu form is chosen.
        CanvForm.getInstance().showForm(CanvForm.FORM_MENU);
    }
}
