package com.elsanex.designer;

/**
 * Container policy of graphical parts: a new element is inserted into the host's model node;
 * children are never orphaned.
 */
public class ReportContainerEditPolicy extends ElementContainerPolicy {
}
