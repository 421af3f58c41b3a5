package com.ez.ezdao.api;

/**
 * Hands out connections and takes them back through release. initialize and uninitialize bracket
 * the factory's lifetime.
 */
public interface DatabaseConnectionFactory
{
    /**
     * Returns currently used connection.
     * @return current connection
     */
    public DatabaseConnection getCurrent();

    /**
     * Returns currently used connection.
     * @param connectionId arbitrary connection identifier
     * @return connection for specified <code>connectionId</code>
     */
    public DatabaseConnection createConnection(String connectionId, ServerInfo connectionData);

    /**
     * Returns currently used connection, with custom username and password.
     * @param connectionId arbitrary connection identifier
     * @param username database user
     * @param password database user password
     * @return connection for specified <code>connectionId</code>
     */
    public DatabaseConnection createConnection(String connectionId, ServerInfo connectionData, String username, String password);

    /**
     * Release connection instance after using it. Now it can be assigned to another task.
     * @param connection to release
     */
    public void release(DatabaseConnection connection);

    /**
     * Lifecycle hooks. isClosed reports the state they leave behind.
     */
    public void initialize();
    public void uninitialize();

    public boolean isClosed();
}
