/*
 * Subclass of ElementContainerEditPolicy that adds no members of its own.
 */
package com.elsanex.designer;

public class DefaultReportElement extends ElementContainerEditPolicy { }
