package coldfusion.tagext.net;

import coldfusion.runtime.ApplicationException;
import coldfusion.runtime.RequestMonitor;
import coldfusion.runtime.RequestTimedOutException;
import coldfusion.runtime.Struct;
import coldfusion.tagext.GenericTag;
import coldfusion.tagext.GenericTagPermission;
import coldfusion.util.RB;
import coldfusion.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.Permission;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.net.ftp.DefaultFTPFileListParser;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.parser.NTFTPEntryParser;
import org.apache.commons.net.ftp.parser.OS2FTPEntryParser;
import org.apache.commons.net.ftp.parser.VMSFTPEntryParser;

/**
 * <P>
 * The &lt;cfftp&gt; tag allows you to perform FTP actions. ColdFusion
 * dynamically loads all of the information you supply into an internal,
 * in-memory, query object. You can then use the cfoutput and cfloop tags to
 * access individual records.
 * </P>
 */
public class FtpTag extends GenericTag {

    // Permission for the cfftp tag
    private static final GenericTagPermission tp = new GenericTagPermission("cfftp");

    // Static constants for the FtpTag
    private static final int DEF_TIMEOUT = 30000;
    private static final int DEF_PORT = 21;
    private static final int DEF_RETRY = 1;
    private static final String DEF_EXT_LIST = "txt;htm;html;cfm;cfml;shtm;shtml;css;asp;asa";
    private static final String DEF_TRANSFER_MODE = "auto";

    // Private member variables for this tag
    private String mAction = null;
    private String mUsername = null;
    private String mPassword = null;
    private String mServer = null;
    private int mTimeout = DEF_TIMEOUT;
    private int mPort = DEF_PORT;
    private String mConnectionName = null;
    private String mProxyServer = null;
    private String mProxyBypass = null;
    private int mRetryCount = DEF_RETRY;
    private boolean mStopOnError = true;
    private boolean mPassive = false;
    private String mName = null;
    private String mAsciiExtensionList = DEF_EXT_LIST;
    private String mTransfermode = DEF_TRANSFER_MODE;
    private boolean mFailifexists = true;
    private String mDirectory = null;
    private String mLocalFile = null;
    private String mRemoteFile = null;
    private String mItem = null;
    private String mExistingName = null;
    private String mNewName = null;

    // Connection and result state
    private FTPClient mConnection = null;
    private boolean debug = false;
    private String result = "CFFTP";
    private long startTime = 0;

    // get the default character encoding
    private static String DEFAULT_CHARSET = System.getProperty("file.encoding");

    /**
     * Get the Permission for this tag instance
     *
     * @return Returns the Permission object for the cfftp tag.
     */
    protected Permission getPermission() {
        return tp;
    }

    /**
     * <P>
     * Set the value of the action attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The action attribute passed to the &lt;cfftp&gt; tag
     */
    public void setAction(String o) {
        mAction = o;
        return;
    }

    /**
     * <P>
     * Get the value of the action attribute for the &lt;cfftp&gt; tag.
     * </P>
     */
    public String getAction() {
        return (mAction);
    }

    /**
     * <P>
     * Set the value of the username attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The username to use when connecting.
     */
    public void setUsername(String o) {
        mUsername = o;
        return;
    }

    /**
     * <P>
     * Get the value of the username attribute for the &lt;cfftp&gt; tag.
     * </P>
     */
    public String getUsername() {
        return (mUsername);
    }

    /**
     * <P>
     * Set the value of the password attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The password to use when connecting.
     */
    public void setPassword(String o) {
        mPassword = o;
        return;
    }

    /**
     * <P>
     * Get the value of the password attribute for the &lt;cfftp&gt; tag.
     * </P>
     */
    protected String getPassword() {
        return (mPassword);
    }

    /**
     * <P>
     * Set the value of the server attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The server to which the connection needs to be made.
     */
    public void setServer(String o) {
        mServer = o;
        return;
    }

    /**
     * <P>
     * Get the value of the server attribute for the &lt;cfftp&gt; tag.
     * </P>
     */
    public String getServer() {
        return (mServer);
    }

    /**
     * <P>
     * Set the value of the timeout attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param t
     *            Timeout attribute value.
     */
    public void setTimeout(int t) {
        mTimeout = t * 1000;
        return;
    }

    /**
     * <P>
     * Get the value of the timeout attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     */
    public long getTimeout() {
        return (mTimeout);
    }

    /**
     * <P>
     * Set the value of the port attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The integer value for the port attribute.
     */
    public void setPort(int o) {
        mPort = o;
    }

    /**
     * <P>
     * Get the value of the port attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     */
    public int getPort() {
        return (mPort);
    }

    /**
     * <P>
     * Set the connection attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The connection attribute passed to the &lt;cfftp&gt; tag
     */
    public void setConnection(String o) {
        mConnectionName = o;
        return;
    }

    /**
     * <P>
     * Set the proxyserver attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The proxyserver attribute passed to the &lt;cfftp&gt; tag
     */
    public void setProxyserver(String o) {
        mProxyServer = o;
        return;
    }

    /**
     * <P>
     * Get the Proxy Server hostname.
     * </P>
     *
     * @return A string object the Proxy Server hostname, or null if not
     *         provided.
     */
    public String getProxyserver() {
        return (mProxyServer);
    }

