package coldfusion.log;

import org.apache.log4j.Category;
import org.apache.log4j.LogManager;

/**
 * A named log of the runtime. Its events go to the log4j logger of the same name, so log4j's
 * configuration decides where they end up.
 */
public class Logger extends Category
{
    protected Logger(String name)
    {
        super(name);
        this.repository = LogManager.getLoggerRepository();
        this.parent = org.apache.log4j.Logger.getLogger(name);
        setAdditivity(true);
    }

    public static Logger getLogger(String name)
    {
        return new Logger(name);
    }
}
