package com.ez.keeper.client.policy;

/**
 * How a session factory keeps its connection: timeouts and whether an expired session is
 * replaced by a new one.
 */
public final class ZkPolicy {

    private final String name;
    private final int sessionTimeout;
    private final int connectTimeout;
    private final boolean renewExpiredSession;

    public ZkPolicy(String name, int sessionTimeout, int connectTimeout, boolean renewExpiredSession) {
        this.name = name;
        this.sessionTimeout = sessionTimeout;
        this.connectTimeout = connectTimeout;
        this.renewExpiredSession = renewExpiredSession;
    }

    /** ZooKeeper session timeout in milliseconds. */
    public int getSessionTimeout() {
        return sessionTimeout;
    }

    /** How long getSession waits for a connection, in milliseconds. */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public boolean isRenewExpiredSession() {
        return renewExpiredSession;
    }

    @Override
    public String toString() {
        return name;
    }
}
