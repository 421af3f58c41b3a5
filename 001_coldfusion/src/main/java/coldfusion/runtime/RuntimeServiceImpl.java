package coldfusion.runtime;

/** Server-wide defaults of the runtime. */
public final class RuntimeServiceImpl
{
    private RuntimeServiceImpl() {}

    public static String getDefaultCharset()
    {
        return "UTF-8";
    }
}
