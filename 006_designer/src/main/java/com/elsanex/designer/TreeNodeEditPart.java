package com.elsanex.designer;

/** Base of the outline-tree edit parts of design nodes: label, icon and children from the model node. */
public class TreeNodeEditPart extends BaseEditPart {

    public TreeNodeEditPart(Object model) {
        super(model);
    }
}
