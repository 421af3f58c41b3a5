/*
 * Contract for objects whose JasperReports line box can be read and replaced.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRLineBox;

public interface LineBoxHolder 
{
	JRLineBox getLineBox();

	void setLineBox(JRLineBox box);
}
