package com.elsanex.designer;

/** Delete policy of tree parts: deletes the model from its parent node. */
public class ComponentEditPolicy3 extends ComponentEditPolicy {
}
