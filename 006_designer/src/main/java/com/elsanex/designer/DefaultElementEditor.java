/*
 * Final subclass that adds nothing, so every behaviour comes from ElementContainerPolicy.
 */
package com.elsanex.designer;

public final class DefaultElementEditor extends ElementContainerPolicy
{
}
