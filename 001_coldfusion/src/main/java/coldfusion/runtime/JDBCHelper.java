/*
 * Loads and saves a client's variables in two database tables reached through a named data source.
 * CDATA holds per-application data keyed by client id and application, and CGLOBAL holds data
 * shared across applications keyed by client id alone. Get and Store each open a connection, turn
 * off auto-commit when the driver supports transactions, take a named lock derived from the scope
 * key (read mode for Get, write mode for Store), delegate the SQL to _Get or _Store, and commit. A
 * failure rolls back, releases the lock, closes the connection and retries after a randomised
 * pause. After RETRY_ON_DEAD_LOCK_COUNT attempts it raises ClientScopeDBException instead.
 */
package coldfusion.runtime;

import coldfusion.log.Logger;
import coldfusion.server.LoggingService;
import coldfusion.server.ServiceFactory;
import coldfusion.sql.DataSrcImpl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;

final class JDBCHelper implements PersistenceHelperInterface
{
    /**
     * Data source name handed to DataSrcImpl on every attempt; set once by the constructor.
     */
    private String mDSName       = null;
    
    // CFID & CFTOKEN are stored in the DB as a concatenated string
    // this is the length of each CFID || CFTOKEN when space padded
    static final int CFID_FIELD_LENGTH = 64;
    
    // Number of time to attempt a transaction before giving up on
    // a deadlock
    static final int RETRY_ON_DEAD_LOCK_COUNT = 4;
    
    // Amount of time to wait after rolling back a transaction
    // before retrying it.
    static final int RETRY_INTERVAL = 250;
    
    // Milliseconds to wait for a lock before failing (one minute).
    private static final long LOCK_TIMEOUT = 60 * 1000;
        
    public JDBCHelper(String dsname)
    {
        mDSName = dsname;
    }
    
    private final Logger getLogger()
    {
        LoggingService s = ServiceFactory.getLoggingService();
        return s.getLogger(getClass().getName());
    }
    
    /**
     * Returns the scope built by _Get on the first attempt that succeeds; each attempt gets its
     * own connection, lock and cleanup.
     */
    public final ClientScope Get(NeoPageContext pageContext, ClientScopeKey key)
    {
		ClientScope retval = null;
        Connection DBConnection = null;
        boolean trans_supported = true;
              
        // Get and Store derive the same name from the key, so they contend on one lock per client;
        // keys with equal hash codes share a lock too.
        String lockName = Integer.toString(key.hashCode()) + "Client";

        // Loop to allow retries - ensures consistent view of data
        for (int retryCount = 0 ; retryCount < RETRY_ON_DEAD_LOCK_COUNT; retryCount++)
        {
            if (retryCount > 0)
            {
                ((org.apache.log4j.Category) getLogger()).info("client variable JDBC GET - retry " + retryCount);
            }
			// Tracks whether this attempt holds the lock, so the finally block releases only a
			// lock actually taken; a failure while connecting leaves it false.
			boolean lockObtained = false;
			try
			{
				try
				{
					DataSrcImpl ds = DataSrcImpl.getSqlProxy();
					ds.setDatasrc(mDSName);
					ds.validate();
					DBConnection = ds.getConnection();		
					// Without transaction support the reads run in auto-commit mode, and commit
					// and rollback are skipped.
					trans_supported = 
						DBConnection.getMetaData().supportsTransactions();
					
					if (trans_supported)
						DBConnection.setAutoCommit(false);

                    // Requested after the connection is open; a timeout or interrupt here enters
                    // the same retry path as a database error.
                    LockManager.get().requestNamedLock(lockName, true, LOCK_TIMEOUT);
					lockObtained = true;
					retval = _Get(pageContext, DBConnection, key);
                    
                    if (trans_supported)
                        DBConnection.commit();
						          
					// The finally block still runs on this return, releasing the lock and closing
					// the connection.
					return retval;							
				}
				catch (Exception e)
				{
					try 
					{
						if (trans_supported)
							DBConnection.rollback();
					}
					catch (Exception e2) {}
				
					((org.apache.log4j.Category) getLogger()).info(e.getMessage());
					// On the fourth failed attempt (index 3) the exception is wrapped and thrown
					// rather than retried.
					if (retryCount == RETRY_ON_DEAD_LOCK_COUNT - 1)
					{	
						((org.apache.log4j.Category) getLogger()).warn("Failed to load CLIENT variables from datasource " 
							+ mDSName + " - " + e.getMessage());
						throw new ClientScopeDBException(mDSName, e.toString());
					}
					else
					{
						try 
						{
						    // Example: Math.random() of 0.4 gives round(250 * 1.4) = 350 ms; the
						    // jitter spreads competing retries apart.
						    Thread.sleep(Math.round((RETRY_INTERVAL) * (1 + Math.random())));
						}
						catch (Exception e3) {}
					}
				}
            }
            finally
            {
				try
				{
					if ( lockObtained )
					{
						LockManager.get().releaseNamedLock(lockName, true);
					}
				}
				catch (Exception e) {}
				try
				{
					if (DBConnection != null)
						DBConnection.close();
				}
				catch (Exception e) {}
				// Cleared so the next attempt never reuses a connection already closed here.
				DBConnection = null;
            }
        }    
        return retval;
    }
    
