package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Shared label provider for string values. Only the first line of a multi
 * line string is shown, followed by "..." when more lines follow.
 */
public class LabelProviders extends LabelProvider {

	public static final LabelProviders INSTANCE = new LabelProviders();

	public String getText(Object element) {
		// Any non-string element fails on this cast.
		String label = (String) element;
		if (label == null)
			return "";
		int cr = label.indexOf('\r');
		int lf = label.indexOf('\n');
		if (cr != -1 || lf != -1) {
			// Cut at the earlier line break of either kind; max is used when only one was found:
			// "ab\ncd" gives "ab...".
			int index = Math.min(cr, lf);
			if (index == -1)
				index = Math.max(cr, lf);
			label = label.substring(0, index) + "...";
		}
		return label;
	}
}
