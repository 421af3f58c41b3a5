package com.ez.keeper.client;

import org.apache.zookeeper.ZooKeeper;

/**
 * A lease on the factory's ZooKeeper client, valid until it is released.
 */
public interface ZkSession {

    /**
     * The factory's current client (a renewed one after an expired session).
     *
     * @throws IllegalStateException after {@link ZkSessionFactory#release(ZkSession)}
     */
    ZooKeeper getZooKeeper();

    boolean isReleased();
}
