/*
 * A subclass of ElementContainerEditPolicy that declares no members of its own.
 */
package com.elsanex.designer;

public class CellEditorBase extends ElementContainerEditPolicy {}
