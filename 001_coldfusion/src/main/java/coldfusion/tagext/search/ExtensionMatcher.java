package coldfusion.tagext.search;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the files of a folder whose extensions are in a list (".htm, .html"); "*.*" or "*"
 * takes every file, and "." takes files without an extension.
 */
public class ExtensionMatcher
{
    private final List extensions = new ArrayList();
    private boolean all;

    public ExtensionMatcher(String list)
    {
        if (list == null)
            list = ".htm, .html, .cfm, .cfml, .dbm, .dbml";
        String[] parts = list.split(",");
        for (int i = 0; i < parts.length; i++)
        {
            String e = parts[i].trim().toLowerCase();
            if (e.equals("*.*") || e.equals("*"))
                all = true;
            else if (e.startsWith("*."))
                extensions.add(e.substring(1));
            else if (e.length() > 0)
                extensions.add(e.startsWith(".") ? e : "." + e);
        }
    }

    public boolean matches(File f)
    {
        if (all)
            return true;
        String name = f.getName().toLowerCase();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "." : name.substring(dot);
        return extensions.contains(ext);
    }

    /** Adds the matching files of dir (and of its subfolders when recurse) to list. */
    public void getFiles(ArrayList list, File dir, boolean recurse)
    {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        java.util.Arrays.sort(files);
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isDirectory())
            {
                if (recurse)
                    getFiles(list, files[i], true);
            }
            else if (matches(files[i]))
                list.add(files[i]);
        }
    }
}
