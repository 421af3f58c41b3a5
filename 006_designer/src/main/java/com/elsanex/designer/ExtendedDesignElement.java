/*
 * Final subclass of ElementContainerPolicy that adds nothing to the inherited behaviour.
 */
package com.elsanex.designer;

public final class ExtendedDesignElement extends ElementContainerPolicy {

}
