/*
 * Subclass of ElementContainerPolicy that adds nothing and inherits all behavior unchanged.
 */
package com.elsanex.designer;

public final class DefaultDesignerObject extends ElementContainerPolicy
{ 

}
