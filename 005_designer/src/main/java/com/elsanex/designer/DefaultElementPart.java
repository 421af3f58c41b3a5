/*
 * Subclass of ElementContainerEditPolicy that adds no behaviour of its own.
 */
package com.elsanex.designer;

public class DefaultElementPart extends ElementContainerEditPolicy
{
}
