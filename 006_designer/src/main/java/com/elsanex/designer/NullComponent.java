/*
 * Declares an ElementContainerPolicy subtype with no members of its own.
 */
package com.elsanex.designer;

public final class NullComponent extends ElementContainerPolicy
{
}