    /**
     * <P>
     * Set the proxybypass attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The proxybypass attribute passed to the &lt;cfftp&gt; tag
     */
    public void setProxybypass(String o) {
        mProxyBypass = o;
        return;
    }

    /**
     * <P>
     * Get the Proxy Server domain bypass list, if any.
     * </P>
     *
     * @return A string object containing the Proxy Bypass List, or null if not
     *         provided.
     */
    public String getProxybypass() {
        return (mProxyBypass);
    }

    /**
     * <P>
     * Set the value of the retrycount attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param i
     *            The retrycount attribute passed to the &lt;cfftp&gt; tag
     */
    public void setRetrycount(int i) {
        mRetryCount = i;
        return;
    }

    /**
     * <P>
     * Get the value of the retrycount attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     */
    public int getRetrycount() {
        return (mRetryCount);
    }

    /**
     * <P>
     * Set the stoponerror attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The stoponerror attribute passed to the &lt;cfftp&gt; tag
     */
    public void setStoponerror(boolean o) {
        mStopOnError = o;
        return;
    }

    /**
     * <P>
     * Get the value of the stoponerror attribute for the &lt;cfftp&gt; tag.
     * </P>
     */
    public boolean isStoponerror() {
        return (mStopOnError);
    }

    /**
     * <P>
     * Set the passive attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The passive attribute passed to the &lt;cfftp&gt; tag
     */
    public void setPassive(boolean o) {
        mPassive = o;
    }

    /**
     * <P>
     * Get the passive attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @return The passive attribute value.
     */
    public boolean getPassive() {
        return (mPassive);
    }

    /**
     * <P>
     * Set the name attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The name attribute passed to the &lt;cfftp&gt; tag
     */
    public void setName(String o) {
        mName = o;
        return;
    }

    /**
     * <P>
     * Get the name attribute.
     * </P>
     *
     * @return A string object of the name attribute.
     */
    public String getName() {
        return (mName);
    }

    /**
     * <P>
     * Set the asciiextensionlist attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The asciiextensionlist attribute passed to the &lt;cfftp&gt;
     *            tag
     */
    public void setAsciiextensionlist(String o) {
        mAsciiExtensionList = o;
        return;
    }

    /**
     * <P>
     * Get the value of the asciiextensionlist attribute for the &lt;cfftp&gt;
     * tag.
     * </P>
     */
    public String getAsciiextensionlist() {
        return (mAsciiExtensionList);
    }

    /**
     * <P>
     * Set the transfermode attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The transfermode attribute passed to the &lt;cfftp&gt; tag
     */
    public void setTransfermode(String o) {
        mTransfermode = o;
        return;
    }

    /**
     * <P>
     * Get the transfermode attribute.
     * </P>
     *
     * @return A string object of the transfermode attribute.
     */
    public String getTransfermode() {
        return (mTransfermode);
    }

    /**
     * <P>
     * Set the failifexists attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The failifexists attribute passed to the &lt;cfftp&gt; tag
     */
    public void setFailifexists(boolean o) {
        mFailifexists = o;
        return;
    }

    /**
     * <P>
     * Get the value of the failifexists attribute for the &lt;cfftp&gt; tag.
     * </P>
     */
    public boolean isFailifexists() {
        return (mFailifexists);
    }

    /**
     * <P>
     * Set the directory attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The directory attribute passed to the &lt;cfftp&gt; tag
     */
    public void setDirectory(String o) {
        mDirectory = o;
        return;
    }

    /**
     * <P>
     * Get the directory attribute.
     * </P>
     *
     * @return A string object of the directory attribute.
     */
    public String getDirectory() {
        return (mDirectory);
    }

    /**
     * <P>
     * Set the localfile attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The localfile attribute passed to the &lt;cfftp&gt; tag
     */
    public void setLocalfile(String o) {
        mLocalFile = o;
        return;
    }

    /**
     * <P>
     * Get the value of the localfile attribute for the &lt;cfftp&gt; tag.
     * </P>
     */
    public String getLocalfile() {
        return (mLocalFile);
    }

    /**
     * <P>
     * Set the remotefile attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The remotefile attribute passed to the &lt;cfftp&gt; tag
     */
    public void setRemotefile(String o) {
        mRemoteFile = o;
        return;
    }

    /**
     * <P>
     * Get the remotefile attribute.
     * </P>
     *
     * @return A string object of the remotefile attribute.
     */
    public String getRemotefile() {
        return (mRemoteFile);
    }

    /**
     * <P>
     * Set the item attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The item attribute passed to the &lt;cfftp&gt; tag
     */
    public void setItem(String o) {
        mItem = o;
        return;
    }

    /**
     * <P>
     * Get the item attribute.
     * </P>
     *
     * @return A string object of the item attribute.
     */
    public String getItem() {
        return (mItem);
    }

    /**
     * <P>
     * Set the existing attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The existing attribute passed to the &lt;cfftp&gt; tag
     */
    public void setExisting(String o) {
        mExistingName = o;
        return;
    }

    /**
     * <P>
     * Get the existing attribute.
     * </P>
     *
     * @return A string object of the existing attribute.
     */
    public String getExisting() {
        return (mExistingName);
    }