	/**
	 * Reads the application row from CDATA and the global row from CGLOBAL for the padded client
	 * id, unpacks both, and merges them into one table for the new ClientScope.
	 */
	private ClientScope _Get(NeoPageContext pageContext, Connection DBConnection, ClientScopeKey key) throws Exception
    {
        ClientScope retval = null;
        String      CData = null;
        String      CGlobal = null;
        
        PreparedStatement ps = DBConnection.prepareStatement("select cfid,app,data from CDATA where cfid = ? and app = ?",
                                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                ResultSet.CONCUR_READ_ONLY);

        // The id column holds "CFID:CFTOKEN"; e.g. CFID "1200" and token "abc" give "1200:abc", 8
        // characters, then 56 spaces to reach 64.
        StringBuffer cfidBuffer = new StringBuffer(key.mCFID);
        cfidBuffer.append(':');
        cfidBuffer.append(key.mCFToken);

        StringBuffer appNameBuffer = new StringBuffer(key.mApplicationName);
        
        while ( cfidBuffer.length() < JDBCHelper.CFID_FIELD_LENGTH )
            cfidBuffer.append(' ');
        
        while ( appNameBuffer.length() < JDBCHelper.CFID_FIELD_LENGTH )
            appNameBuffer.append(' ');
            
        ps.setString(1, cfidBuffer.toString());
        ps.setString(2, appNameBuffer.toString());
        
        // Get the app ClientVariables for this CFID
        ResultSet dbResultSet = ps.executeQuery();

        // If several rows match, the last one read wins; with no rows CData stays null.
        while ( dbResultSet.next() ) 
            CData = dbResultSet.getString(3);

        dbResultSet.close();
        ps.close();
        
        // Get the global ClientVariables for this CFID
        ps = DBConnection.prepareStatement("select data from CGLOBAL where cfid = ?",
                                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                ResultSet.CONCUR_READ_ONLY);
        
        ps.setString(1, cfidBuffer.toString());
        
        dbResultSet = ps.executeQuery();

        while ( dbResultSet.next() )
		  CGlobal = dbResultSet.getString(1);

        dbResultSet.close();
        ps.close();
        
        Hashtable ClientData = ClientUtil.UnPack(CData);
        Hashtable ClientGlobal = ClientUtil.UnPack(CGlobal);
        
        // Fewer than five global entries is treated as a new or incomplete record, and the five
        // standard entries are written over whatever was there.
        if (ClientGlobal.size() < 5)
        {
    	    // Missing global variables: initialise them for a new client
    	    OleDateTime now = new OleDateTime(new Date());

        	ClientGlobal.put("timecreated", now);
			ClientGlobal.put("lastvisit", now);
			ClientGlobal.put("hitcount", new Integer(1));	
        	ClientGlobal.put("cfid", key.mCFID);
        	ClientGlobal.put("cftoken", key.mCFToken);
        }

        // Globals are copied over the application data, so a global entry replaces an application
        // entry of the same name.
        ClientData.putAll(ClientGlobal);
        
        retval = new ClientScope(pageContext, key, ClientData);
        // New only when neither table had a row for this client.
        retval.setIsNew(CData == null && CGlobal == null);

        return retval;
    }

