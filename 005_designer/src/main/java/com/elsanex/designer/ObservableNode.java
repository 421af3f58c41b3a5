/*
 * Interface made only of fifty int constants, TYPE_0 to TYPE_49, each equal to its own suffix. The
 * same numbers appear as getTypeId results in this package, for example 10 for GroupNode and 47
 * for BreakElement.
 */
package com.elsanex.designer;

/**
 * ObservableNode
 * 
 */
public interface ObservableNode
{

	int TYPE_0 = 0;
	int TYPE_1 = 1;
	int TYPE_2 = 2;
	int TYPE_3 = 3;
	int TYPE_4 = 4;
	int TYPE_5 = 5;
	int TYPE_6 = 6;
	int TYPE_7 = 7;
	int TYPE_8 = 8;
	int TYPE_9 = 9;
	int TYPE_10 = 10;
	int TYPE_11 = 11;
	int TYPE_12 = 12;
	int TYPE_13 = 13;
	int TYPE_14 = 14;
	int TYPE_15 = 15;
	int TYPE_16 = 16;
	int TYPE_17 = 17;
	int TYPE_18 = 18;
	int TYPE_19 = 19;
	int TYPE_20 = 20;
	int TYPE_21 = 21;
	int TYPE_22 = 22;
	int TYPE_23 = 23;
	int TYPE_24 = 24;
	int TYPE_25 = 25;
	int TYPE_26 = 26;
	int TYPE_27 = 27;
	int TYPE_28 = 28;
	int TYPE_29 = 29;
	int TYPE_30 = 30;
	int TYPE_31 = 31;
	int TYPE_32 = 32;
	int TYPE_33 = 33;
	int TYPE_34 = 34;
	int TYPE_35 = 35;
	int TYPE_36 = 36;
	int TYPE_37 = 37;
	int TYPE_38 = 38;
	int TYPE_39 = 39;
	int TYPE_40 = 40;
	int TYPE_41 = 41;
	int TYPE_42 = 42;
	int TYPE_43 = 43;
	int TYPE_44 = 44;
	int TYPE_45 = 45;
	int TYPE_46 = 46;
	int TYPE_47 = 47;
	int TYPE_48 = 48;
	int TYPE_49 = 49;

}
