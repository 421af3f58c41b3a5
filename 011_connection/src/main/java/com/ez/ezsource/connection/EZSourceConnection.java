package com.ez.ezsource.connection;

import com.ez.ezdao.api.DatabaseConnection;
import com.ez.ezdao.api.EZSourceDataType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Represent the data base connection
 * 
 */
public interface EZSourceConnection extends DatabaseConnection {

	/**
	 * Add a new listener receiving the connection event
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addListener(EZSourceConnectionListener listener);

	/**
	 * Remove a listener receiving the connection event
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public void removeListener(EZSourceConnectionListener listener);

	/**
	 * Return all available projects
	 * 
	 * @return array of strings representing the names of available projects
	 */
	public String[] getProjects();

	/**
	 * Open a given project by its name
	 * 
	 */
	public void openProject(final String projectName);
	
	/**
	 * Open a given project by its id
	 * 
	 */
	public void openProject(final java.util.UUID projectId);

	/**
	 * Close the currently open project
	 * 
	 */
	public void closeProject();
	
	/**
	 * opens a connection to this factory connection type
	 * 
	 */
	public void openConnection();

	/**
	 * closes a connection to this factory connection type
	 * 
	 */
	public void closeConnection();

	/**
	 * Add type into a file
	 * 
	 * @param fileName
	 *            the name of the file
	 * @param tag
	 *            the name of the type
	 * @param type
	 *            the type
	 */
	public void updateFileTag(final String fileName, final String tag, final ResourceTypeInfo type);
	
	/**
	 * Overload taking a ResourceType where the other one takes a ResourceTypeInfo.
	 */
	public void updateFileTag(final String fileName, final String tag, final ResourceType type);

	/**
	 * Run a RPC against the database
	 * 
	 * @param rpcName
	 *            the name of the RPC
	 * @param params
	 *            the parameter of the RPC
	 * @return the result set
	 */
	@Deprecated
	public String[][] execStoredProc(final String rpcName, final String[] params);
	
	@Deprecated
	public String[][] execStoredProc(final String rpcName, final String[] colNames, final List<EZSourceDataType> sqlTypes, final List<?> rowData);
	
	/**
	 * Return the opened project
	 * 
	 * @return the name of the project, null is no project is open
	 */
	public String getOpenedProject();
	
	/**
	 * @return information about the opened project
	 */
	public ProjectInfo getProjectInfo();
	
	/**
	 * Returns a boolean rather than throwing on failure; the timeout is a long whose unit is not
	 * fixed here.
	 */
	public boolean acquireProjectLock(LockType type, long timeout);
	
	public boolean acquireProjectLock(LockType type);
	
	public boolean releaseProjectLock();
	
	public LockType getProjectLockType();
	
	/**
	 * opContext is a plain int code; the overload taking a map also passes restInstance.
	 */
	public void setCurrentOperation(final int opContext);
	
	public void setCurrentOperation(final int opContext, final Map<String, String> restInstance);
	
	public void unsetCurrentOperation();
	
	/**
	 * Pairs with the setCurrentOperation overload that takes restInstance.
	 */
	public void unsetCurrentOperation(Map<String, String> restInstance);
	
	public boolean isOperationAllowed(final int opContext);
	
	public boolean isConnectionValid();

}
