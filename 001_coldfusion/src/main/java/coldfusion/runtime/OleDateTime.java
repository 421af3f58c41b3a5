package coldfusion.runtime;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A date stored as text in the form "{ts 'yyyy-MM-dd HH:mm:ss'}". */
public class OleDateTime extends Date
{
    public OleDateTime(Date d)
    {
        super(d.getTime());
    }

    public String toString()
    {
        return "{ts '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this) + "'}";
    }
}
