package com.elsanex.designer;

/** A name checker that takes every name as free (for generators without a container). */
final class AcceptAllFilter implements ChildContainer {

    public boolean accept(String name) {
        return true;
    }
}
