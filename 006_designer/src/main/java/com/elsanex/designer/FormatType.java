/*
 * Describes one format choice in a FormatPatternDialog: its name, description and sample, how it
 * reads and validates a pattern, and its settings control.
 */
package com.elsanex.designer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

interface FormatType {
	void setEditor(FormatPatternDialog dialog);

	FormatPatternDialog getEditor();

	String getName();

	String getDescription();

	String getSample();

	String getPattern();

	boolean isValidPattern(String pattern);

	void setPattern(String pattern);

	Control createControl(Composite parent);
}
