/*
 * Stand-in for the phone's SMS network; MicroEmulator opens it for "sms://".
 * A sent SMS is appended to the outbox file named by the system property
 * sms.outbox (default outbox.txt): the number on one line, then the text and
 * an empty line. A number with no digits, or with letters, is refused.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection
{
    private String number;
    
    // sms://<number>[:port]
    public javax.microedition.io.Connection open(String name) throws IOException
    {
        number = name.substring(name.indexOf("://") + 3);
        int p = number.indexOf(':');
        if (p >= 0)
            number = number.substring(0, p);
        return this;
    }
    
    /**
     * The type is ignored and a text message always returned; WMA throws IllegalArgumentException
     * for an unknown type.
     */
    public Message newMessage(String type)
    { return new Text(); }
    
    public void send(Message msg) throws IOException
    {
        boolean digits = false;
        for (int i = 0; i < number.length(); i++)
        {
            char c = number.charAt(i);
            if (Character.isLetter(c))
                throw new IOException("Number refused: " + number);
            digits |= Character.isDigit(c);
        }
        if (!digits)
            throw new IOException("Number refused: " + number);
        Writer out = new OutputStreamWriter(new FileOutputStream(System.getProperty("sms.outbox", "outbox.txt"), true), "UTF-8");
        out.write(number + "\n" + ((Text)msg).text + "\n\n");
        out.close();
    }
    
    public void close()
    {}
    
    private static class Text implements TextMessage
    {
        String text;
        
        public void setPayloadText(String text)
        { this.text = text; }
    }
}
