package com.ez.ezdao.api;

import java.util.List;

/**
 * Basic database connection multiton interface.
 */
public interface DatabaseConnection
{

    /**
     * Execute SQL statement in blocking manner. Returns all result.
     * @param sqlStatement sql statement to execute
     * @return Table in form of array[rows][cols]
     */
    public String[][] executeSQL(String sqlStatement);

    /**
     * Execute SQL statement in blocking manner. Returns all result.<br><br>
     * <b>Be aware that fields should have trimmed length. Otherwise search criteria will be incorrect as
     * <code>string=string padded</code> won't return <code>true</code>.</b><br><br>
     * <i>If fields were trimmed trim fields in command text and trim fields in result.<br>
     * For second best option set SQL_SERVER: <tt>SET ANSI_PADDING OFF</tt></i>
     * @param sqlStatement SQL statement containing parameter placeholders (?). Must pass `fields` and `values` arguments.
     * @param fields Field data types used in `values`.
     * @param values Field data used in SQL statement.
     * @return Table in form of array[rows][cols]
     */
    public String[][] executeSQL(String sqlStatement, List<EZSourceDataType> fields, List<?> values);

    /**
     * Asynchronous version of <code>executeSQL(String sqlStatement)</code>.
     * @param sqlStatement SQL statement for execution
     * @param rowsCountInChunk size of data proportion
     * @return handle to download data
     */
    public NonBlockingOperationHandle beginExecuteSQL(String sqlStatement, int rowsCountInChunk);

    /**
     * Asynchronous version of <code>executeSQL(String sqlStatement, List&lt;EZSourceDataType&gt; fields, List&lt;?&gt; values)</code>.
     * @param sqlStatement SQL statement containing parameter placeholders (?). Must pass `fields` and `values` arguments.
     * @param fields Field data types used in `values`.
     * @param values Field data used in SQL statement.
     * @param rowsCountInChunk size of response portion
     * @return handle to download data
     */
    public NonBlockingOperationHandle beginExecuteSQL(String sqlStatement, List<EZSourceDataType> fields, List<?> values, int rowsCountInChunk);

