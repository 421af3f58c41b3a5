/*
 * Holds shared integer codes and string identifiers for the designer: numbered modes, single-bit
 * flags, state codes, kind codes, and ids for action sets, the view menu and the margin and ruler
 * visibility toggles.
 */
package com.elsanex.designer;

public interface DesignerConstants
{
	public static final int modeZero = 0;

	public static final int modeOne = 1;

	public static final int modeTwo = 2;

	public static final int modeThree = 3;

	/**
	 * The four flag values each occupy a distinct bit (1, 2, 4, 8), so they can be ORed together;
	 * flagOne | flagFour gives 5, and any mix stays within 0 to 15.
	 */
	public static final int flagOne = 0x01;

	public static final int flagTwo = 0x02;

	public static final int flagFour = 0x04;

	public static final int flagEight = 0x08;

	public static final int stateOne = 0x01;

	public static final int stateTwo = 0x02;

	public static final int stateZero = 0x00;

	/**
	 * stateOneAlt and stateTwoAlt repeat the values of stateOne and stateTwo, so a comparison
	 * against the int alone cannot tell the members of each pair apart.
	 */
	public static final int stateOneAlt = 0x01;

	public static final int stateTwoAlt = 0x02;

	public static final int stateThree = 0x03;

	public static final String editActionSetId = "com.elsanex.designer.editActionSet";

	public static final String formatActionSetId = "com.elsanex.designer.formatActionSet";

	public static final String viewActionSetId = "com.elsanex.designer.viewActionSet";

	public static final String alignActionSetId = "com.elsanex.designer.alignActionSet";

	public static final String alignBandActionSetId = "com.elsanex.designer.alignBandActionSet";

	public static final String sizeActionSetId = "com.elsanex.designer.sizeActionSet";

	public static final String arrangeActionSetId = "com.elsanex.designer.arrangeActionSet";

	public static final String wizardActionSetId = "com.elsanex.designer.wizardActionSet";

	public static final String spacingActionSetId = "com.elsanex.designer.spacingActionSet";

	public static final String borderActionSetId = "com.elsanex.designer.borderActionSet";

	public static final String nudgeActionSetId = "com.elsanex.designer.nudgeActionSet";

	public static final String viewMenuId = "com.elsanex.designer.viewMenu";

	public static final String alignId = "align";

	public static final String marginsVisibleId = "com.elsanex.designer.marginsVisible";

	public static final String rulersVisibleId = "com.elsanex.designer.rulersVisible";

	/**
	 * FontSizeAction treats kindOne as increase and kindTwo as decrease; any other kind leaves
	 * that action unconfigured.
	 */
	public static final int kindZero = 0;

	public static final int kindOne = 1;

	public static final int kindTwo = 2;

	public static final int kindThree = 3;

	public static final int kindFour = 4;
}
