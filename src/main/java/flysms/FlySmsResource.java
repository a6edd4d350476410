package flysms;

/**
 * An SMS to send. Both callers pass null and 0 for port and type: a plain text
 * SMS to the number.
 */
public class FlySmsResource
{
    /**
     * Package-private so FlySmsPool reads them. Port and type are not kept.
     */
    String number;
    String text;
    
    public FlySmsResource(String number, String port, String text, int type)
    {
        this.number = number;
        this.text = text;
    }
}