    /**
     * <P>
     * Set the new attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param o
     *            The new attribute passed to the &lt;cfftp&gt; tag
     */
    public void setNew(String o) {
        mNewName = o;
        return;
    }

    /**
     * <P>
     * Get the new attribute.
     * </P>
     *
     * @return A string object of the new attribute.
     */
    public String getNew() {
        return (mNewName);
    }

    /**
     * <P>
     * Set the value of the debug attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param b
     *            The debug attribute passed to the &lt;cfftp&gt; tag
     */
    public void setDebug(boolean b) {
        debug = b;
        return;
    }

    /**
     * <P>
     * Get the value of the debug attribute for the &lt;cfftp&gt; tag.
     * </P>
     */
    public boolean isDebug() {
        return (debug);
    }

    /**
     * <P>
     * Set the value of the result attribute for the &lt;cfftp&gt; tag.
     * </P>
     *
     * @param s
     *            The result attribute passed to the &lt;cfftp&gt; tag
     */
    public void setResult(String s) {
        result = s;
        return;
    }

    /**
     * <P>
     * Get the time elapsed since the tag started, in milliseconds.
     * </P>
     */
    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Resets all these attributes to their default values
     */
    public void release() {
        mAction = null;
        mUsername = null;
        mPassword = null;
        mServer = null;
        mTimeout = DEF_TIMEOUT;
        mPort = DEF_PORT;
        mConnectionName = null;
        mProxyServer = null;
        mProxyBypass = null;
        mRetryCount = DEF_RETRY;
        mStopOnError = true;
        mPassive = false;
        mName = null;
        mAsciiExtensionList = DEF_EXT_LIST;
        mTransfermode = DEF_TRANSFER_MODE;
        mFailifexists = true;
        mDirectory = null;
        mLocalFile = null;
        mRemoteFile = null;
        mItem = null;
        mExistingName = null;
        mNewName = null;
        debug = false;
        result = "CFFTP";
        startTime = 0;
        // Clearing every attribute back to its default matters because tag handlers may be pooled;
        // a value left over would leak into the next use of this handler.
        super.release();
    }

    // Private helper methods used for cfftp tag

    /**
     * Sets the results for the cfftp tag when a complex structure is not needed
     * to be returned.
     *
     * @param success
     *            true if the cfftp tag was successful, false otherwise.
     * @param conn
     *            A FTPClient object used for this FTP session.
     */
    private void setFtpTagResult(boolean success, FTPClient conn) {
        Struct r = new Struct();
        // The server's last reply fills both ReturnValue and ErrorText. A null reply becomes an
        // empty string so the struct never holds null.
        String ErrorText = conn.getReplyString();
        ErrorText = (ErrorText == null) ? "" : ErrorText;
        r.put("Succeeded", success ? Boolean.TRUE : Boolean.FALSE);
        r.put("ReturnValue", ErrorText);
        r.put("ErrorCode", new Integer(conn.getReplyCode()));
        r.put("ErrorText", ErrorText);
        pageContext.setAttribute(result, (Object) r);
    }

    /**
     * Sets the results for the cfftp tag when a complex structure is not needed
     * to be returned.
     *
     * @param success
     *            true if the cfftp tag was successful, false otherwise.
     * @param conn
     *            A FTPClient object used for this FTP session.
     * @param ReturnValue
     *            the value to be returned as the value of the getCurrentDir,
     *            getCurrentURL and existsFile actions.
     */
    private void setFtpTagResult(boolean success, FTPClient conn, String ReturnValue) {
        Struct r = new Struct();
        String ErrorText = conn.getReplyString();
        ErrorText = (ErrorText == null) ? "" : ErrorText;
        r.put("Succeeded", success ? Boolean.TRUE : Boolean.FALSE);
        r.put("ReturnValue", ReturnValue);
        r.put("ErrorCode", new Integer(conn.getReplyCode()));
        r.put("ErrorText", ErrorText);
        pageContext.setAttribute(result, (Object) r);
    }

    /**
     * Sets the results for the cfftp tag when a complex structure is not needed
     * to be returned.
     *
     * @param success
     *            true if the cfftp tag was successful, false otherwise.
     * @param conn
     *            A FTPClient object used for this FTP session.
     * @param rc
     *            the value to be returned as the value of the existsDir action.
     */
    private void setFtpTagResult(boolean success, FTPClient conn, boolean rc) {
        Struct r = new Struct();
        String ErrorText = conn.getReplyString();
        ErrorText = (ErrorText == null) ? "" : ErrorText;
        r.put("Succeeded", success ? Boolean.TRUE : Boolean.FALSE);
        r.put("ReturnValue", new Boolean(rc));
        r.put("ErrorCode", new Integer(conn.getReplyCode()));
        r.put("ErrorText", ErrorText);
        pageContext.setAttribute(result, (Object) r);
    }

