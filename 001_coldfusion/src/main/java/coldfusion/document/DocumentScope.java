package coldfusion.document;

import coldfusion.runtime.Struct;

/** The "cfdocument" scope of a header or footer: current page number and page count. */
public class DocumentScope extends Struct
{
    public void put(String key, String value)
    {
        super.put(key, value);
    }
}
