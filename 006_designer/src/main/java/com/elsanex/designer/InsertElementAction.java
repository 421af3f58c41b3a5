package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Inserts a new report element of one kind into the selected band, frame, element group or
 * crosstab cell (context menu "Add").
 */
public class InsertElementAction extends ElementAction {

    /** The element kinds that can be inserted, in menu order. */
    public static final Class[] TYPES = { StaticTextElement.class, ExpressionHolder2.class,
            ImageDesigner.class, LineElement.class, RectangleElement.class, EllipseElement.class,
            FrameElement.class, SubreportElement.class, ChartElement.class, CrosstabNode.class,
            BreakPart.class };

    /** The texts of the TYPES, in the same order. */
    private static final String[] NAMES = { "Static Text", "Text Field", "Image", "Line",
            "Rectangle", "Ellipse", "Frame", "Subreport", "Chart", "Crosstab", "Break" };

    private final Class type;
    private DesignNode prototype;

    public InsertElementAction(IWorkbenchPart part, Class type) {
        super(part);
        this.type = type;
        setId(idFor(type));
        setText("Add " + nameFor(type));
    }

    /** The action id for an element kind: "com.elsanex.designer.insert" + the class name. */
    public static String idFor(Class type) {
        String name = type.getName();
        return "com.elsanex.designer.insert" + name.substring(name.lastIndexOf('.') + 1);
    }

    private static String nameFor(Class type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return NAMES[i];
            }
        }
        return type.getName().substring(type.getName().lastIndexOf('.') + 1);
    }

    protected Class getModelType() {
        return type;
    }

    /** The selected node must take an element of this kind as a child. */
    protected boolean isApplicable(Object hostNode) {
        if (!(hostNode instanceof DesignNode)) {
            return false;
        }
        if (prototype == null) {
            prototype = (DesignNode) new ClassCreationFactory(type).getNewObject();
        }
        return ((DesignNode) hostNode).acceptsChild(prototype);
    }
}
