package com.ez.keeper.client;

import org.apache.zookeeper.Watcher.Event.KeeperState;

/**
 * Hears the connection events of a session factory's client (SyncConnected, Disconnected,
 * Expired, Closed, ...).
 */
public interface ZkEventListener {

    void connectionStateChanged(KeeperState state);
}
