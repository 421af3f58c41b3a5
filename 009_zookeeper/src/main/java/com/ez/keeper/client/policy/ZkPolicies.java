package com.ez.keeper.client.policy;

/**
 * The policies a session factory can be built with.
 */
public final class ZkPolicies {

    /** Keeps the connection for good: an expired session is replaced by a new client. */
    public static final ZkPolicy POLICY_EVERGREEN = new ZkPolicy("evergreen", 30000, 15000, true);

    private ZkPolicies() {
    }
}
