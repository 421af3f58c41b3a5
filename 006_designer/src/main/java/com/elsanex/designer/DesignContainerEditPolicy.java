package com.elsanex.designer;

/**
 * No behaviour of its own; this inherits everything from ElementContainerPolicy (the base 005
 * names ElementContainerEditPolicy is 006's ElementContainerPolicy, not 006's tree policy).
 */
public class DesignContainerEditPolicy extends ElementContainerPolicy
{
}
