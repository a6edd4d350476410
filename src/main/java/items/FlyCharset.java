package items;

import java.io.InputStream;

/**
 * Converts single-byte cp1251 text to Unicode chars.
 */
public class FlyCharset
{
    
    // cp1251 0x80-0xBF: signs and the other Cyrillic letters (0x98 is unused)
    static private final String HIGH =
        "\u0402\u0403\u201A\u0453\u201E\u2026\u2020\u2021\u20AC\u2030\u0409\u2039\u040A\u040C\u040B\u040F" +
        "\u0452\u2018\u2019\u201C\u201D\u2022\u2013\u2014\uFFFD\u2122\u0459\u203A\u045A\u045C\u045B\u045F" +
        "\u00A0\u040E\u045E\u0408\u00A4\u0490\u00A6\u00A7\u0401\u00A9\u0404\u00AB\u00AC\u00AD\u00AE\u0407" +
        "\u00B0\u00B1\u0406\u0456\u0491\u00B5\u00B6\u00B7\u0451\u2116\u0454\u00BB\u0458\u0405\u0455\u0457";
    
    // перевод байта cp1251 в символ Unicode
    static private char getChar(byte b)
    {
        char c;
        // Bytes 0–127 map to the same value. 0xA8 maps to 1025, 0xB8 maps to 1105, and the
        // rest of 0x80–0xBF are looked up in HIGH.
        if (b >= 0)
            c = (char)b;
        else if (b == -88)
            c = 1025;
        else if (b == -72)
            c = 1105;
        else if (b < -64)
            c = HIGH.charAt(b + 128);
        else
            c = (char)(1024|((b&0x7f)-48));
        // For other bytes, for example -64 (0xC0): 64 - 48 = 16, and 1024|16 = 1040. So 0xC0–0xFF
        // become 1040–1103.
        return c;
    }

    
    static public StringBuffer loadText(InputStream in)
    {
        // A null stream, such as a resource not found, returns null rather than an empty buffer.
        if (in == null)
            return null;
        StringBuffer sb = new StringBuffer();
        try
        {
            while(true)
            {
                int i = in.read();
                if (i == -1)
                    return sb;
                sb.append(getChar((byte)i));
            }        
        } catch (Exception e)
        {
            return sb;
        }
    }
    
    /** Загружает текст из файла file */
    static public StringBuffer loadTextFromFile(String file)
    {
        InputStream in = new Object().getClass().getResourceAsStream(file);
        StringBuffer sb = loadText(in);
        try
        {
            if (in != null)
                in.close();
        }
        catch (Exception e)
        {}
        return sb;
    }        
}
