/*
 * Toolbar and menu action that applies one vertical text alignment: top, middle or bottom. It
 * registers with the editor as a Refreshable. The editor's refresh calls then keep it enabled only
 * while there is a non-empty selection, and checked only when the selection already has this
 * alignment. run passes the alignment to the editor's format host.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRAlignment;

import org.eclipse.jface.action.Action;

public class TextAlignAction extends Action implements Refreshable
{
	/**
	 * Each id is used both as the action id and as the command definition id.
	 */
	public static final String
		ID_ALIGN_TOP = "com.elsanex.designer.alignTextTop",
		ID_ALIGN_MIDDLE = "com.elsanex.designer.alignTextMiddle",
		ID_ALIGN_BOTTOM = "com.elsanex.designer.alignTextBottom";

	private DesignEditor editor;
	private int alignment;

	/**
	 * Create a text alignment action.
	 * 
	 * @param editor The editor to be connected with the action.
	 * @param alignment The vertical alignment applied by the action.
	 */
	public TextAlignAction(DesignEditor editor, int alignment)
	{
		this.editor = editor;
		this.alignment = alignment;

		// Registering here lets the editor call refresh whenever the selection or format changes.
		editor.addRefreshable(this);

		configure();

		refresh();
	}

	public void configure()
	{
		// An alignment other than the three cases leaves the action without an id, text or image.
		switch (alignment)
		{
			case JRAlignment.VERTICAL_ALIGN_TOP :
				setId(ID_ALIGN_TOP);
				setActionDefinitionId(ID_ALIGN_TOP);
				setText("Align Top");
				setToolTipText("Align Top");
				setImageDescriptor(DesignerImages.ALIGN_TOP);
				setDisabledImageDescriptor(DesignerImages.ALIGN_TOP_DISABLED);
				break;
			case JRAlignment.VERTICAL_ALIGN_MIDDLE :
				setId(ID_ALIGN_MIDDLE);
				setActionDefinitionId(ID_ALIGN_MIDDLE);
				setText("Align Middle");
				setToolTipText("Align Middle");
				setImageDescriptor(DesignerImages.ALIGN_MIDDLE);
				setDisabledImageDescriptor(DesignerImages.ALIGN_MIDDLE_DISABLED);
				break;
			case JRAlignment.VERTICAL_ALIGN_BOTTOM :
				setId(ID_ALIGN_BOTTOM);
				setActionDefinitionId(ID_ALIGN_BOTTOM);
				setText("Align Bottom");
				setToolTipText("Align Bottom");
				setImageDescriptor(DesignerImages.ALIGN_BOTTOM);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BOTTOM_DISABLED);
				break;
		}
	}

	public void run()
	{
		// Only a checked action applies its alignment. An unchecked one is checked again without
		// changing the format, so this action cannot switch the alignment off.
		if (isChecked())
		{
			editor.getFormatHost().setAlignment(alignment);
		}
		else {
			setChecked(true);
		}
	}

	public void refresh()
	{
		setEnabled(editor.hasSelection() && !editor.getFormatHost().isEmpty());
		
		// A disabled action is always shown unchecked.
		if (isEnabled()) setChecked(editor.getFormatHost().getAlignment() == alignment);
		else setChecked(false);
	}
}
