/*
 * Cell-editor validator for names that returns an error message, or null when the text is
 * accepted. Null or empty text gets the empty-name message while allowEmpty is true and passes
 * otherwise. A name that NameValidator2 rejects gets the invalid-characters message. When
 * checkUnique is set, a name already used in the selected measure's MeasuresFolder gets the in-use
 * message.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

public final class NameCellValidator2 implements ICellEditorValidator
{
	private boolean allowEmpty = true;
	private boolean checkUnique = true;

	public NameCellValidator2() {
		this(true, true);
	}

	private NameCellValidator2(boolean allowEmpty, boolean checkUnique) {
	}

	public final String isValid(Object newText)
	{
		String errorMsg;
		if (newText == null || "".equals(newText))
		{
			if (allowEmpty)
				errorMsg = "Name should not be empty";
			else
				errorMsg = null;
		}
		else
		{
			final String name = (String)newText;
			if (!NameValidator2.isValidName(name))
				errorMsg = "The name contains invalid characters";
			else if (checkUnique)
			{
				// The uniqueness check uses the first selected node. It must be a CrosstabMeasureElement
				// whose parent is a MeasuresFolder.
				final ReportEditor editor = DesignerPlugin.getDesignerEditor();
				final DesignNode[] nodes = editor.getSelectedElements();
				CrosstabMeasureElement measure = (CrosstabMeasureElement)nodes[0];
				MeasuresFolder folder = (MeasuresFolder)measure.getParent();
				if (folder.isUniqueMeasureName(measure, name))
					errorMsg = null;
				else
					errorMsg = "The name is already in use";
			}
			else
				errorMsg = null;
		}
		return errorMsg;
	}

}
