/*
 * Exposes a band's minimum and maximum heights and its sections.
 */
package com.elsanex.designer;

public interface BandLayout {

	public int getMinHeight();

	public int getMaxHeight();

	public Section[] getSections();

}
