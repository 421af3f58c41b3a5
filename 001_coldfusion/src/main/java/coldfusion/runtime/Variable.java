package coldfusion.runtime;

/** A named holder for one value; a null value means the variable is not defined. */
public class Variable implements java.io.Serializable
{
    public String name;
    public Object value;

    public Variable(String name)
    {
        this.name = name;
    }

    public boolean isDefined()
    {
        return value != null;
    }

    public void set(Object value)
    {
        this.value = value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public String getKey()
    {
        return name;
    }

    public void reset()
    {
        value = null;
    }

    public String toString()
    {
        return name + "=" + value;
    }
}
