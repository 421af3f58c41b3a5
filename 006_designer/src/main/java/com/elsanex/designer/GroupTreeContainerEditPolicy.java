package com.elsanex.designer;

/** Tree container policy: reorders the children of the host's model node. */
public class GroupTreeContainerEditPolicy extends TreeContainerEditPolicy {
}
