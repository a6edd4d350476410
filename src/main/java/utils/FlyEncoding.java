package utils;

import items.FlyCanvForm;
import items.FlyMemo;

/**
 * Text helpers: Russian letters to Latin ones, and how much of a string fits in
 * a width.
 */
public class FlyEncoding
{
    // латиница для букв от 'а' до 'я'
    private static final String [] LATIN = {
        "a", "b", "v", "g", "d", "e", "zh", "z", "i", "y", "k", "l", "m", "n", "o", "p",
        "r", "s", "t", "u", "f", "h", "ts", "ch", "sh", "sch", "'", "y", "'", "e", "yu", "ya" };
    
    /** Транслитерация русского текста латиницей */
    public static StringBuffer translit(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            String l;
            // 1025 and 1105 are Ё and ё; 1040 to 1103 is А to я. & 31 maps both cases onto one
            // table: 'я' is 1103 - 1040 = 63, and 63 & 31 = 31 gives "ya".
            if (c == 1025 || c == 1105)
                l = "yo";
            else if (c >= 1040 && c <= 1103)
                l = LATIN[(c - 1040) & 31];
            else
            {
                // Anything else, Latin letters and punctuation included, is copied as it is.
                sb.append(c);
                continue;
            }
            // заглавная буква: Ё и от 'А' до 'Я'
            if (c < 1072)
                l = l.substring(0, 1).toUpperCase() + l.substring(1);
            sb.append(l);
        }
        return sb;
    }
    
    /** Сколько первых символов строки влезает в width пикселей шрифтом memo */
    public static int getStringWidthByChars(FlyMemo memo, String s, int width)
    {
        FlyCanvForm form = memo.getForm();
        int w = 0;
        int i = 0;
        while (i < s.length())
        {
            // Widths are summed one character at a time, as stringWidth does. The result is how
            // many leading characters fit: widths of 5 and a width of 12 give 2. A first character
            // wider than width gives 0.
            w += form.getStringWidth(s.substring(i, i + 1));
            if (w > width)
                break;
            i++;
        }
        return i;
    }
}
