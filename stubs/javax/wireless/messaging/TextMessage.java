/* Stand-in for the phone's messaging API (WMA, JSR 120): only what SmsBox calls. */
package javax.wireless.messaging;

public interface TextMessage extends Message
{
    public void setPayloadText(String text);
}
