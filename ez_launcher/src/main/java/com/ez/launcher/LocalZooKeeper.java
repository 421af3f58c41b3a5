/*
 * Runs a standalone ZooKeeper server inside this JVM. start builds the server and a connection
 * factory bound to the loopback address, port reports the port actually bound, and close shuts
 * both down.
 */
package com.ez.launcher;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Path;

import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;

/**
 * A ZooKeeper server in this process on 127.0.0.1 (a free port), for the launcher's example and
 * the tests.
 */
public final class LocalZooKeeper implements AutoCloseable {

    private final ZooKeeperServer server;
    private final ServerCnxnFactory connections;

    private LocalZooKeeper(ZooKeeperServer server, ServerCnxnFactory connections) {
        this.server = server;
        this.connections = connections;
    }

    public static LocalZooKeeper start(Path dataDir) throws Exception {
        File data = dataDir.toFile();
        // The same folder serves as snapshot and transaction-log directory, with a tick time of
        // 200 milliseconds.
        ZooKeeperServer server = new ZooKeeperServer(data, data, 200);
        // Port 0 lets the operating system pick a free port, and up to 20 client connections are
        // allowed.
        ServerCnxnFactory connections = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 0), 20);
        connections.startup(server);
        return new LocalZooKeeper(server, connections);
    }

    public int port() {
        return connections.getLocalPort();
    }

    @Override
    public void close() {
        // Connections are stopped before the server, so no client request reaches a server that is
        // shutting down.
        connections.shutdown();
        server.shutdown();
    }
}
