/*
 * Adds nothing; it behaves exactly as ElementContainerEditPolicy under its own type name.
 */
package com.elsanex.designer;

public class ContainerEditPolicy3 extends ElementContainerEditPolicy
{
}
