package com.elsanex.designer;

/**
 * No behaviour of its own; this inherits everything from ElementContainerEditPolicy.
 */
public class DesignContainerEditPolicy extends ElementContainerEditPolicy
{
}
