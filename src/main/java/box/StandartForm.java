/*
 * A form for entering a phone number and text and then sending an SMS through a FlySmsPool. The
 * form receives the pool's success or error callbacks and uses them to move CanvForm to its result
 * form. getInstance rebuilds the item list on each call, so the fields shown follow
 * CanvForm.fromFriend. The last number used is kept in a record store: view loads it and send
 * saves it. The sending flag blocks repeat sends until a callback clears it.
 */
package box;

import flysms.FlySmsHandler;
import flysms.FlySmsPool;
import flysms.FlySmsResource;

import items.FlyResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import utils.FlyEncoding;

public class StandartForm extends Form implements CommandListener, FlySmsHandler, ItemCommandListener
{
    /**
     * Created lazily by getInstance; view shows this static field rather than this, so getInstance
     * must run first.
     */
    private static StandartForm instance = null;
    private static final String RMS = "SmsBoxRMS";
    
    // комманды
    private Command back = new Command(FlyResources.getString(5), Command.BACK, 0);
    /**
     * The same command is the form's send command and the default command of the button item, so
     * either one starts a send.
     */
    private Command send = new Command(FlyResources.getString(6), Command.ITEM, 0);
    
    private FlySmsPool sms;
    
    // входные объекты формы
    private TextField to = new TextField(FlyResources.getString(7), null, 15, TextField.PHONENUMBER);
    /**
     * Holds at most 1000 characters of message text.
     */
    private TextField text = new TextField(FlyResources.getString(8), null, 1000, TextField.ANY);
    /**
     * A single choice; when it is checked, send transliterates the text before sending.
     */
    private ChoiceGroup options = new ChoiceGroup(null, ChoiceGroup.MULTIPLE);
    
    // элемент кнопки "Send"
    private StringItem sendItem;
    
    /**
     * True from the start of a send until a handler callback fires, so both command paths ignore
     * send while a message is in flight.
     */
    private boolean sending;
    
    public static StandartForm getInstance()
    {
        if(instance == null)
            instance = new StandartForm(FlyResources.getString(4));
        
        // All items are removed and then appended again, so the layout matches the current
        // fromFriend value on every call.
        while(instance.size() > 0)
            instance.delete(0);
        
        // текст и опции показываются, только если не отсылаем sms другу
        instance.append(instance.to);
        // In friend mode only the number and the button are shown. send still reads the text field
        // and the option, which keep their earlier values.
        if(!CanvForm.getInstance().fromFriend)
            instance.append(instance.text);
        if(!CanvForm.getInstance().fromFriend)
            instance.append(instance.options);
        instance.append(instance.sendItem);
        
        return instance;
    }
    
    public StandartForm(String caption)
    {
        super(caption);
        
        options.append(FlyResources.getString(9), null);
        
        sendItem = new StringItem(null, FlyResources.getString(4), StringItem.BUTTON);
        sendItem.setLayout(Item.LAYOUT_CENTER);
        sendItem.setDefaultCommand(send);
        sendItem.setItemCommandListener(this);
        
        addCommand(back);
        addCommand(send);
        
        this.setCommandListener(this);
        
        // The pool is given this form as its handler, so onSmsSentSuccess and onSmsSentError land
        // here.
        sms = new FlySmsPool(this);
    }
    
    public void view(MIDlet midlet)
    {
        loadNum();
        Display.getDisplay(midlet).setCurrent(StandartForm.instance);
    }
    
    public void setText(String text)
    { this.text.setString(text); }
    
    //////////////////////////////////////////////////////////////////////////
    // RMS
    //////////////////////////////////////////////////////////////////////////
    
    public void loadNum()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(RMS,true);
            
            // On an empty store the number field keeps its current contents; any failure is
            // swallowed with the same result.
            if (store.getNumRecords() > 0)
            {
                // The first record returned by the enumeration is read: saveNum keeps the number
                // in that one record.
                RecordEnumeration records = store.enumerateRecords(null, null, true);
                DataInputStream d = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
                to.setString(d.readUTF());
            }
            store.closeRecordStore();
        }
        catch (Throwable t)
        {}
    }
    
    private void saveNum()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(RMS, true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            // The number is stored as a single writeUTF string, which is the form loadNum reads
            // back.
            d.writeUTF(to.getString());
            byte[] data = bytes.toByteArray();
            // The record that loadNum reads is overwritten, so the store keeps one number.
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            if (records.hasNextElement())
                store.setRecord(records.nextRecordId(), data, 0, data.length);
            else
                store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        }
        catch (Exception e)
        {}
    }
    
    private void send()
    {
        // An empty number returns without setting sending, so the user can correct the number and
        // try again.
        if(to.getString().compareTo("") == 0) return;
        
        sending = true;
        // The number is saved before the send is queued, so it is kept even if sending fails.
        saveNum();
        
        String msg = text.getString();
        
        // The option index used for the check is also passed as the last FlySmsResource argument,
        // so that argument is always 0.
        int i = 0;
        if(options.isSelected(i))
        { msg = FlyEncoding.translit(msg).toString(); }
        
        // отсылаем смс
        sms.add(new FlySmsResource(to.getString(), null, msg, i));
    }
    
    ///////////////////////////////////////
    // CommandListener / ItemCommandListener
    ///////////////////////////////////////
    
    public void commandAction(Command c, Displayable d)
    {
        if(c == back)
        {
        	CanvForm canvForm = CanvForm.getInstance();
            // Back returns to the message content only when this was not a send to a friend.
            canvForm.fromContent = !canvForm.fromFriend;
            canvForm.view(SmsBox.getInstance());
            
            // If wasSent is set, the user goes to the content or the menu; otherwise the load form
            // is shown.
            if(canvForm.wasSent)
                canvForm.showForm(canvForm.fromContent ?
                    CanvForm.FORM_CONTENT : CanvForm.FORM_MENU);
            else
                canvForm.showForm(CanvForm.FORM_LOAD);
        }
        
        if(c == send && !sending) send();
    }
    
    public void commandAction(Command c, Item item)
    {
        if(c == send && !sending)
            send();
    }
    
    ///////////////////////////////////////
    // FlySmsHandler
    ///////////////////////////////////////
    
    private void goRes()
    {
		// Both handler outcomes go to the result form, and resError tells it which outcome
		// occurred. Its back leads to the message after a non-friend send, as the form's does.
		CanvForm canvForm = CanvForm.getInstance();
        canvForm.fromContent = !canvForm.fromFriend;
        canvForm.view(SmsBox.getInstance());
        canvForm.showForm(CanvForm.FORM_RESULT);
    }
    
    public void onSmsSentSuccess()
    {
        // Clearing the flag before leaving the form lets the next send go through.
        sending = false;
        CanvForm.getInstance().resError = false;
        goRes();
    }
    
    public void onSmsSentError(Exception e)
    {
        // Clearing the flag on error as well means a failed send does not lock the form.
        sending = false;
        CanvForm.getInstance().resError = true;
        goRes();
    }
}
