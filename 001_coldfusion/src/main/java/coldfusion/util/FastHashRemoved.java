package coldfusion.util;

/** Marker left in a FastHashtable slot whose entry was removed. */
final class FastHashRemoved implements java.io.Serializable
{
    public String toString()
    {
        return "<removed>";
    }
}
