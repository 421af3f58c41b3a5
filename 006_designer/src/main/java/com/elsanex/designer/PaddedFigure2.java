package com.elsanex.designer;

/** Base of outline parts for nodes that hold other nodes (bands, crosstabs, parameter folders). */
public class PaddedFigure2 extends TreeNodeEditPart {

    public PaddedFigure2(Object model) {
        super(model);
    }
}
