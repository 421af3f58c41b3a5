package com.elsanex.designer;

/** Delete policy of container parts: deletes the model from its parent node. */
public class ComponentEditPolicy2 extends ComponentEditPolicy {
}
