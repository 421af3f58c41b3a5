/*
 * Runs the session factory against an in-process ZooKeeper server on a free loopback port, which
 * is made fresh in a JUnit temp folder and shut down after each test. One test leases a session,
 * writes and reads a node, releases it, and checks listener events and state after uninitialize.
 * The other test points the factory at a port where nothing listens and expects getSession to fail
 * within a shortened connect timeout.
 */
package com.ez.keeper.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.Watcher.Event.KeeperState;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ez.keeper.client.policy.ZkPolicies;

class ZkDefaultSessionFactoryTest {

    @TempDir
    Path dir;
    private ServerCnxnFactory server;
    private ZooKeeperServer zks;

    private int startServer() throws Exception {
        File data = dir.resolve("zk").toFile();
        // The same folder serves as snapshot and transaction-log directory, and 200 is the tick
        // time in milliseconds.
        zks = new ZooKeeperServer(data, data, 200);
        // Port 0 lets the OS pick a free port, which getLocalPort reads back. The 10 caps client
        // connections.
        server = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 0), 10);
        server.startup(zks);
        return server.getLocalPort();
    }

    @AfterEach
    void stopServer() {
        // Both fields stay null when startServer was never called, as in the timeout test.
        if (server != null)
            server.shutdown();
        if (zks != null)
            zks.shutdown();
    }

    private static BaseConfiguration config(int port) {
        BaseConfiguration c = new BaseConfiguration();
        c.setProperty(ZkDefaultSessionFactory.HOST_KEY, "127.0.0.1");
        c.setProperty(ZkDefaultSessionFactory.PORT_KEY, port);
        c.setProperty(ZkDefaultSessionFactory.CONNECT_TIMEOUT_KEY, 5000);
        return c;
    }

    /**
     * Events may arrive on another thread, so this polls every 20 ms for up to 5 seconds before
     * asserting. On failure it reports what was heard.
     */
    private static void awaitState(List<KeeperState> heard, KeeperState state) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!heard.contains(state) && System.nanoTime() < end)
            Thread.sleep(20);
        assertTrue(heard.contains(state), "heard " + heard);
    }

    @Test
    void sessionIsUsedAndReleasedAndListenersHearConnectAndClose() throws Exception {
        int port = startServer();
        ZkDefaultSessionFactory factory = new ZkDefaultSessionFactory(ZkPolicies.POLICY_EVERGREEN, config(port));
        // A copy-on-write list, because the listener may add from another thread while the test
        // reads it.
        List<KeeperState> heard = new CopyOnWriteArrayList<>();
        factory.registerListener(heard::add);
        factory.initialize();

        ZkSession session = factory.getSession();
        ZooKeeper zk = session.getZooKeeper();
        zk.create("/ez", "conf".getBytes(StandardCharsets.UTF_8), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
        assertEquals("conf", new String(zk.getData("/ez", false, null), StandardCharsets.UTF_8));
        // One live lease after getSession, and release must bring it back to zero.
        assertEquals(1, factory.getLeaseCount());
        awaitState(heard, KeeperState.SyncConnected);

        factory.release(session);
        assertEquals(0, factory.getLeaseCount());
        assertThrows(IllegalStateException.class, session::getZooKeeper);
        ZkSession foreign = new ZkSession() {
            public ZooKeeper getZooKeeper() { return null; }
            public boolean isReleased() { return false; }
        };
        // A session this factory did not issue is refused with an exception rather than ignored.
        assertThrows(IllegalArgumentException.class, () -> factory.release(foreign));

        factory.uninitialize();
        awaitState(heard, KeeperState.Closed);
        // The client obtained earlier must be closed by uninitialize as well.
        assertFalse(zk.getState().isAlive());
        assertThrows(IllegalStateException.class, factory::getSession);
    }

    @Test
    void serverNotThereTimesOut() throws Exception {
        int port;
        // Binds and closes a socket to learn a port that most likely has no listener afterwards.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        BaseConfiguration c = config(port);
        // 700 ms keeps the expected failure quick, and the error message must name host:port.
        c.setProperty(ZkDefaultSessionFactory.CONNECT_TIMEOUT_KEY, 700);
        ZkDefaultSessionFactory factory = new ZkDefaultSessionFactory(ZkPolicies.POLICY_EVERGREEN, c);
        factory.initialize();
        try {
            IllegalStateException e = assertThrows(IllegalStateException.class, factory::getSession);
            assertTrue(e.getMessage().contains("127.0.0.1:" + port), e.getMessage());
        } finally {
            factory.uninitialize();
        }
        assertEquals("127.0.0.1:2181", new ZkDefaultSessionFactory(ZkPolicies.POLICY_EVERGREEN).getConnectString());
    }
}
