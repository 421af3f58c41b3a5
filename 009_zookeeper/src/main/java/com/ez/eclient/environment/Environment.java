/*
 * Immutable named environment. The constructor copies the given locations into a LinkedHashSet and
 * wraps it unmodifiable, so later changes to the caller's set do not show. The copy keeps the
 * first-seen order and drops duplicates.
 */
package com.ez.eclient.environment;

import com.ez.ssdp.ServiceLocation;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A named environment: the locations of its configuration server.
 */
public class Environment {

    private final String name;
    private final Set<ServiceLocation> locations;

    public Environment(String name, Set<ServiceLocation> locations) {
        this.name = name;
        // A null locations set makes the LinkedHashSet copy throw NullPointerException.
        this.locations = Collections.unmodifiableSet(new LinkedHashSet<>(locations));
    }

    public String getName() {
        return name;
    }

    public Set<ServiceLocation> getLocations() {
        return locations;
    }

    @Override
    public String toString() {
        return "Environment[" + name + ", " + locations + "]";
    }
}
