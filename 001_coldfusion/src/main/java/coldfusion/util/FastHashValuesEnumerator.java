package coldfusion.util;

/** Walks the values of the live slots of a FastHashtable. */
class FastHashValuesEnumerator extends FastHashKeyEnumerator
{
    private final Object[] values;

    FastHashValuesEnumerator(Object[] keys, Object[] values)
    {
        super(keys);
        this.values = values;
    }

    protected Object current()
    {
        return values[next];
    }
}
