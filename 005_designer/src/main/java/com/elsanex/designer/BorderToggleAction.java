/*
 * A JFace action that toggles the whole border or one side of it in the editor's border
 * properties, with the integer type choosing which one. The constructor registers the action with
 * the editor as a Refreshable. It then sets the id, text and icons for the type, and finally takes
 * its enabled and checked state from the editor. run sends the same type to the matching toggle
 * method. A type outside 0 to 4 gets no id, text or icons, and run does nothing for it.
 */
package com.elsanex.designer;

import org.eclipse.jface.action.Action;

/**
 * Toggle Borders Action.
 * 
 */

public class BorderToggleAction extends Action implements Refreshable {
	/**
	 * Each constant is used both as the action id and as the command definition id for one type
	 * value.
	 */
	public static final String BORDER = "com.elsanex.designer.border";

	public static final String BORDER_LEFT = "com.elsanex.designer.borderLeft";

	public static final String BORDER_RIGHT = "com.elsanex.designer.borderRight";

	public static final String BORDER_TOP = "com.elsanex.designer.borderTop";

	public static final String BORDER_BOTTOM = "com.elsanex.designer.borderBottom";

	private DesignEditor selection;

	/**
	 * 0 is the whole border, 1 left, 2 right, 3 top and 4 bottom; configure, run and updateState
	 * all use this same mapping.
	 */
	private int type;

	public BorderToggleAction(DesignEditor selection, int type) 
	{
		this.selection = selection;
		this.type = type;

		// Registration comes first so the editor knows this action before its state is first
		// computed.
		selection.registerRefreshable(this);
		configure();
		updateState();
	}

	/**
	 * Maps the type to its ids, labels and icons; for example, type 3 gives the id BORDER_TOP and
	 * the text "Toggle Top Border".
	 */
	public void configure() 
	{
		switch (type) {
			case 0:
				setId(BORDER);
				setActionDefinitionId(BORDER);
				setText("Toggle Border");
				setToolTipText("Toggle Border");
				setImageDescriptor(DesignerImages.BORDER_ICON);
				setDisabledImageDescriptor(DesignerImages.BORDER_DISABLED_ICON);
				break;
			case 1:
				setId(BORDER_LEFT);
				setActionDefinitionId(BORDER_LEFT);
				setText("Toggle Left Border");
				setToolTipText("Toggle Left Border");
				setImageDescriptor(DesignerImages.BORDER_LEFT_ICON);
				setDisabledImageDescriptor(DesignerImages.BORDER_LEFT_DISABLED_ICON);
				break;
			case 2:
				setId(BORDER_RIGHT);
				setActionDefinitionId(BORDER_RIGHT);
				setText("Toggle Right Border");
				setToolTipText("Toggle Right Border");
				setImageDescriptor(DesignerImages.BORDER_RIGHT_ICON);
				setDisabledImageDescriptor(DesignerImages.BORDER_RIGHT_DISABLED_ICON);
				break;
			case 3:
				setId(BORDER_TOP);
				setActionDefinitionId(BORDER_TOP);
				setText("Toggle Top Border");
				setToolTipText("Toggle Top Border");
				setImageDescriptor(DesignerImages.BORDER_TOP_ICON);
				setDisabledImageDescriptor(DesignerImages.BORDER_TOP_DISABLED_ICON);
				break;
			case 4:
				setId(BORDER_BOTTOM);
				setActionDefinitionId(BORDER_BOTTOM);
				setText("Toggle Bottom Border");
				setToolTipText("Toggle Bottom Border");
				setImageDescriptor(DesignerImages.BORDER_BOTTOM_ICON);
				setDisabledImageDescriptor(DesignerImages.BORDER_BOTTOM_DISABLED_ICON);
				break;
		}
	}

	/**
	 * Border properties are fetched again on every run, so the action always works on the editor's
	 * current properties object.
	 */
	public void run() 
	{
		switch (type) {
			case 0:
				selection.getBorderProperties().toggleBorder();
				break;
			case 1:
				selection.getBorderProperties().toggleLeftBorder();
				break;
			case 2:
				selection.getBorderProperties().toggleRightBorder();
				break;
			case 3:
				selection.getBorderProperties().toggleTopBorder();
				break;
			case 4:
				selection.getBorderProperties().toggleBottomBorder();
				break;
		}
	}

	public void updateState() 
	{
		/* disabled while not editable or while the border properties are locked */

		setEnabled(selection.isEditable() && !selection.getBorderProperties()
				.isLocked());

		// The checked state mirrors the border only while the action is enabled; when it is
		// disabled the action is forced unchecked, so a locked or read-only border never shows as
		// checked.
		if (isEnabled()) 
		{
			switch (type) 
			{
				case 0:
					setChecked(selection.getBorderProperties().hasBorder());
					break;
				case 1:
					setChecked(selection.getBorderProperties().hasLeftBorder());
					break;
				case 2:
					setChecked(selection.getBorderProperties().hasRightBorder());
					break;
				case 3:
					setChecked(selection.getBorderProperties().hasTopBorder());
					break;
				case 4:
					setChecked(selection.getBorderProperties().hasBottomBorder());
					break;
			}
		}
		else 
		{
			setChecked(false);
		}
	}
}
