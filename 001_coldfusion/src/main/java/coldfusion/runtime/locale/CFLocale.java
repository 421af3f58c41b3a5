/*
 * Tests whether a string is a date in one locale. It tries strict date formats and date-time
 * formats of each style, from short to full, and stops at the first format that fits.
 */
package coldfusion.runtime.locale;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Locale;

/** Date functions that read dates in the forms of one locale. */
public class CFLocale extends CFLocaleBase
{
    private final Locale locale;

    public CFLocale(Locale locale)
    {
        this.locale = locale;
    }

    public boolean IsDate(String s)
    {
        int[] styles = { DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL };
        String t = s.trim();
        for (int i = 0; i < styles.length; i++)
        {
            DateFormat[] fs = { DateFormat.getDateInstance(styles[i], locale),
                DateFormat.getDateTimeInstance(styles[i], styles[i], locale) };
            for (int j = 0; j < fs.length; j++)
            {
                fs[j].setLenient(false);
                ParsePosition p = new ParsePosition(0);
                // The whole trimmed text must be consumed; a match on only a prefix, such as a
                // date followed by extra words, does not count.
                if (fs[j].parse(t, p) != null && p.getIndex() == t.length())
                    return true;
            }
        }
        return false;
    }
}
