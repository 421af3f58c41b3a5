/*
 * Shared constants for the designer: numeric codes for edges, sides, guide orientation, levels and
 * measurement units, plus string ids for action sets, the view menu, alignment and the margin and
 * ruler visibility settings. The interface holds no methods, so a class implementing it only gains
 * these names.
 */
package com.elsanex.designer;

public interface DesignerActionIds {

	int EDGE_NONE = 0;
	int EDGE_TOP = 1;
	int EDGE_BOTTOM = 2;
	int EDGE_CENTER = 3;
	
	/**
	 * Side codes are distinct bits (1, 2, 4, 8), unlike the sequential edge codes, so two sides
	 * can share one int, for example SIDE_LEFT | SIDE_TOP is 5.
	 */
	int SIDE_LEFT = 1;
	int SIDE_RIGHT = 2;
	int SIDE_TOP = 4;
	int SIDE_BOTTOM = 8;	
		
	int GUIDE_HORIZONTAL = 1;
	int GUIDE_VERTICAL = 2;
	
	int LEVEL_NONE = 0;
	int LEVEL_LOW = 1;
	int LEVEL_MEDIUM = 2;
	int LEVEL_HIGH = 3;
	
	String EDIT_ACTION_SET = "com.elsanex.designer.editActionSet";
	String FORMAT_ACTION_SET = "com.elsanex.designer.formatActionSet";
	String VIEW_ACTION_SET = "com.elsanex.designer.viewActionSet";
	String ALIGN_ACTION_SET = "com.elsanex.designer.alignActionSet";
	String ALIGN_BAND_ACTION_SET = "com.elsanex.designer.alignBandActionSet";
	String SIZE_ACTION_SET = "com.elsanex.designer.sizeActionSet";
	String ARRANGE_ACTION_SET = "com.elsanex.designer.arrangeActionSet";
	String WIZARD_ACTION_SET = "com.elsanex.designer.wizardActionSet";
	String SPACING_ACTION_SET = "com.elsanex.designer.spacingActionSet";
	String BORDER_ACTION_SET = "com.elsanex.designer.borderActionSet";
	String NUDGE_ACTION_SET = "com.elsanex.designer.nudgeActionSet";
	
	String VIEW_MENU_ID = "com.elsanex.designer.viewMenu";
	
	String ALIGN_ID = "align";
		
	String MARGINS_VISIBLE = "com.elsanex.designer.marginsVisible";
	String RULERS_VISIBLE = "com.elsanex.designer.rulersVisible";
	
	/**
	 * Unit codes run from 0 to 4 with no gaps.
	 */
	int UNIT_POINTS = 0;
	int UNIT_INCHES = 1;
	int UNIT_CENTIMETERS = 2;
	int UNIT_PIXELS = 3;
	int UNIT_MILLIMETERS = 4;
		
}
