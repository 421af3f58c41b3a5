/*
 * Opens a dialog to edit the line box of the editor's current selection, then writes the edited
 * box back through the editor's actions. The action registers itself with the editor as a
 * Refreshable, so the editor can call refresh to recompute whether the action is enabled.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.EditorSelectionContext;
import com.elsanex.designer.editors.Refreshable;
import com.elsanex.designer.preferences.BoxSettingsDialog;

import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * An action for showing the box settings dialog.
 * 
 */
public final class BoxSettingsAction2 extends Action implements Refreshable {
	private EditorSelectionContext editor;

	private static String boxSettingsId = "com.elsanex.designer.boxSettings";

	public BoxSettingsAction2(EditorSelectionContext editor) {
		super();
		this.editor = editor;
		editor.addListener(this);
		setId(boxSettingsId);
		setActionDefinitionId(boxSettingsId);
		setText("Box Settings...");
		setToolTipText("Box Settings...");
		setImageDescriptor(DesignerImages.boxSettingsIcon);
		setDisabledImageDescriptor(DesignerImages.boxSettingsDisabledIcon);
		// Called here so the enabled state is set before the editor first notifies the action.
		refresh();
	}

	public final void run() {
		JRLineBox box = editor.getActions().getBox();
		BoxSettingsDialog dialog = new BoxSettingsDialog(Display.getCurrent().getActiveShell(),
				new LineBoxSettings(box));
		// The dialog edits a LineBoxSettings wrapper of the current box. The box is replaced only
		// when the dialog closes with OK, so Cancel leaves the element unchanged.
		if(dialog.open() == Window.OK) {
			LineBoxSettings settings = dialog.getSettings();
			editor.getActions().setBox(settings.toLineBox());
		}
	}

	public final void refresh() {
		setEnabled(editor.isReadOnly() && !editor.getActions().isIgnoreChanges());
	}
}
