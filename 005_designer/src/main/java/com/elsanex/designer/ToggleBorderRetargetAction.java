package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * RetargetAction for toggling an element border.
 */
public class ToggleBorderRetargetAction extends RetargetAction {

    /**
     * Constructs a new RetargetAction for the given border side and turns off
     * the Action toggle state.
     * 
     * @param borderSide
     *            0 for the whole border, 1 left, 2 right, 3 top, 4 bottom
     */
    public ToggleBorderRetargetAction(int borderSide) {
        super(null, null);
        // Configured before the check state is set; values outside 0 to 4 leave no id, text or
        // images.
        configure(borderSide);
        // Starts unchecked for every border side.
        setChecked(false);
    }

    /**
     * Sets up the id, images and text appropriate to the border side passed
     * to the constructor.
     * 
     * @param borderSide
     *            0 for the whole border, 1 left, 2 right, 3 top, 4 bottom
     */
    private void configure(int borderSide) {
        switch (borderSide) {
        case 0:
            // As in the other cases, id and definition id share one string so the part's handler
            // and the key binding resolve to this action.
            setId("com.elsanex.designer.border");
            setActionDefinitionId("com.elsanex.designer.border");
            setText("Toggle Border");
            setToolTipText("Toggle Border");
            setImageDescriptor(DesignerImages.borderIcon);
            setDisabledImageDescriptor(DesignerImages.borderDisabledIcon);
            break;
        case 1:
            setId("com.elsanex.designer.borderLeft");
            setActionDefinitionId("com.elsanex.designer.borderLeft");
            setText("Toggle Left Border");
            setToolTipText("Toggle Left Border");
            setImageDescriptor(DesignerImages.borderLeftIcon);
            setDisabledImageDescriptor(DesignerImages.borderLeftDisabledIcon);
            break;
        case 2:
            setId("com.elsanex.designer.borderRight");
            setActionDefinitionId("com.elsanex.designer.borderRight");
            setText("Toggle Right Border");
            setToolTipText("Toggle Right Border");
            setImageDescriptor(DesignerImages.borderRightIcon);
            setDisabledImageDescriptor(DesignerImages.borderRightDisabledIcon);
            break;
        case 3:
            setId("com.elsanex.designer.borderTop");
            setActionDefinitionId("com.elsanex.designer.borderTop");
            setText("Toggle Top Border");
            setToolTipText("Toggle Top Border");
            setImageDescriptor(DesignerImages.borderTopIcon);
            setDisabledImageDescriptor(DesignerImages.borderTopDisabledIcon);
            break;
        case 4:
            setId("com.elsanex.designer.borderBottom");
            setActionDefinitionId("com.elsanex.designer.borderBottom");
            setText("Toggle Bottom Border");
            setToolTipText("Toggle Bottom Border");
            setImageDescriptor(DesignerImages.borderBottomIcon);
            setDisabledImageDescriptor(DesignerImages.borderBottomDisabledIcon);
            break;
        }
    }

}
