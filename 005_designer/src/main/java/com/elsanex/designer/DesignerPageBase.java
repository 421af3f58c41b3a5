/*
 * Adds nothing to ElementContainerEditPolicy; it is only a distinct type that keeps the inherited
 * behaviour.
 */
package com.elsanex.designer;

public class DesignerPageBase extends ElementContainerEditPolicy {

} /* DesignerPageBase */