    /**
     * Sets the results for the cfftp tag when a complex structure is not needed
     * to be returned.
     *
     * @param success
     *            true if the cfftp tag was successful, false otherwise.
     * @param e
     *            The exception that was caught.
     */
    private void setFtpTagResult(boolean success, Throwable e) {
        Struct r = new Struct();
        r.put("Succeeded", success ? Boolean.TRUE : Boolean.FALSE);
        r.put("ReturnValue", success ? Boolean.TRUE : Boolean.FALSE);
        r.put("ErrorCode", success ? new Integer(0) : new Integer(-1));
        // An exception without a message falls back to its toString so that ErrorText is never
        // empty.
        if ((e.getLocalizedMessage() != null) && (e.getLocalizedMessage().length() > 0))
            r.put("ErrorText", e.getLocalizedMessage());
        else
            r.put("ErrorText", e.toString());
        pageContext.setAttribute(result, (Object) r);
    }

    /**
     * Sets the results for the cfftp tag when a complex structure is not needed
     * to be returned.
     *
     * @param success
     *            true if the cfftp tag was successful, false otherwise.
     * @param code
     *            The reply code from the FTP Connection.
     * @param str
     *            The reply string from the FTP Connection.
     */
    private void setFtpTagResult(boolean success, int code, String str) {
        Struct r = new Struct();
        r.put("Succeeded", success ? Boolean.TRUE : Boolean.FALSE);
        // ReturnValue joins the code and the text with a space; for example, 550 and "No such
        // file" give "550 No such file".
        r.put("ReturnValue", Integer.toString(code) + " " + str);
        r.put("ErrorCode", new Integer(code));
        r.put("ErrorText", str);
        pageContext.setAttribute(result, (Object) r);
    }

    /**
     * Checks for an error and aborts operation if necesary.
     *
     * @param ex
     *            An Exception occurred within the tag.
     */
    private void checkError(RuntimeException ex) {
        // With stoponerror on, the exception propagates and no result struct is written; otherwise
        // the failure goes into the result variable named by the result attribute.
        if (mStopOnError)
            throw ex;
        setFtpTagResult(false, ex);
    }

    /**
     * Checks for an error and aborts operation if necesary.
     *
     * @param FtpStatusCode
     *            The status code of the FTP operation.
     * @param FtpStatusString
     *            The status string of the FTP operation.
     */
    private void checkError(int FtpStatusCode, String FtpStatusString) {
        if (mStopOnError)
            throw new FtpOperationException(this, mAction, FtpStatusString);
        setFtpTagResult(false, FtpStatusCode, FtpStatusString);
    }

