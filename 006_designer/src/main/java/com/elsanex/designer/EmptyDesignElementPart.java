/*
 * Adds no members; all behaviour comes from ElementContainerPolicy.
 */
package com.elsanex.designer;

public final class EmptyDesignElementPart extends ElementContainerPolicy
{

}
