/*
 * Keeps one ZooKeeper client at a time, guarded by lock together with generation and leases.
 * initialize creates the client. getSession waits on lock, up to the connect timeout, until the
 * client is connected. It is woken by process on every session-state event and by uninitialize.
 * Each client's watcher carries its generation number, so events of a replaced client are dropped.
 * Sessions are counted as leases and always reach the current client through the factory, so a
 * client renewed after expiry is seen by existing sessions. Listeners are told outside the lock.
 */
package com.ez.keeper.client;

import com.ez.keeper.client.policy.ZkPolicy;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher.Event.EventType;
import org.apache.zookeeper.Watcher.Event.KeeperState;
import org.apache.zookeeper.ZooKeeper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Session factory over one ZooKeeper client. The server is read from the configuration keys
 * {@value #HOST_KEY} and {@value #PORT_KEY}; without a configuration it is the local server
 * (127.0.0.1:2181). The policy gives the timeouts (overridable with {@value #SESSION_TIMEOUT_KEY}
 * and {@value #CONNECT_TIMEOUT_KEY}) and whether an expired session is replaced.
 */
public class ZkDefaultSessionFactory implements ZkSessionFactory {

    public static final String HOST_KEY = "zookeeper.host";
    public static final String PORT_KEY = "zookeeper.port";
    public static final String SESSION_TIMEOUT_KEY = "zookeeper.sessionTimeout";
    public static final String CONNECT_TIMEOUT_KEY = "zookeeper.connectTimeout";
    public static final String LOCAL_HOST = "127.0.0.1";
    public static final int DEFAULT_PORT = 2181;

    private static final Logger logger = LoggerFactory.getLogger(ZkDefaultSessionFactory.class);

    private final ZkPolicy policy;
    private final String connectString;
    private final int sessionTimeout;
    private final int connectTimeout;
    /**
     * Listeners are iterated in process without the lock while other threads may add or remove
     * them; adding the same listener twice keeps one entry.
     */
    private final Set<ZkEventListener> listeners = new CopyOnWriteArraySet<>();
    private final Object lock = new Object();
    private ZooKeeper client;
    /**
     * Raised once per client created; the newest value marks the current client.
     */
    private int generation;
    private int leases;

    /** A factory for the local server. */
    public ZkDefaultSessionFactory(ZkPolicy policy) {
        this(policy, null);
    }

    public ZkDefaultSessionFactory(ZkPolicy policy, Configuration configuration) {
        if (policy == null)
            throw new IllegalArgumentException("policy");
        this.policy = policy;
        Configuration settings = configuration == null ? new BaseConfiguration() : configuration;
        String host = settings.getString(HOST_KEY, LOCAL_HOST);
        int port = settings.getInt(PORT_KEY, DEFAULT_PORT);
        // A blank host or a port outside 1..65535, such as 0 or 70000, is refused before any
        // client exists.
        if (host == null || host.trim().isEmpty() || port < 1 || port > 65535)
            throw new IllegalArgumentException("Bad ZooKeeper location: " + host + ":" + port);
        // For example " zk1 " and 2182 give "zk1:2182".
        this.connectString = host.trim() + ":" + port;
        // The configuration keys win over the policy's values.
        this.sessionTimeout = settings.getInt(SESSION_TIMEOUT_KEY, policy.getSessionTimeout());
        this.connectTimeout = settings.getInt(CONNECT_TIMEOUT_KEY, policy.getConnectTimeout());
    }

    /** host:port of the server. */
    public String getConnectString() {
        return connectString;
    }

    /** Number of sessions handed out and not released. */
    public int getLeaseCount() {
        synchronized (lock) {
            return leases;
        }
    }

    /** Creates the client; it connects in the background. */
    public void initialize() {
        synchronized (lock) {
            // After uninitialize the client is null, so initialize may be called again; a new
            // generation then starts.
            if (client != null)
                throw new IllegalStateException("Session factory already initialized.");
            connect();
        }
    }

    /** Closes the client; listeners hear {@link KeeperState#Closed}. */
    public void uninitialize() throws InterruptedException {
        ZooKeeper old;
        synchronized (lock) {
            // The client is taken out and the leases are reset under the lock. The wake-up lets
            // waiting getSession calls see the null client and throw.
            old = client;
            client = null;
            leases = 0;
            lock.notifyAll();
        }
        // The close runs outside the lock, so the lock is not held while it waits. generation is
        // unchanged, so this client's Closed event still passes the check in process and reaches
        // listeners.
        if (old != null) {
            logger.info("Closing ZooKeeper client of {}", connectString);
            old.close();
        }
    }

    private void connect() {
        // Called only with lock held. The watcher lambda captures this number; after one renewal
        // the current value is 2, and events tagged 1 are dropped.
        final int gen = ++generation;
        try {
            // The constructor returns before the connection is made; connection states arrive
            // later through the watcher.
            client = new ZooKeeper(connectString, sessionTimeout, event -> process(gen, event));
            logger.info("ZooKeeper client created for {} (policy {})", connectString, policy);
        } catch (IOException ex) {
            // On failure the previous client field is left unchanged.
            throw new IllegalStateException("Can't create ZooKeeper client for " + connectString, ex);
        }
    }

    private void process(int gen, WatchedEvent event) {
        // Only session-state events (type None) matter; node watch events are ignored.
        if (event.getType() != EventType.None)
            return;
        KeeperState state = event.getState();
        synchronized (lock) {
            if (gen != generation)
                return; // an event of a client that was replaced
            logger.debug("ZooKeeper {}: {}", connectString, state);
            // Renewal happens only while initialized and when the policy allows it. The new client
            // and generation come first, so the expired client's own later events, including its
            // Closed, fail the generation check.
            if (state == KeeperState.Expired && client != null && policy.isRenewExpiredSession()) {
                logger.warn("ZooKeeper session expired; creating a new client for {}", connectString);
                ZooKeeper expired = client;
                connect();
                try {
                    expired.close();
                } catch (InterruptedException ex) {
                    // The interrupt status is restored instead of being lost.
                    Thread.currentThread().interrupt();
                }
            }
            // Every state change wakes waiters in getSession so they recheck the current client.
            lock.notifyAll();
        }
        // Listeners get the raw state, Expired included even when a new client was made. A
        // listener that throws is logged, and the rest still run.
        for (ZkEventListener listener : listeners) {
            try {
                listener.connectionStateChanged(state);
            } catch (RuntimeException ex) {
                logger.error("ZooKeeper event listener failed", ex);
            }
        }
    }

    @Override
    public ZkSession getSession() {
        // The deadline is fixed before taking the lock, so time spent waiting for the lock counts
        // toward the timeout. For example, with 5000 ms and 1200 ms spent blocked, at most 3800 ms
        // remain.
        long deadline = System.currentTimeMillis() + connectTimeout;
        synchronized (lock) {
            // The loop rechecks after every wake-up, because notifyAll follows any state change,
            // the client may have been replaced and wake-ups can be spurious.
            while (client == null || !client.getState().isConnected()) {
                if (client == null)
                    throw new IllegalStateException("Session factory not initialized.");
                long wait = deadline - System.currentTimeMillis();
                // This check also keeps lock.wait from getting 0, which would wait with no
                // timeout.
                if (wait <= 0)
                    throw new IllegalStateException("No connection to ZooKeeper at " + connectString + " within "
                            + connectTimeout + " ms.");
                try {
                    lock.wait(wait);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting for ZooKeeper at " + connectString, ex);
                }
            }
            // A lease is counted only once the current client is connected.
            leases++;
            return new DefaultSession();
        }
    }

    @Override
    public void release(ZkSession session) {
        // Null, foreign implementations and sessions of another factory all fail here, before the
        // lock is taken.
        if (!(session instanceof DefaultSession) || ((DefaultSession) session).factory() != this)
            throw new IllegalArgumentException("Not a session of this factory: " + session);
        synchronized (lock) {
            DefaultSession s = (DefaultSession) session;
            // A second release of the same session changes nothing.
            if (!s.released) {
                s.released = true;
                // uninitialize sets leases to 0 with sessions still out, so releasing those
                // afterwards must not drive the count below zero.
                if (leases > 0)
                    leases--;
            }
        }
    }

    @Override
    public void registerListener(ZkEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ZkEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Holds no client of its own. released is guarded by the factory's lock, like the rest of the
     * shared state.
     */
    private class DefaultSession implements ZkSession {
        private boolean released;

        ZkDefaultSessionFactory factory() {
            return ZkDefaultSessionFactory.this;
        }

        @Override
        public ZooKeeper getZooKeeper() {
            synchronized (lock) {
                if (released)
                    throw new IllegalStateException("Session released.");
                if (client == null)
                    throw new IllegalStateException("Session factory uninitialized.");
                // Returns the current client, which may be a renewed one and need not be connected
                // at this moment.
                return client;
            }
        }

        @Override
        public boolean isReleased() {
            synchronized (lock) {
                return released;
            }
        }
    }
}
