package coldfusion.testsupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A small FTP server on 127.0.0.1 for tests: one user, a root folder, active (PORT) and passive
 * (PASV) data connections, and the commands a client needs to list, get, put, rename, remove
 * and make folders.
 */
public final class LocalFtpServer implements AutoCloseable
{
    private final ServerSocket control;
    private final File root;
    private final String user;
    private final String password;

    public LocalFtpServer(File root, String user, String password) throws Exception
    {
        this.root = root;
        this.user = user;
        this.password = password;
        this.control = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "test-ftp");
        t.setDaemon(true);
        t.start();
    }

    public int getPort()
    {
        return control.getLocalPort();
    }

    public void close() throws Exception
    {
        control.close();
    }

    private void acceptLoop()
    {
        while (!control.isClosed())
        {
            try
            {
                Socket s = control.accept();
                Thread t = new Thread(() -> session(s), "test-ftp-session");
                t.setDaemon(true);
                t.start();
            }
            catch (Exception e)
            {
                return;
            }
        }
    }

    private void session(Socket s)
    {
        try (Socket sock = s)
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), "UTF-8"));
            PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(sock.getOutputStream(), "UTF-8"), true);
            reply(out, "220 test server ready");
            String givenUser = null;
            boolean loggedIn = false;
            String cwd = "/";
            String renameFrom = null;
            String activeHost = null;
            int activePort = 0;
            ServerSocket passive = null;
            String line;
            while ((line = in.readLine()) != null)
            {
                int sp = line.indexOf(' ');
                String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase(Locale.ROOT);
                String arg = sp < 0 ? "" : line.substring(sp + 1);
                if (cmd.equals("USER")) { givenUser = arg; reply(out, "331 password please"); continue; }
                if (cmd.equals("PASS"))
                {
                    loggedIn = user.equals(givenUser) && password.equals(arg);
                    reply(out, loggedIn ? "230 logged in" : "530 login incorrect");
                    continue;
                }
                if (cmd.equals("QUIT")) { reply(out, "221 bye"); return; }
                if (!loggedIn) { reply(out, "530 not logged in"); continue; }
                File target = resolve(cwd, arg);
                switch (cmd)
                {
                    case "SYST": reply(out, "215 UNIX Type: L8"); break;
                    case "NOOP": case "TYPE": case "MODE": case "STRU": reply(out, "200 ok"); break;
                    case "PWD": reply(out, "257 \"" + cwd + "\" is the current directory"); break;
                    case "CWD":
                        if (target.isDirectory()) { cwd = path(target); reply(out, "250 ok"); }
                        else reply(out, "550 no such directory");
                        break;
                    case "MKD": reply(out, target.mkdir() ? "257 \"" + path(target) + "\" created" : "550 cannot create"); break;
                    case "RMD": reply(out, target.isDirectory() && target.delete() ? "250 removed" : "550 cannot remove"); break;
                    case "DELE": reply(out, target.isFile() && target.delete() ? "250 deleted" : "550 no such file"); break;
                    case "RNFR":
                        if (target.exists()) { renameFrom = path(target); reply(out, "350 ready for RNTO"); }
                        else reply(out, "550 no such file");
                        break;
                    case "RNTO":
                        reply(out, renameFrom != null && resolve("/", renameFrom).renameTo(target) ? "250 renamed" : "550 rename failed");
                        renameFrom = null;
                        break;
                    case "PORT":
                    {
                        String[] p = arg.split(",");
                        activeHost = p[0] + "." + p[1] + "." + p[2] + "." + p[3];
                        activePort = Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]);
                        passive = null;
                        reply(out, "200 PORT ok");
                        break;
                    }
                    case "PASV":
                    {
                        passive = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
                        int port = passive.getLocalPort();
                        reply(out, "227 Entering Passive Mode (127,0,0,1," + (port / 256) + "," + (port % 256) + ")");
                        break;
                    }
                    case "LIST": case "NLST": case "RETR": case "STOR":
                    {
                        if (cmd.equals("RETR") && !target.isFile()) { reply(out, "550 no such file"); break; }
                        File listed = arg.startsWith("-") || arg.isEmpty() ? resolve(cwd, "") : target;
                        reply(out, "150 opening data connection");
                        try (Socket data = passive != null ? passive.accept() : new Socket(activeHost, activePort))
                        {
                            if (cmd.equals("RETR"))
                                copy(new FileInputStream(target), data.getOutputStream());
                            else if (cmd.equals("STOR"))
                                copy(data.getInputStream(), new FileOutputStream(target));
                            else
                            {
                                OutputStream os = data.getOutputStream();
                                File[] files = listed.isDirectory() ? listed.listFiles() : new File[] { listed };
                                for (File f : files == null ? new File[0] : files)
                                    os.write((cmd.equals("NLST") ? f.getName() : lsLine(f)).concat("\r\n").getBytes("UTF-8"));
                                os.flush();
                            }
                        }
                        if (passive != null) { passive.close(); passive = null; }
                        reply(out, "226 transfer complete");
                        break;
                    }
                    default: reply(out, "502 not implemented");
                }
            }
        }
        catch (Exception e)
        {
            // the client went away
        }
    }

    private static void reply(PrintWriter out, String text)
    {
        out.print(text + "\r\n");
        out.flush();
    }

    private File resolve(String cwd, String arg)
    {
        String p = arg.startsWith("/") ? arg : (cwd.endsWith("/") ? cwd : cwd + "/") + arg;
        return new File(root, p);
    }

    private String path(File f)
    {
        String r = root.getAbsoluteFile().toURI().normalize().getPath();
        String p = f.getAbsoluteFile().toURI().normalize().getPath();
        String rel = p.substring(r.length() - 1);
        if (rel.length() > 1 && rel.endsWith("/"))
            rel = rel.substring(0, rel.length() - 1);
        return rel;
    }

    private static String lsLine(File f)
    {
        String date = new SimpleDateFormat("MMM dd HH:mm", Locale.US).format(new Date(f.lastModified()));
        return (f.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--") + "   1 user     group " + String.format("%8d", f.length())
            + " " + date + " " + f.getName();
    }

    private static void copy(InputStream in, OutputStream out) throws Exception
    {
        try (InputStream i = in; OutputStream o = out)
        {
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) > 0)
                o.write(buf, 0, n);
        }
    }
}
