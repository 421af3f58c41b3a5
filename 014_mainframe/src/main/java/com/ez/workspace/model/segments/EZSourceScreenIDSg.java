package com.ez.workspace.model.segments;

/** Id segment of a screen (map). */
public class EZSourceScreenIDSg {

	private final String screenName;
	private final boolean layout;
	private final boolean incomplete;

	public EZSourceScreenIDSg(String screenName, boolean layout, boolean incomplete) {
		this.screenName = screenName;
		this.layout = layout;
		this.incomplete = incomplete;
	}

	public String getScreenName() {
		return screenName;
	}

	public boolean hasLayout() {
		return layout;
	}

	/** @return true when the segment was built without the screen details */
	public boolean isIncompleteSegment() {
		return incomplete;
	}
}
