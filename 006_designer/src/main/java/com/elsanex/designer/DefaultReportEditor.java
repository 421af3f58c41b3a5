/*
 * Concrete final subclass of ElementContainerPolicy that adds no members of its own.
 */
package com.elsanex.designer;

public final class DefaultReportEditor extends ElementContainerPolicy {}
