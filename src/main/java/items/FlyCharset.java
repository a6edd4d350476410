package items;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Converts single-byte cp1251 text to Unicode chars.
 */
public class FlyCharset
{
    
    // перевод байта cp1251 в символ Unicode
    static private char getChar(byte b)
    {
        char c;
        // Bytes 0–127 map to the same value. 0xA8 maps to 1025, and 0xB8 maps to 1105.
        if (b >= 0)
            c = (char)b;
        else if (b == -88)
            c = 1025;
        else if (b == -72)
            c = 1105;
        else
            c = (char)(1024|((int)(b&0x7f)-48));
        // For other bytes, for example -64 (0xC0): 64 - 48 = 16, and 1024|16 = 1040. So 0xC0–0xFF
        // become 1040–1103.
        return c;
    }

    
    static public StringBuffer loadText(InputStream in)
    {
        // A null stream, such as a resource not found, returns null rather than an empty buffer.
        if (in == null)
            return null;
        DataInputStream din = new DataInputStream(in);
        StringBuffer sb = new StringBuffer();
        try
        {
            while(true)
            {
                int i = din.read();
                if (i == -1)
                    return sb;
                byte b = (byte)i;
                sb.append(getChar(b));        
            }        
        } catch (Exception e)
        {
            return sb;
        }
    }
    
    /** Загружает текст из файла file */
    static public StringBuffer loadTextFromFile(String file)
    {
        return loadText(new Object().getClass().getResourceAsStream(file));
    }        
}
