package coldfusion.runtime;

import coldfusion.util.FastHashtable;

/** A structure: a map whose keys are matched without regard to case. */
public class Struct extends FastHashtable
{
    public Struct()
    {
        super();
    }

    public Struct(int capacity)
    {
        super(capacity);
    }

    public static FastHashtable StructNew()
    {
        return new Struct();
    }
}