    /**
     * Execute stored procedure in transaction energy. Returns all result.<br>
     * Performs COMMIT or ROLLBACK depending on return status (zero == commit).<br>
     * Should be used for simply stored procedures.<br>
     * @param procedureNameWithParams procedure name in following form: dbo.sp_get_data
     * @param parameters parameters to be passed to sp.
     * @return Table in form of array[rows][cols]
     */
    public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, Object[] parameters);

    /**
     * Execute stored procedure in transaction energy. Returns all result.<br>
     * Performs COMMIT or ROLLBACK depending on return status (zero == commit).<br>
     * This method should be used for more complex stored procedures.<br>
     * @param procedureNameWithParams procedure name in following form: dbo.sp_get_data
     * @param parameters parameters to be passed to sp.
     * @param parametersInfo parameters directions to be passed to sp.
     * @return Table in form of array[rows][cols]
     */
    public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, Object[] parameters, ParameterInfo[] parametersInfo);

    /**
     * Execute stored procedure in transaction energy. Returns all result.<br>
     * Performs COMMIT or ROLLBACK depending on return status (zero == commit).<br>
     * Should be used for simply stored procedures.<br>
     * @param procedureNameWithParams procedure name in following form: dbo.sp_get_data
     * @param parameters parameters to be passed to sp.
     * @return all result
     * @deprecated
     */
    @Deprecated
    public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, String[] parameters);

    /**
     * Execute stored procedure in transaction energy. Returns all result.<br>
     * Performs COMMIT or ROLLBACK depending on return status (zero == commit).<br>
     * Should be used for simply stored procedures.<br><br>
     * <b>Be aware that fields should have trimmed length. Otherwise search criteria will be incorrect as
     * <code>string=string padded</code> won't return <code>true</code>.</b><br><br>
     * <i>If fields were trimmed trim fields in command text and trim fields in result.<br>
     * For second best option set SQL_SERVER: <tt>SET ANSI_PADDING OFF</tt></i>
     * @param procedureNameWithParams procedure name in following form: dbo.sp_get_data
     * @param parameters parameters to be passed to sp.
     * @param fields Field data types used in `values`.
     * @param values Field data used in SQL statement.
     * @return all result
     * @deprecated
     */
    @Deprecated
    public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, String[] parameters, List<EZSourceDataType> fields, List<?> values);

    /**
     * Execute stored procedure in transaction energy. Returns all result.<br>
     * Performs COMMIT or ROLLBACK depending on return status (zero == commit).<br>
     * This method should be used for more complex stored procedures.<br><br>
     * <b>Be aware that fields should have trimmed length. Otherwise search criteria will be incorrect as
     * <code>string=string padded</code> won't return <code>true</code>.</b><br><br>
     * <i>If fields were trimmed trim fields in command text and trim fields in result.<br>
     * For second best option set SQL_SERVER: <tt>SET ANSI_PADDING OFF</tt></i>
     * @param procedureNameWithParams procedure name in following form: dbo.sp_get_data
     * @param parameters parameters to be passed to sp.
     * @param parametersInfo parameters directions to be passed to sp.
     * @param fields Field data types used in `values`.
     * @param values Field data used in SQL statement.
     * @return all result
     */
    public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, Object[] parameters, ParameterInfo[] parametersInfo, List<EZSourceDataType> fields, List<?> values);

    /**
     * Execute stored procedure in transaction energy. Returns all result.<br>
     * Performs COMMIT or ROLLBACK depending on return status (zero == commit).<br>
     * Should be used for simply stored procedures.<br><br>
     * <b>Be aware that fields should have trimmed length. Otherwise search criteria will be incorrect as
     * <code>string=string padded</code> won't return <code>true</code>.</b><br><br>
     * <i>If fields were trimmed trim fields in command text and trim fields in result.<br>
     * For second best option set SQL_SERVER: <tt>SET ANSI_PADDING OFF</tt></i>
     * @param procedureNameWithParams procedure name in following form: dbo.sp_get_data
     * @param parameters parameters to be passed to sp.
     * @param fields Field data types used in `values`.
     * @param values Field data used in SQL statement.
     * @return all result
     */
    public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, Object[] parameters, List<EZSourceDataType> fields, List<?> values);

    /**
     * Asynchronous version of <code>execNonTransactionalStoredProc(String procedureNameWithParams, Object[] parameters)</code>.<br>
     * @param procedureNameWithParams procedure name in following form: dbo.sp_get_data
     * @param parameters parameters to be passed to sp.
     * @param rowsCountInChunk maximum rows count in chunk
     * @return handle to download data
     */
    public NonBlockingOperationHandle beginNonTransactionalStoredProc(String procedureNameWithParams, Object[] parameters, int rowsCountInChunk);

    /**
     * Asynchronous version of <code>execNonTransactionalStoredProc(String procedureNameWithParams, String[] parameters, List&lt;EZSourceDataType&gt; fields, List&lt;?&gt; values)</code>.<br>
     * @param procedureNameWithParams procedure name in following form: dbo.sp_get_data
     * @param parameters parameters to be passed to sp.
     * @param fields Field data types used in `values`.
     * @param values Field data used in SQL statement.
     * @param rowsCountInChunk maximum rows count in chunk
     * @return handle to download data
     */
    public NonBlockingOperationHandle beginNonTransactionalStoredProc(String procedureNameWithParams, String[] parameters, List<EZSourceDataType> fields, List<?> values,  int rowsCountInChunk);

    /**
     * Asynchronous version of <code>execNonTransactionalStoredProc(String procedureNameWithParams, String[] parameters)</code>.<br>
     * @param procedureNameWithParams procedure name in following form: dbo.sp_get_data
     * @param parameters parameters to be passed to sp.
     * @param rowsCountInChunk maximum rows count in chunk
     * @return handle to download data
     * @deprecated
     */
    @Deprecated
    public NonBlockingOperationHandle beginNonTransactionalStoredProc(String procedureNameWithParams, String[] parameters,  int rowsCountInChunk);

    /**
     * Perform sql batch update.<br>
     * Command is executed for each data row with following binding.<br>
     * As every command should be matches data row length they must be the same.
     * [row][bindings]
     * @param sqlCommand SQL Command (insert, update, delete).
     * @param data data to execute.
     * @return number of affected rows
     */
    public int[] execBatch(String sqlCommand, Object[][] data);

    /**
     * Insert large amount of data to specified schema.table.
     * @param schemaWithTableName scheme.prefixed_table_name
     * @param data data to insert
     * @param fields field data types
     */
    public void insertBatch(String schemaWithTableName, String[][] data, List<EZSourceDataType> fields);

    /**
     * Execute insert query to database
     * @param sqlString query to execute
     */
    public void executeInsert(String sqlString);

    /**
     * Execute update query to database
     * @param sqlString query to execute
     */
    public void executeUpdate(String sqlString);

    /**
     * Begins transaction scope.
     */
    public void beginTransaction();

    /**
     * Commits actual transaction scope.
     */
    public void voteCommitTransaction();

    /**
     * Rollback actual transaction scope.
     */
    public void voteRollbackTransaction();

    /**
     * Finish of transaction. Based on transaction votes (<code>commit</code>
     * or <code>rollback</code>) commits, or rollbacks transaction..
     */
    public void endTransaction();
}