	/**
	 * Converts a stored date to a JDBC Timestamp: strings go through CFPage.ParseDateTime,
	 * java.util.Date values are converted by their millisecond time, and any other type, or null,
	 * yields null.
	 */
	private final Timestamp EscapeJavaDate(Object o)
	{
		Timestamp retval = null;
		
		if (o instanceof String)
		{
			Date date = CFPage.ParseDateTime((String)o);
			retval = new Timestamp(date.getTime());
		}
		
		if (o instanceof Date)
		{
			retval = new Timestamp(((Date) o).getTime());
		}

		return retval;
	}

    /**
     * Uses the same connection, transaction, lock and retry handling as Get, but takes the named
     * lock for writing and returns nothing; _Store does the work.
     */
    public final void Store(NeoPageContext pageContext, ClientScope clientScope, boolean globalUpdateDisabled )
    {
        Connection DBConnection = null;
        boolean trans_supported = true;
        
        String lockName = Integer.toString(clientScope.getKey().hashCode()) + "Client";

        // Loop to allow retries - ensures consistent view of data
        for (int retryCount = 0 ; retryCount < RETRY_ON_DEAD_LOCK_COUNT; retryCount++)
        {
			if (retryCount > 0)
			{
                ((org.apache.log4j.Category) getLogger()).info("client variable JDBC STORE - retry " + retryCount);
			}

			boolean lockObtained = false;
			try
			{
				try
				{
					DataSrcImpl ds = DataSrcImpl.getSqlProxy();
					ds.setDatasrc(mDSName);
					ds.validate();
					DBConnection = ds.getConnection();
					trans_supported = 
						DBConnection.getMetaData().supportsTransactions();
					if (trans_supported)
					    DBConnection.setAutoCommit(false);
                        
                    LockManager.get().requestNamedLock(lockName, false, LOCK_TIMEOUT);
					lockObtained = true;
                    		
					_Store(pageContext, DBConnection, clientScope, globalUpdateDisabled);
					if (trans_supported)
						DBConnection.commit();
					return;
				}
				catch (Exception e)
				{
					((org.apache.log4j.Category) getLogger()).info(e.getMessage());
					try
					{
						if (trans_supported)
							DBConnection.rollback();
					}
					catch (Exception e2) {}
				
					if (retryCount == RETRY_ON_DEAD_LOCK_COUNT - 1)
					{
						((org.apache.log4j.Category) getLogger()).warn("Failed to store CLIENT variables to datasource " 
							+ mDSName + " - " + e.getMessage());
						// Unlike Get, which passes e.toString(), only the message goes into the
						// exception here.
						throw new ClientScopeDBException(mDSName, e.getMessage());
					}
					else
					{
						try 
						{
							Thread.sleep(Math.round((JDBCHelper.RETRY_INTERVAL) * (1 + Math.random())));
						}
						catch (Exception threadex)  {}
					}
				}
            }
            finally
            {
				try
				{				
					if ( lockObtained )
						LockManager.get().releaseNamedLock(lockName, false);
                }
                catch (Exception e) {}
				try
				{
					if (DBConnection != null)
						DBConnection.close();
				}
				catch (Exception e) {}
				DBConnection = null;
            }
        }
    }

	/**
	 * Builds the same padded keys as _Get and decides which rows to write. A dirty scope writes
	 * both the application and global rows. A clean scope writes only the global row, and only
	 * when global updates are not disabled.
	 */
	private void _Store
 (NeoPageContext pageContext, Connection DBConnection, ClientScope clientScope, boolean globalUpdateDisabled )
	throws Exception
	{
            ClientScopeKey key = clientScope.getKey();
            StringBuffer cfidBuffer = new StringBuffer(key.mCFID);
            cfidBuffer.append(':');
            cfidBuffer.append(key.mCFToken);

            StringBuffer appNameBuffer = new StringBuffer(key.mApplicationName);
        
            while ( cfidBuffer.length() < JDBCHelper.CFID_FIELD_LENGTH )
                cfidBuffer.append(' ');
        
            while ( appNameBuffer.length() < JDBCHelper.CFID_FIELD_LENGTH )
                appNameBuffer.append(' ');
                
            String CFID_PADDED   = cfidBuffer.toString();
            String APPNAME_PADDED = appNameBuffer.toString();
                
            if (clientScope.isDirty())
            {
                storeClientVars(DBConnection, clientScope, CFID_PADDED, APPNAME_PADDED);
            }
                
            if (!globalUpdateDisabled || clientScope.isDirty())
            {
                storeGlobalVars(DBConnection, CFID_PADDED, clientScope);
            }
	}


