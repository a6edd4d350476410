/*
 * Queues SMS and sends them in order on one worker thread. add starts that thread when none is
 * running, and run ends it once the queue is empty. The result of each send is reported to the
 * handler from the worker thread.
 */
package flysms;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends queued SMS one by one on a thread of its own and tells the handler how
 * each one went.
 */
public class FlySmsPool implements Runnable
{
    private FlySmsHandler handler;
    private Vector queue = new Vector();
    private Thread thread;
    
    public FlySmsPool(FlySmsHandler handler)
    { this.handler = handler; }
    
    public synchronized void add(FlySmsResource sms)
    {
        queue.addElement(sms);
        // This is checked under the same lock as run's empty test, so an SMS added just as the
        // worker quits still gets a new thread.
        if (thread == null)
        {
            thread = new Thread(this);
            thread.start();
        }
    }
    
    public void run()
    {
        while (true)
        {
            FlySmsResource sms;
            synchronized (this)
            {
                if (queue.isEmpty())
                {
                    thread = null;
                    return;
                }
                sms = (FlySmsResource)queue.elementAt(0);
                queue.removeElementAt(0);
            }
            Exception error = null;
            try
            { send(sms); }
            catch (Exception e)
            { error = e; }
            // один ответ на каждую sms
            if (error == null)
                handler.onSmsSentSuccess();
            else
                handler.onSmsSentError(error);
        }
    }
    
    private void send(FlySmsResource sms) throws Exception
    {
        // Opens an sms connection to the number; the finally block closes it whether the send
        // succeeds or throws.
        MessageConnection conn = (MessageConnection)Connector.open("sms://" + sms.number);
        try
        {
            TextMessage msg = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(sms.text);
            conn.send(msg);
        }
        finally
        { conn.close(); }
    }
}
