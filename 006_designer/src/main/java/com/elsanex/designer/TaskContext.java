/*
 * Labels JRLineBox objects with the padding text from LineBoxSettings.toPaddingString; any other
 * object fails the cast.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.jface.viewers.LabelProvider;

final class TaskContext extends LabelProvider {

	public final String getText(Object o) {
		return LineBoxSettings.toPaddingString((JRLineBox) o);
	}
}