    /**
     * Get a FTP connection either from the page scopes or a new one. If new,
     * then connect and login to the FTP site.
     *
     * @return An open and ready to use FTP Connection.
     */
    private FTPClient getConnection() {
        FTPClient conn = null;

        if (mConnectionName != null) {

            // look up the named connection in the page scopes
            Object o = pageContext.findAttribute(mConnectionName);
            if (o instanceof FTPClient) {
                conn = (FTPClient) o;
            } else if (o != null && !"Open".equalsIgnoreCase(mAction)) {
                // the name refers to something other than a connection.
                // this error does not need to obey the stoponerror setting
                throw new FtpInvalidConnectionException(this, mConnectionName);
            }

            if (conn != null) { // if connection was found, check to see if
                // connection is still open
                if (!conn.isConnected()) {
                    pageContext.removeAttribute(mConnectionName);
                    conn = null;
                }
            }

            if (conn == null) { // no connection in pagescope
                // no connection exists yet with this name.
                // So we need username, password and server values
                if (mServer == null || mUsername == null || mPassword == null)
                    // connection name supplied is invalid
                    // this error does not need to obey the stoponerror setting
                    throw new FtpInvalidConnectionException(this, mConnectionName);
            }
        }

        if (conn == null) { // a new connection is needed
            if (mProxyServer != null) { // setup proxy, if needed/wanted
                // These are JVM-wide system properties, so a proxy set by one request stays in
                // effect for every later FTP use in the process. The tag's port is reused as the
                // proxy port.
                Properties prop = System.getProperties();
                prop.put("ftpProxySet", "true");
                prop.put("ftp.proxyHost", mProxyServer);
                prop.put("ftp.proxyPort", Integer.toString(mPort)); // use the port given for proxy
            }
            conn = new FTPClient();
            if (debug)
                conn.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out)));

            Exception lastException = null;

            try { // connect to FTP server ...
                conn.connect(mServer, mPort);
                int reply = conn.getReplyCode();
                String replystring = conn.getReplyString();
                // A non-2xx greeting closes the socket. With stoponerror off this only records the
                // reply and falls through to login on a disconnected client.
                if (!FTPReply.isPositiveCompletion(reply)) {
                    conn.disconnect();
                    if (mStopOnError)
                        throw new FtpConnectionException(this, new Exception(replystring));
                    setFtpTagResult(false, reply, replystring);
                }
            } catch (IOException e) {
                lastException = e;

                if (conn.isConnected()) {
                    try {
                        conn.disconnect();
                    } catch (IOException ex) {
                        /* nothing todo here */
                    }
                }
                FtpConnectionException fe = new FtpConnectionException(this, e);
                // With stoponerror off this records the failure and returns; lastException then
                // skips the login, but the unconnected client is still returned to doStartTag.
                checkError(fe);
            }

            if (lastException == null) { // so far no error
                try { // now login ...
                    // Each failed login is followed by a logout before the next try. mRetryCount
                    // is the total number of attempts: with the default of 1 only one login is
                    // made, and with 0 or less login is never called and no error is raised.
                    boolean loggedIn = false;
                    String loginReply = null;
                    for (int i = mRetryCount; i > 0 && !(loggedIn = conn.login(mUsername, mPassword)); --i) {
                        loginReply = conn.getReplyString();
                        conn.logout();
                    }
                    if (!loggedIn && mRetryCount > 0)
                        throw new IOException(loginReply);
                } catch (Exception e) {
                    if (conn.isConnected()) {
                        try {
                            conn.disconnect();
                        } catch (IOException ex) {
                            /* nothing to do here */
                        }
                        // This branch already records the failure and clears conn, so the check
                        // below runs again for the same exception; with stoponerror off the result
                        // is written twice.
                        if (mStopOnError)
                            throw new FtpConnectionException(this, e);
                        setFtpTagResult(false, e);
                        // A null connection makes doStartTag return SKIP_BODY at once, so only the
                        // result struct recorded here reaches the page.
                        conn = null;
                    }
                    if (mStopOnError)
                        throw new FtpConnectionException(this, e);
                    else
                        setFtpTagResult(false, e);
                }
            }
        }

        // Only connections opened under a name are stored, so they outlive this tag call;
        // anonymous connections are closed in doStartTag's finally block.
        if (mConnectionName != null && conn != null)
            pageContext.setAttribute(mConnectionName, (Object) conn);
        return conn;
    }

    /**
     * Sets the data timeout and the data connection mode for the connection.
     *
     * @param conn
     *            A FTPClient object used for this FTP session.
     */
    private void setConnectionProperty(FTPClient conn) {
        // The timeout attribute is given in seconds and stored in milliseconds; for example, 60
        // becomes 60000.
        conn.setDataTimeout(mTimeout);
        conn.setDataTimeout(mTimeout);
        // The mode is re-applied on every call because a named connection keeps whatever mode an
        // earlier tag set, and each tag may ask for a different passive setting.
        int mode = conn.getDataConnectionMode();
        if (mPassive && mode != FTPClient.PASSIVE_LOCAL_DATA_CONNECTION_MODE) {
            conn.enterLocalPassiveMode();
        }
        if (!mPassive && mode != FTPClient.ACTIVE_LOCAL_DATA_CONNECTION_MODE) {
            conn.enterLocalActiveMode();
        }
    }

    /**
     * Performs a disconnect the connection to the FTP site.
     *
     * @param conn
     *            A FTPClient object used for this FTP session.
     * @return true if operation was successful, false otherwise.
     * @throws IOException
     *             if an error occurs trying to perform the disconnect.
     */
    private boolean close(FTPClient conn) throws IOException {
        if (conn.isConnected()) {
            conn.quit();
            // quit is sent only while the socket is up. The named attribute is removed even when
            // the connection had already dropped, and the result always reports success.
            conn.disconnect();
        }
        if (mConnectionName != null)
            pageContext.removeAttribute(mConnectionName);
        setFtpTagResult(true, conn);
        return true;
    }

    /**
     * Changes an FTP working directory to a new one as specified.
     *
     * @param Directory
     *            The new working directory for FTP
     * @return true if operation was successful, false otherwise.
     * @throws IOException
     *             if an FTP I/O error occurs.
     */
    private boolean changeDir(String Directory) throws IOException {
        boolean rc = mConnection.changeWorkingDirectory(Directory);
        if (rc)
            setFtpTagResult(true, mConnection);
        else
            checkError(mConnection.getReplyCode(), mConnection.getReplyString());
        return rc;
    }

    /**
     * Creates a new directory on the FTP server
     *
     * @param Directory
     *            The directory to create
     * @return true if operation was successful, false otherwise.
     * @throws IOException
     *             if an FTP I/O error occurs.
     */
    private boolean createDir(String Directory) throws IOException {
        boolean rc = mConnection.makeDirectory(Directory);
        if (rc)
            setFtpTagResult(true, mConnection);
        else
            checkError(mConnection.getReplyCode(), mConnection.getReplyString());
        return rc;
    }

    /**
     * Creates a new query object and fills it with contents of working
     * directory.
     *
     * @param Directory
     *            The working directory for FTP to list files in
     * @param Name
     *            The name to assign to the newly created query object
     * @return always false.
     * @throws IOException
     *             if an FTP I/O error occurs.
     */
    private boolean listDir(String Directory, String Name) throws IOException {
        boolean rc = false;
        FtpTagTable results = new FtpTagTable();
        FTPFile[] files = listFiles(Directory);
        Vector FilesVec = new Vector();

        if (files != null) {
            for (int i = 0; i < files.length; ++i)
                if (files[i].getName().compareTo(".") != 0 && files[i].getName().compareTo("..") != 0)
                    FilesVec.add(files[i]);
            // The query receives the tag's directory attribute as given, not the charset-adjusted
            // path that was actually listed.
            results.populate(FilesVec, mDirectory, mUsername, mPassword, mConnection.getRemoteAddress().getHostName(), mPort);
            pageContext.setAttribute(Name, results);
            setFtpTagResult(true, mConnection);
        } else
            checkError(mConnection.getReplyCode(), mConnection.getReplyString());

        // This always returns false whatever the outcome; callers ignore the value.
        return rc;
    }

    /**
     * Removes a directory from the FTP server
     *
     * @param directory
     *            The directory to be removed from the server.
     * @return true if operation was successful, false otherwise.
     * @throws IOException
     *             if an FTP I/O error occurs.
     */
    private boolean removeDir(String directory) throws IOException {
        boolean rc = mConnection.removeDirectory(directory);
        if (rc)
            setFtpTagResult(true, mConnection);
        else
            checkError(mConnection.getReplyCode(), mConnection.getReplyString());
        return rc;
    }

    /**
     * Gets a file from the FTP server
     *
     * @return true if operation was successful, false otherwise.
     * @throws IOException
     *             if an FTP or file I/O error occurs.
     */
    private boolean getFile() throws IOException {
        // The watchdog thread starts before the local file check so a refused overwrite must stop
        // it explicitly; every return path calls killthread, otherwise the thread keeps polling
        // and would later disconnect a connection that may be reused under a connection name.
        FTPTimer timer = new FTPTimer(this, mTimeout, mConnection);
        timer.start();
        File f = new File(Utils.getFileFullPath(mLocalFile, pageContext));

        if (f.exists() && mFailifexists) {
            timer.killthread();
            // Reply code 18 is reported with the localized message in place of a server reply,
            // because the server is never contacted for this error.
            checkError(18, RB.getString(FtpTag.class, "FtpTag.LocalfileExists", mLocalFile));
            return false;
        }

        // The local file is opened and truncated before the transfer; if setFileType or the
        // retrieve throws an IOException, the stream stays open.
        FileOutputStream out = new FileOutputStream(f);
        mConnection.setFileType(getFileType(f));
        boolean rc = true;

        try {
            rc = mConnection.retrieveFile(adjustCharset(mRemoteFile), out);
            out.close();
            // The timer only measures idle time since the last reset, so resetting after the
            // transfer keeps a long but finished retrieve from being cut off before the result is
            // recorded.
            timer.reset();

            if (rc) {
                setFtpTagResult(true, mConnection);
                timer.killthread();
            } else {
                // A failed retrieve may leave a partial local file; it is deleted so that a retry
                // with failifexists=true does not refuse to overwrite it.
                f.delete();
                checkError(mConnection.getReplyCode(), mConnection.getReplyString());
                timer.killthread();
            }
        } catch (NullPointerException e) {
            // the timer disconnected the connection during the transfer
            if (mStopOnError) {
                throw new RequestTimedOutException("cfftp");
            }
            setFtpTagResult(false, new RequestTimedOutException("cfftp"));
        }
        return rc;
    }

    /**
     * Sends a file to the FTP server.
     *
     * @return true if operation was successful, false otherwise.
     * @throws IOException
     *             if an FTP or file I/O error occurs.
     */
    private boolean putFile() throws IOException {
        boolean rc = false;
        // Unlike getFile, the local path is used as given without resolving it against the page,
        // and there is no timer, so uploads are not cut off by the tag's timeout.
        File f = new File(mLocalFile);
        FileInputStream in = new FileInputStream(f);
        try {
            mConnection.setFileType(getFileType(f));
            rc = mConnection.storeFile(adjustCharset(mRemoteFile), in);
            if (rc)
                setFtpTagResult(true, mConnection);
            else
                checkError(mConnection.getReplyCode(), mConnection.getReplyString());
        } finally {
            try {
                in.close();
            } catch (IOException ioe) {
                /* dont_care */ }
        }
        return rc;
    }

    /**
     * Rename a file or directory on a FTP server
     *
     * @param ExistingName
     *            The name of the existing file or directory that needs to be
     *            renamed
     * @param NewName
     *            The new name for the existing file or directory
     * @return true if operation was successful, false otherwise.
     * @throws IOException
     *             if an FTP I/O error occurs.
     */
    private boolean rename(String ExistingName, String NewName) throws IOException {
        boolean rc = mConnection.rename(ExistingName, NewName);
        if (rc)
            setFtpTagResult(true, mConnection);
        else
            checkError(mConnection.getReplyCode(), mConnection.getReplyString());
        return rc;
    }

    /**
     * Removes a file from the FTP server
     *
     * @param item
     *            The file to be removed from the server
     * @return true if operation was successful, false otherwise.
     * @throws IOException
     *             if an FTP I/O error occurs.
     */
    private boolean remove(String item) throws IOException {
        boolean rc = mConnection.deleteFile(item);
        if (rc)
            setFtpTagResult(true, mConnection);
        else
            checkError(mConnection.getReplyCode(), mConnection.getReplyString());
        return rc;
    }

    /**
     * Get the current directory on FTP server
     *
     * @return true if operation was successful, false otherwise.
     * @throws IOException
     *             if an FTP I/O error occurs.
     */
    private boolean getCurrentDir() throws IOException {
        boolean rc = true;
        setFtpTagResult(true, mConnection, mConnection.printWorkingDirectory());
        return rc;
    }

    /**
     * Get the current URI on FTP server
     *
     * @return true if operation was successful, false otherwise.
     * @throws IOException
     *             if an FTP I/O error occurs.
     */
    private boolean getCurrentURL() throws IOException {
        boolean rc = true;

        StringBuffer buf = new StringBuffer("ftp://");
        buf.append(mConnection.getRemoteAddress().getHostName());
        String dir = mConnection.printWorkingDirectory();
        // construct the proper URL if working directory does
        // not already have a leading "/"
        // if it does have a "/", then it is an absolute path
        // which is what we want
        if (!dir.startsWith("/"))
            buf.append("/");
        buf.append(dir);
        setFtpTagResult(true, mConnection, buf.toString());
        return rc;
    }

    /**
     * Check to see if the directory exists on FTP server
     *
     * @param Directory
     *            the directory on the FTP server to check for existance
     * @return true if the directory exists, false otherwise
     * @throws IOException
     *             if an FTP I/O error occurs.
     */
    private boolean existsDir(String Directory) throws IOException {
        String currentDir = mConnection.printWorkingDirectory();
        boolean rc = mConnection.changeWorkingDirectory(Directory);
        // The probe works by entering the directory, so the previous working directory is restored
        // whether or not the change succeeded. The result of the restore is not checked.
        mConnection.changeWorkingDirectory(currentDir); // change directory back
        // to original one
        setFtpTagResult(rc, mConnection, rc);
        return rc;
    }

    /**
     * Check to see if the file exists on FTP server
     *
     * @param RemoteFile
     *            the file on the FTP server to check for existance
     * @return always true; the existence is stored in the tag result
     * @throws IOException
     *             if an FTP I/O error occurs.
     */
    private boolean existsFile(String RemoteFile) throws IOException {
        boolean rc = true;
        String ReturnValue = "False";
        FTPFile[] files = listFiles(RemoteFile);

        // Existence is decided by whether the listing is non-empty, so an empty remote directory
        // named here reads as "False". The value is the string "True" or "False", not a boolean.
        if (files != null && files.length != 0)
            ReturnValue = "True";
        setFtpTagResult(rc, mConnection, ReturnValue);
        return rc;
    }

    /**
     * Retrieve listing for the path (files, diretories, links) from the FTP
     * server
     *
     * @param RemoteFile
     *            remote path on FTP server
     * @return array of FTP file objects for path, null or empty array if none
     *         found
     * @throws IOException
     *             if an FTP I/O error occurs.
     */
    private FTPFile[] listFiles(String RemoteFile) throws IOException {
        // The default parser is tried first, then the NT, OS/2 and VMS formats, because an
        // unrecognized listing format parses to nothing. A directory that is really empty
        // therefore costs four LIST round trips.
        FTPFile[] files = mConnection.listFiles(new DefaultFTPFileListParser(), RemoteFile);
        if (files == null || files.length == 0) // if that parser returns
            // nothing, try the others
            files = mConnection.listFiles(new NTFTPEntryParser(), RemoteFile);
        if (files == null || files.length == 0)
            files = mConnection.listFiles(new OS2FTPEntryParser(), RemoteFile);
        if (files == null || files.length == 0)
            files = mConnection.listFiles(new VMSFTPEntryParser(), RemoteFile);
        return files;
    }

    /**
     * Re-reads the bytes of a string in the default charset as ISO-8859-1.
     *
     * @param s
     *            The String whose character needs to be adjusted.
     * @return The String with the adjusted charset, or the original one if
     *         the conversion fails.
     */
    private static String adjustCharset(String s) {
        try {
            return new String(s.getBytes(DEFAULT_CHARSET), "ISO-8859-1");
        } catch (Exception e) {
        }
        return s;
    }

    private void checkTimeout() throws RequestTimedOutException {
        if (RequestMonitor.isRequestTimedOut())
            throw new RequestTimedOutException(tagNameFromClass());
    }

    /**
     * <P>
     * Performs the given action on the FTP site.
     * </P>
     *
     */
    public int doStartTag() throws JspException {
        startTime = System.currentTimeMillis();
        // startTime is taken before connecting, so getElapsedTime includes connect and login time.
        mConnection = getConnection();

        // getConnection returns null only after the failure has been recorded with stoponerror
        // off, so the body is skipped with that result in place.
        if (mConnection == null) {
            return SKIP_BODY;
        }

        setConnectionProperty(mConnection);

        try {
            // check timeout
            checkTimeout();

            // List of available FTP Actions
            if ("Open".equalsIgnoreCase(mAction)) {
                if (mConnection.isConnected()) {
                    setFtpTagResult(true, mConnection);
                }
            } else if ("Close".equalsIgnoreCase(mAction))
                close(mConnection);
            else if ("ChangeDir".equalsIgnoreCase(mAction))
                changeDir(adjustCharset(mDirectory));
            else if ("CreateDir".equalsIgnoreCase(mAction))
                createDir(adjustCharset(mDirectory));
            else if ("ListDir".equalsIgnoreCase(mAction))
                listDir(adjustCharset(mDirectory), mName);
            else if ("GetFile".equalsIgnoreCase(mAction))
                getFile();
            else if ("PutFile".equalsIgnoreCase(mAction))
                putFile();
            else if ("Rename".equalsIgnoreCase(mAction))
                rename(adjustCharset(mExistingName), adjustCharset(mNewName));
            else if ("Remove".equalsIgnoreCase(mAction))
                remove(adjustCharset(mItem));
            else if ("RemoveDir".equalsIgnoreCase(mAction))
                removeDir(adjustCharset(mDirectory));
            else if ("GetCurrentDir".equalsIgnoreCase(mAction))
                getCurrentDir();
            else if ("GetCurrentURL".equalsIgnoreCase(mAction))
                getCurrentURL();
            else if ("ExistsDir".equalsIgnoreCase(mAction))
                existsDir(adjustCharset(mDirectory));
            else if ("ExistsFile".equalsIgnoreCase(mAction) || "Exists".equalsIgnoreCase(mAction)) {
                existsFile(adjustCharset(mRemoteFile));
            } else {
                // Any unknown action closes the connection. The Close check is always true here
                // because Close is handled above.
                if (!("Close".equalsIgnoreCase(mAction)))
                    close(mConnection);
            }
        } catch (IOException e3) {
            // IOExceptions from every action come through here; with stoponerror off they become a
            // failed result struct instead of an exception.
            checkError(new FtpOperationException(this, mAction, e3));
        } finally {
            // disconnect from server if no
            // connection was supplied
            if (mConnectionName == null) {
                try {
                    mConnection.disconnect();
                } catch (Exception dontCare) {
                }
            }
        }
        return SKIP_BODY;
    }

    private int getFileType(File file) {
        int res;
        if ("auto".equalsIgnoreCase(mTransfermode)) {
            String ext = getFileExtension(file);
            // This is a plain substring search, not a match on the list's semicolon-separated
            // entries. A file without an extension has "" as its extension, which is always found,
            // so it is sent as ASCII, as are partial matches such as "ht" or "ml".
            if (mAsciiExtensionList.indexOf(ext) == -1)
                res = FTP.BINARY_FILE_TYPE;
            else
                res = FTP.ASCII_FILE_TYPE;
        } else if ("binary".equalsIgnoreCase(mTransfermode))
            res = FTP.BINARY_FILE_TYPE;
        else if ("ascii".equalsIgnoreCase(mTransfermode))
            res = FTP.ASCII_FILE_TYPE;
        else
            res = FTP.ASCII_FILE_TYPE;
        return res;
    }

    private String getFileExtension(File file) {
        String filename = file.getName();
        int index = filename.lastIndexOf(".");
        if (index == -1)
            return "";
        else
            return filename.substring(index + 1);
    }

    /**
     * <P>
     * Watches a transfer and disconnects the connection if it takes too long.
     * </P>
     */
    static class FTPTimer extends Thread {
        private final FtpTag tag;
        private int m_elapsed;
        private int m_length;
        protected int m_rate;
        private boolean runThread;
        private FTPClient m_client;

        public FTPTimer(FtpTag tag, int length, FTPClient m_ftp) {
            this.tag = tag;
            m_rate = 100;
            runThread = true;
            m_length = length;
            m_elapsed = 0;
            m_client = m_ftp;
        }

        public synchronized void reset() {
            m_elapsed = 0;
        }

        public void run() {
            while (runThread) {
                try {
                    sleep(m_rate);
                } catch (InterruptedException ioe) {
                    // An interrupt skips the elapsed-time increment, so interrupting the thread
                    // never brings the timeout closer.
                    continue;
                }
                // reset runs on the request thread while this loop runs on the timer thread, so
                // both lock the timer to keep the elapsed counter consistent.
                synchronized (this) {
                    // Elapsed time counts in steps of m_rate milliseconds. With the default
                    // timeout of 30000 and a rate of 100, about 301 sleeps pass without a reset
                    // before timeout fires.
                    m_elapsed += m_rate;
                    if (m_elapsed > m_length)
                        timeout();
                }
            }
        }

        public void timeout() {
            try {
                tag.mConnection.disconnect();
                killthread();
                // This exception is swallowed by the catch below and never reaches the request
                // thread; the caller only notices the disconnect.
                throw new RequestTimedOutException("cfftp");
            } catch (Exception e) {
            }
        }

        public void killthread() {
            // runThread is not volatile and is not written under the lock, so the loop may run one
            // more sleep cycle after this call.
            runThread = false;
        }
    }

    /**
     * <P>
     * Represents an Invalid connection or connection name which is no longer
     * connected.
     * </P>
     */
    public static class FtpInvalidConnectionException extends ApplicationException {
        private final FtpTag tag;
        public String ConnectionName = null;

        FtpInvalidConnectionException(FtpTag tag, String conn) {
            this.tag = tag;
            ConnectionName = conn;
        }
    }

    /**
     * <P>
     * Represents an Error while trying to connect to the FTP site.
     * </P>
     */
    public static class FtpConnectionException extends ApplicationException {
        private final FtpTag tag;

        FtpConnectionException(FtpTag tag, Throwable ex) {
            super(ex);
            this.tag = tag;
        }
    }

    /**
     * <P>
     * Represents an Error with the attempted FTP action.
     * </P>
     */
    public static class FtpOperationException extends ApplicationException {
        private final FtpTag tag;
        public String Action;
        public String Cause;

        FtpOperationException(FtpTag tag, String action, String cause) {
            this.tag = tag;
            Action = action;
            Cause = cause;
        }

        FtpOperationException(FtpTag tag, String action, Throwable ex) {
            super(ex);
            this.tag = tag;
            Action = action;
            Cause = ex.getLocalizedMessage();
        }
    }
}
