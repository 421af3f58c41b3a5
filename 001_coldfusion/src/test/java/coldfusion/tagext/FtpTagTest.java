/*
 * Drives the FTP tag against a local TestFtpServer that serves a temporary folder, checking both
 * the files on disk and the result map the tag stores in the page attribute "CFFTP". The ftp
 * helper gives every call the same connection name, host, credentials and port, so calls within a
 * test share the connection kept under "conn" until close removes it. Failures throw by default;
 * with stoponerror false they are reported through Succeeded, ErrorCode and ErrorText instead.
 */
package coldfusion.tagext;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.filter.FusionContext;
import coldfusion.sql.QueryTable;
import coldfusion.tagext.net.FtpTag;
import coldfusion.testsupport.Http;
import coldfusion.testsupport.TestFtpServer;
import coldfusion.testsupport.Tags;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import javax.servlet.jsp.PageContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** cfftp against an FTP server on 127.0.0.1. */
class FtpTagTest
{
    @AfterEach
    void unbind()
    {
        FusionContext.unbind(null);
    }

    /**
     * Reads attrs as name/value pairs, applied after the common settings, so a "password" pair
     * overrides the default; "passive" ignores its value and turns passive mode on, and an unknown
     * name throws IllegalArgumentException. Returns the CFFTP map left in the page context after
     * the run, which each later call replaces.
     */
    private static Map ftp(PageContext pc, int port, String action, String... attrs) throws Exception
    {
        FtpTag tag = new FtpTag();
        tag.setPageContext(pc);
        tag.setAction(action);
        tag.setConnection("conn");
        tag.setServer("127.0.0.1");
        tag.setPort(port);
        tag.setUsername("alice");
        tag.setPassword("secret");
        for (int i = 0; i < attrs.length; i += 2)
        {
            switch (attrs[i])
            {
                case "directory": tag.setDirectory(attrs[i + 1]); break;
                case "name": tag.setName(attrs[i + 1]); break;
                case "localfile": tag.setLocalfile(attrs[i + 1]); break;
                case "remotefile": tag.setRemotefile(attrs[i + 1]); break;
                case "existing": tag.setExisting(attrs[i + 1]); break;
                case "new": tag.setNew(attrs[i + 1]); break;
                case "item": tag.setItem(attrs[i + 1]); break;
                case "password": tag.setPassword(attrs[i + 1]); break;
                case "passive": tag.setPassive(true); break;
                case "stoponerror": tag.setStoponerror(Boolean.parseBoolean(attrs[i + 1])); break;
                default: throw new IllegalArgumentException(attrs[i]);
            }
        }
        Tags.run(tag, null, pc, null);
        return (Map) pc.getAttribute("CFFTP");
    }

    @Test
    void openListPutGetRenameRemoveClose() throws Exception
    {
        File serverRoot = Files.createTempDirectory("ftproot").toFile();
        Files.writeString(new File(serverRoot, "hello.txt").toPath(), "hello ftp");
        File local = Files.createTempDirectory("ftplocal").toFile();
        File upload = new File(local, "up.txt");
        Files.writeString(upload.toPath(), "uploaded");
        try (TestFtpServer server = new TestFtpServer(serverRoot, "alice", "secret"))
        {
            int port = server.getPort();
            // The page lives in the local temp folder; every ftp call below shares this page
            // context and so the connection stored in it.
            PageContext pc = new Http().context(new File(local, "page.cfm").getPath()).pageContext;
            assertEquals(Boolean.TRUE, ftp(pc, port, "open").get("Succeeded"));

            // listdir stores a query named "files" with name and isDirectory columns; the server
            // root holds only hello.txt, so one row comes back.
            assertEquals(Boolean.TRUE, ftp(pc, port, "listdir", "directory", "/", "name", "files", "passive", "").get("Succeeded"));
            QueryTable files = (QueryTable) pc.getAttribute("files");
            assertEquals(1, files.getRowCount());
            // beforeFirst followed by next positions the query on its first row.
            files.beforeFirst();
            files.next();
            assertEquals("hello.txt", files.getObject("name"));
            assertEquals(Boolean.FALSE, files.getObject("isDirectory"));

            assertEquals(Boolean.TRUE, ftp(pc, port, "putfile", "localfile", upload.getPath(), "remotefile", "/up.txt").get("Succeeded"));
            assertEquals("uploaded", Files.readString(new File(serverRoot, "up.txt").toPath()));

            File got = new File(local, "got.txt");
            assertEquals(Boolean.TRUE, ftp(pc, port, "getfile", "localfile", got.getPath(), "remotefile", "/hello.txt").get("Succeeded"));
            assertEquals("hello ftp", Files.readString(got.toPath()));

            assertEquals(Boolean.TRUE, ftp(pc, port, "rename", "existing", "/up.txt", "new", "/moved.txt").get("Succeeded"));
            assertTrue(new File(serverRoot, "moved.txt").exists());
            assertEquals(Boolean.TRUE, ftp(pc, port, "remove", "item", "/moved.txt").get("Succeeded"));
            assertFalse(new File(serverRoot, "moved.txt").exists());

            // With stoponerror at its default, removing a missing file throws
            // FtpOperationException whose Cause starts with the server's FTP reply code 450.
            FtpTag.FtpOperationException stop = assertThrows(FtpTag.FtpOperationException.class,
                () -> ftp(pc, port, "remove", "item", "/nothing.txt"));
            assertTrue(stop.Cause.startsWith("450"), stop.Cause);
            // The same failure with stoponerror false returns normally, and the reply code is
            // given as an Integer in ErrorCode.
            Map failed = ftp(pc, port, "remove", "item", "/nothing.txt", "stoponerror", "false");
            assertEquals(Boolean.FALSE, failed.get("Succeeded"));
            assertEquals(Integer.valueOf(450), failed.get("ErrorCode"));

            ftp(pc, port, "close");
            // Closing removes the connection attribute "conn" from the page context.
            assertNull(pc.getAttribute("conn"));
        }
    }

    @Test
    void wrongPasswordAndUnreachableServer() throws Exception
    {
        File serverRoot = Files.createTempDirectory("ftproot").toFile();
        try (TestFtpServer server = new TestFtpServer(serverRoot, "alice", "secret"))
        {
            PageContext pc = new Http().context(new File(serverRoot, "page.cfm").getPath()).pageContext;
            // A bad password gets FTP reply 530 in ErrorText; with no login, no "files" query is
            // set.
            Map r = ftp(pc, server.getPort(), "listdir", "directory", "/", "name", "files", "password", "wrong", "stoponerror", "false");
            assertEquals(Boolean.FALSE, r.get("Succeeded"));
            assertTrue(r.get("ErrorText").toString().startsWith("530"), r.toString());
            assertNull(pc.getAttribute("files"), "nothing is listed without a login");
            // Without stoponerror false, the same login failure throws FtpConnectionException
            // instead.
            assertThrows(FtpTag.FtpConnectionException.class,
                () -> ftp(pc, server.getPort(), "listdir", "directory", "/", "name", "files", "password", "wrong"));
        }
        int closedPort;
        // Binding to port 0 takes a free port; the socket is closed when the try ends, so nothing
        // listens there and the connection attempt fails.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")))
        {
            closedPort = s.getLocalPort();
        }
        PageContext pc = new Http().context("/tmp/page.cfm").pageContext;
        assertThrows(FtpTag.FtpConnectionException.class, () -> ftp(pc, closedPort, "open", "stoponerror", "true"));
    }
}
