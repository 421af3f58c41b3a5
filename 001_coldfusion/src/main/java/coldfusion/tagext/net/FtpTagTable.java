/*
 * Fills a query from an FTP directory listing: one row per file with its name, path, URL, size,
 * time, type and a three-digit permission mode.
 */
package coldfusion.tagext.net;

import coldfusion.sql.QueryTable;

import java.util.Date;
import java.util.Vector;
import org.apache.commons.net.ftp.FTPFile;

/** The query a directory listing of cfftp fills: one row per file. */
public class FtpTagTable extends QueryTable
{
    public static final String[] COLUMNS = { "Name", "Path", "URL", "Length", "LastModified", "IsDirectory", "Attributes", "Mode" };

    public FtpTagTable()
    {
        super(COLUMNS);
    }

    private static String mode(FTPFile f)
    {
        int m = 0;
        int[] who = { FTPFile.USER_ACCESS, FTPFile.GROUP_ACCESS, FTPFile.WORLD_ACCESS };
        for (int i = 0; i < 3; i++)
        {
            int d = 0;
            if (f.hasPermission(who[i], FTPFile.READ_PERMISSION)) d += 4;
            if (f.hasPermission(who[i], FTPFile.WRITE_PERMISSION)) d += 2;
            if (f.hasPermission(who[i], FTPFile.EXECUTE_PERMISSION)) d += 1;
            // Each access class adds one decimal digit, read 4 + write 2 + execute 1; rw-r--r--
            // gives 6, 4, 4 and so 644.
            m = m * 10 + d;
        }
        String s = String.valueOf(m);
        while (s.length() < 3) s = "0" + s;
        return s;
    }

    public void populate(Vector files, String directory, String user, String password, String host, int port)
    {
        String dir = directory == null ? "" : directory;
        // Adds a missing slash, so directory "pub" and file a.txt give path "pub/a.txt"; an empty
        // or null directory leaves the bare file name.
        if (dir.length() > 0 && !dir.endsWith("/"))
            dir = dir + "/";
        for (int i = 0; i < files.size(); i++)
        {
            FTPFile f = (FTPFile) files.get(i);
            String path = dir + f.getName();
            String url = "ftp://" + host + ":" + port + (path.startsWith("/") ? "" : "/") + path;
            Date modified = f.getTimestamp() == null ? null : f.getTimestamp().getTime();
            addRow(new Object[] { f.getName(), path, url, new Double(f.getSize()), modified,
                Boolean.valueOf(f.isDirectory()), f.isDirectory() ? "Directory" : "Normal", mode(f) });
        }
    }
}
