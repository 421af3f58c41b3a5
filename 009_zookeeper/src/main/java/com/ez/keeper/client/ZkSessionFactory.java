package com.ez.keeper.client;

/**
 * Hands out sessions on the configuration server (ZooKeeper) and tells listeners about the
 * connection's state.
 */
public interface ZkSessionFactory {

    /**
     * A session on a connected client; waits for the connection up to the policy's connect timeout.
     *
     * @throws IllegalStateException when the factory is not initialized or no connection comes up
     */
    ZkSession getSession();

    /** Gives a session back; it cannot be used afterwards. */
    void release(ZkSession session);

    void registerListener(ZkEventListener listener);

    void removeListener(ZkEventListener listener);
}
