package com.elsanex.designer;

/** Tree container policy: reorders the children of the host's model node; the host's container policy creates them. */
public class GroupTreeContainerEditPolicy extends TreeContainerEditPolicy {
}
