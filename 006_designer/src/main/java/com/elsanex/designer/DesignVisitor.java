/*
 * Callback applied to design nodes; by default visit just returns the result of accepts.
 */
package com.elsanex.designer;

public interface DesignVisitor {

    public boolean accepts(DesignNode node);

    default boolean visit(DesignNode node) { return accepts(node); }

}