    /**
     * Packs the application variables and writes them to CDATA, inserting when no row matches the
     * padded id and application and updating otherwise.
     */
    private void storeClientVars(Connection DBConnection, 
                                    ClientScope clientScope, 
                                    String cfId, 
                                    String appName) throws SQLException
    {
        Hashtable ClientVars = clientScope.getClientVars();
        String clientStr = ClientUtil.Pack(ClientVars);
        // An empty pack is stored as one space, so the data column never receives an empty string.
        if (clientStr.length() == 0)
            clientStr = " ";
                
        DatabaseMetaData dbmd = DBConnection.getMetaData();
        dbmd.supportsSelectForUpdate();
                
        String query = "select cfid from CDATA where cfid = ? and app = ?";
                    
        PreparedStatement ps = DBConnection.prepareStatement(query);
                
        // Get the cdata
        ps.setString(1, cfId);
        ps.setString(2, appName);
        ResultSet dbResultSet = ps.executeQuery();
        boolean RowExist = false, RowUpdated = false;
                
        if (dbResultSet.next())
            RowExist = true;

        dbResultSet.close();
        ps.close();
                
        if (!RowExist)
        {
            // insert row
            ps = DBConnection.prepareStatement("insert into CDATA (cfid,app,data) values (?,?,?)");
            ps.setString(1, cfId);
            ps.setString(2, appName);
            ps.setString(3, clientStr);
            ps.execute();
            ps.close();
        }
        else if (!RowUpdated)
        {
            ps = DBConnection.prepareStatement("update CDATA set data = ? where cfid = ? and app = ?");
            ps.setString(1, clientStr);
            ps.setString(2, cfId);
            ps.setString(3, appName);
            ps.execute();
            ps.close();
        }
    }

    /**
     * Applies the same select-then-insert-or-update pattern to CGLOBAL, keyed by client id alone.
     * It also copies the "lastvisit" entry into lvisit, which becomes null when that entry is
     * missing or is neither a String nor a Date.
     */
    private void storeGlobalVars(Connection DBConnection, String CFID_PADDED, ClientScope clientScope) throws SQLException
    {
        Hashtable globalVars = clientScope.getGlobalVars();
                
        String globalStr = ClientUtil.Pack(globalVars);
        if (globalStr.length() == 0)
            globalStr = " ";
                
        // Get the global ClientVariables for this CFID
        ResultSet dbResultSet;
        PreparedStatement ps;
                
        DatabaseMetaData dbmd = DBConnection.getMetaData();
        dbmd.supportsSelectForUpdate();
                
        String query = "select cfid from CGLOBAL where cfid = ?";

        ps = DBConnection.prepareStatement(query);
        ps.setString(1, CFID_PADDED);
        dbResultSet = ps.executeQuery();
                
        boolean RowExist = false, RowUpdated = false;

        if (dbResultSet.next())
            RowExist = true;
                
        dbResultSet.close();
        ps.close();
                
        if (!RowExist) 
        {   
            // insert row
            ps = DBConnection.prepareStatement("insert into CGLOBAL (cfid,data,lvisit) values (?,?,?)");
            ps.setString(1, CFID_PADDED);
            ps.setString(2, globalStr);
            ps.setTimestamp(3, EscapeJavaDate(globalVars.get("lastvisit")));
            ps.executeUpdate();
            ps.close();
        }
        else if (!RowUpdated)
        {
            ps = DBConnection.prepareStatement("update CGLOBAL set data =?,lvisit =? where cfid =?");
            ps.setString(1, globalStr);
            ps.setTimestamp(2, EscapeJavaDate(globalVars.get("lastvisit")));
            ps.setString(3, CFID_PADDED);
            ps.executeUpdate();
            ps.close();
        }
    }
}
