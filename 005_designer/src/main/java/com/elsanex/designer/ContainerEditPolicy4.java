/*
 * Adds no behavior and inherits everything from ElementContainerEditPolicy under its own type.
 */
package com.elsanex.designer;

public class ContainerEditPolicy4 extends ElementContainerEditPolicy {

}
