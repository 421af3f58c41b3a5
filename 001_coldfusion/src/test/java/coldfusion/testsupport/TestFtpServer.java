/*
 * Starts an embedded Apache FtpServer on loopback for tests, with one user who may write under the
 * given home folder. getPort reads the port that the listener actually bound after start, and
 * close stops the server.
 */
package coldfusion.testsupport;

import java.io.File;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/** Apache FtpServer on 127.0.0.1 and a free port, with one user whose home is the given folder. */
public final class TestFtpServer implements AutoCloseable
{
    private final FtpServer server;
    private final ListenerFactory listener = new ListenerFactory();

    public TestFtpServer(File home, String user, String password) throws Exception
    {
        FtpServerFactory factory = new FtpServerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port, so the real number is known only once the
        // server has started.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(password);
        u.setHomeDirectory(home.getAbsolutePath());
        // WritePermission is the only authority given to the user.
        u.setAuthorities(List.of(new WritePermission()));
        // The user is saved into this factory-made user manager, which the server uses to check
        // logins.
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(u);
        server = factory.createServer();
        server.start();
    }

    public int getPort()
    {
        // The cast reaches the bound listener named default, which reports the port chosen for the
        // requested port 0.
        return ((org.apache.ftpserver.impl.DefaultFtpServer) server).getListener("default").getPort();
    }

    public void close()
    {
        server.stop();
    }
}
