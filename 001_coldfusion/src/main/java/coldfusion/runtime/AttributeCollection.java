package coldfusion.runtime;

/** Attributes of a tag or of a component's metadata; keys match without regard to case. */
public class AttributeCollection extends Struct
{
    public Object get(String key)
    {
        return super.get(key);
    }
}
