/*
 * An ElementContainerPolicy subtype that adds or overrides nothing.
 */
package com.elsanex.designer;

public final class TrivialPart extends ElementContainerPolicy
{
}
