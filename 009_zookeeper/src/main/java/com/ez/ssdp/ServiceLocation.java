/*
 * Immutable host-and-port value. Equality and hash both use host and port, so two instances naming
 * the same endpoint match as map keys, and toString gives host:port.
 */
package com.ez.ssdp;

import java.util.Objects;

/**
 * Where a service listens: host and port.
 */
public class ServiceLocation {

    private final String host;
    private final int port;

    public ServiceLocation(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        // A null host is allowed, since Objects.equals treats two null hosts as equal.
        return o instanceof ServiceLocation && ((ServiceLocation) o).port == port
                && Objects.equals(((ServiceLocation) o).host, host);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, port);
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
