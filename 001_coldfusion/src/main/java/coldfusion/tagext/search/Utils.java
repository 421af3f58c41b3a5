/*
 * Wraps the search engine's administration and collection calls for the search tags and service.
 * Each helper makes one call and turns an IOException into a SearchEngineLibraryException whose
 * detail names the failed operation and the collection. Helpers that take a VAdministration or
 * WorkSpace leave it open for the caller; getCollectionInfo, getTotalDocumentCount and
 * doCollectionOptimization open and close their own.
 */
package coldfusion.tagext.search;

import coldfusion.server.ServiceFactory;
import coldfusion.server.VerityService;
import coldfusion.verity.VerityServiceImpl;
import com.verity.api.administration.VAdministration;
import com.verity.api.administration.support.CollectionStatistics;
import com.verity.coll.VCollection;
import com.verity.organize.WorkSpace;
import com.verity.parametric.entity.PI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.jsp.PageContext;

/** Helpers of the search tags and service around the search engine's administration and collections. */
public final class Utils
{
    private Utils() {}

    /** Language names the tags accept, mapped to the engine's locale names. */
    public static final Map language_map = new HashMap();
    /**
     * The keys are lower-case names, and HashMap keys compare exactly, so a lookup with any other
     * case finds nothing.
     */
    static
    {
        language_map.put("english", "englishx");
        language_map.put("german", "germanx");
        language_map.put("french", "frenchx");
        language_map.put("spanish", "spanishx");
        language_map.put("italian", "italianx");
        language_map.put("dutch", "dutchx");
    }

    /**
     * Returns the exception rather than throwing it, so call sites write throw wrap(...); it is
     * unchecked, since the methods that throw it declare nothing.
     */
    private static SearchEngineLibraryException wrap(String what, Exception e)
    {
        return new SearchEngineLibraryException(what, e);
    }

    public static VAdministration adminConnect()
    {
        // Fallback host and port, replaced by the configured ones when the service is a
        // VerityServiceImpl; a failed connect reports them, as in "connect to localhost:9950".
        String host = "localhost";
        int port = 9950;
        VerityService vs = ServiceFactory.getVerityService();
        if (vs instanceof VerityServiceImpl)
        {
            host = ((VerityServiceImpl) vs).getVerityhost();
            port = ((VerityServiceImpl) vs).getK2adminport();
        }
        try
        {
            return new VAdministration(host, port);
        }
        catch (IOException e)
        {
            throw wrap("connect to " + host + ":" + port, e);
        }
    }

    public static void adminDisconnect(VAdministration admin)
    {
        // Null is ignored, so callers can disconnect unconditionally.
        if (admin != null)
            admin.disconnect();
    }

    public static void collectionCreate(VAdministration admin, String name, String path, String language,
                                        boolean create, boolean categories)
    {
        try
        {
            admin.createCollection(name, path, language, categories);
        }
        catch (IOException e)
        {
            throw wrap("create collection " + name, e);
        }
    }

    public static void collectionAttach(VAdministration admin, String name, boolean categories)
    {
        try
        {
            admin.attachCollection(name, categories);
        }
        catch (IOException e)
        {
            throw wrap("attach collection " + name, e);
        }
    }

    public static void setCollectionState(VAdministration admin, String name, String state)
    {
        try
        {
            admin.setCollectionState(name, state);
        }
        catch (IOException e)
        {
            throw wrap("set state of " + name, e);
        }
    }

    public static CollectionStatistics getCollectionInfo(String name)
    {
        // Each call opens its own admin connection and closes it in finally, on failure too.
        VAdministration admin = adminConnect();
        try
        {
            return admin.getCollectionStatistics(name);
        }
        catch (IOException e)
        {
            throw wrap("collection " + name, e);
        }
        finally
        {
            adminDisconnect(admin);
        }
    }

    /** Live documents over all collections. */
    public static long getTotalDocumentCount()
    {
        VAdministration admin = adminConnect();
        try
        {
            String[] names = admin.getCollectionNames();
            // Sums the live documents of every collection: collections holding 10 and 5 give 15.
            // No collections give 0, and one failing collection aborts the whole count.
            long total = 0;
            for (int i = 0; i < names.length; i++)
                total += admin.getCollectionStatistics(names[i]).getNumberLiveDocuments();
            return total;
        }
        catch (IOException e)
        {
            throw wrap("count documents", e);
        }
        finally
        {
            adminDisconnect(admin);
        }
    }

    public static WorkSpace getWorkspace(String locale)
    {
        return new WorkSpace(locale);
    }

    public static VCollection getCollection(WorkSpace ws, String name)
    {
        try
        {
            return ws.getCollection(name);
        }
        catch (IOException e)
        {
            throw wrap("open collection " + name, e);
        }
    }

    public static PI getPI(WorkSpace ws, String name)
    {
        try
        {
            return ws.getPI(name);
        }
        catch (IOException e)
        {
            throw wrap("categories of " + name, e);
        }
    }

    /** Writes the collection's span-word file (its name list for phrase searches). */
    public static void createSpanwordFile(VCollection coll)
    {
        // Writes the collection's name and a newline, UTF-8 encoded, into spanword.lst in the
        // collection's folder, replacing any earlier file.
        File f = new File(coll.getDirectory(), "spanword.lst");
        try
        {
            FileOutputStream out = new FileOutputStream(f);
            try
            {
                out.write((coll.getName() + "\n").getBytes("UTF-8"));
            }
            finally
            {
                // Closed in finally so a failed write does not leave the file open.
                out.close();
            }
        }
        catch (IOException e)
        {
            throw wrap("spanword file of " + coll.getName(), e);
        }
    }

    public static void doCollectionOptimization(String name)
    {
        WorkSpace ws = getWorkspace(null);
        VCollection coll = getCollection(ws, name);
        try
        {
            coll.optimize(1);
            coll.close();
        }
        catch (IOException e)
        {
            throw wrap("optimize " + name, e);
        }
        finally
        {
            // A failure to close the workspace is ignored so that it cannot replace the optimize
            // error.
            try { ws.close(); } catch (IOException ignore) { }
        }
    }

    public static boolean isDirectory(File f)
    {
        return f.isDirectory();
    }

    public static File getCanonicalFile(File f)
    {
        try
        {
            return f.getCanonicalFile();
        }
        catch (IOException e)
        {
            // Never throws: when the canonical path cannot be resolved, the absolute one is
            // returned instead.
            return f.getAbsoluteFile();
        }
    }
}
