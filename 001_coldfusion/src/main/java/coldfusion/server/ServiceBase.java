package coldfusion.server;

import coldfusion.watch.Watcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Base of the runtime's services: a start/stop life cycle, settings kept in a file, and reloading
 * those settings when the watch service reports that the file changed.
 */
public abstract class ServiceBase implements Watcher.Listener
{
    protected Map rb;

    private File watchFile;
    private boolean watchEnabled;
    private boolean started;

    public void start() throws ServiceException
    {
        load();
        started = true;
        if (watchEnabled)
            registerWithWatchService();
    }

    public void stop() throws ServiceException
    {
        started = false;
    }

    public boolean isStarted()
    {
        return started;
    }

    /** Reads the settings; services with settings override it. */
    public void load() throws ServiceException
    {
    }

    /** Writes the settings; services with settings override it. */
    public void store() throws ServiceException
    {
    }

    public Map getResourceBundle()
    {
        return rb;
    }

    public void setEnableWatch(boolean enable)
    {
        this.watchEnabled = enable;
    }

    public boolean isWatchEnabled()
    {
        return watchEnabled;
    }

    public void setWatchFile(File file)
    {
        this.watchFile = file;
    }

    public File getWatchFile()
    {
        return watchFile;
    }

    /** Asks the watch service to report changes of this service's settings file. */
    public void registerWithWatchService()
    {
        WatchService ws = ServiceFactory.getWatchService();
        if (ws != null && ws != this)
            ws.addListener(this);
    }

    public boolean isInterested(File modifiedFile)
    {
        return watchEnabled && watchFile != null
            && modifiedFile.getAbsoluteFile().equals(watchFile.getAbsoluteFile());
    }

    /** The settings file changed: read it again. */
    public void filesModified(List files)
    {
        try
        {
            load();
        }
        catch (ServiceException e)
        {
            throw new ServiceRuntimeException(e);
        }
    }

    protected void serialize(Object settings, File file)
    {
        writeSettings(settings, file);
    }

    /** Writes a service's settings file (used to lay down defaults before a service starts). */
    static void writeSettings(Object settings, File file)
    {
        ObjectOutputStream out = null;
        try
        {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null)
                dir.mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(settings);
        }
        catch (IOException e)
        {
            throw new ServiceRuntimeException(new ServiceException(e));
        }
        finally
        {
            try { if (out != null) out.close(); } catch (IOException ignore) { }
        }
    }

    protected void serialize(ConfigMap settings, File file)
    {
        serialize((Object) settings, file);
    }

    protected void serialize(Map settings, File file)
    {
        serialize((Object) settings, file);
    }

    protected void serialize(java.util.Vector settings, File file)
    {
        serialize((Object) settings, file);
    }

    protected Object deserialize(File file) throws ServiceException
    {
        ObjectInputStream in = null;
        FileInputStream fin = null;
        try
        {
            fin = new FileInputStream(file);
            in = new ObjectInputStream(fin);
            return in.readObject();
        }
        catch (Exception e)
        {
            throw new ServiceException(e);
        }
        finally
        {
            try { if (in != null) in.close(); else if (fin != null) fin.close(); } catch (IOException ignore) { }
        }
    }
}
