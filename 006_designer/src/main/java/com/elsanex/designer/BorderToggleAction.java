package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Workbench action that toggles a border around the selected element.
 */
public final class BorderToggleAction extends RetargetAction {

    /**
     * The ID for the overall Toggle border.
     */
    private final static String ID = "com.elsanex.designer.border";
    /**
     * ID for Toggle left border.
     */
    private final static String LEFT_ID = "com.elsanex.designer.borderLeft";
    /**
     * ID for Toggle right border.
     */
    private final static String RIGHT_ID = "com.elsanex.designer.borderRight";
    /**
     * ID for Toggle top border.
     */
    private final static String TOP_ID = "com.elsanex.designer.borderTop";
    /**
     * ID for Toggle bottom border.
     */
    private final static String BOTTOM_ID = "com.elsanex.designer.borderBottom";

    private final static int ALL_KIND = 0;
    private final static int LEFT_KIND = 1;
    private final static int RIGHT_KIND = 2;
    private final static int TOP_KIND = 3;
    private final static int BOTTOM_KIND = 4;

    /**
     * Creates a new action instance of a given kind.
     * @param kind type of border, where 0 is All, 1 is Left, 2 is Right,
     * 3 is Top and 4 is Bottom.
     */
    public BorderToggleAction(int kind) {
        // Id and text are set later in configure, according to the kind.
        super(null, null);
        configure(kind);
        setChecked(false);
    }

    private void configure(int kind) {
        switch (kind) {
            case ALL_KIND:
                setId(ID);
                // The definition id matches the action id so that a key binding can reach this
                // action.
                setActionDefinitionId(ID);

                setText("Toggle Border");
                setToolTipText("Toggle Border");
                setImageDescriptor(DesignerImages.borderIcon);
                setDisabledImageDescriptor(DesignerImages.borderDisabledIcon);
                break;
            case LEFT_KIND:
                setId(LEFT_ID);
                setActionDefinitionId(LEFT_ID);

                setText("Toggle Left Border");
                setToolTipText("Toggle Left Border");
                setImageDescriptor(DesignerImages.borderLeftIcon);
                setDisabledImageDescriptor(DesignerImages.borderLeftDisabledIcon);
                break;
            case RIGHT_KIND:
                setId(RIGHT_ID);
                setActionDefinitionId(RIGHT_ID);

                setText("Toggle Right Border");
                setToolTipText("Toggle Right Border");
                setImageDescriptor(DesignerImages.borderRightIcon);
                setDisabledImageDescriptor(DesignerImages.borderRightDisabledIcon);
                break;
            case TOP_KIND:
                setId(TOP_ID);
                setActionDefinitionId(TOP_ID);

                setText("Toggle Top Border");
                setToolTipText("Toggle Top Border");
                setImageDescriptor(DesignerImages.borderTopIcon);
                setDisabledImageDescriptor(DesignerImages.borderTopDisabledIcon);
                break;
            case BOTTOM_KIND:
                setId(BOTTOM_ID);
                setActionDefinitionId(BOTTOM_ID);

                setText("Toggle Bottom Border");
                setToolTipText("Toggle Bottom Border");
                setImageDescriptor(DesignerImages.borderBottomIcon);
                setDisabledImageDescriptor(DesignerImages.borderBottomDisabledIcon);
                break;
        }
    }
}
