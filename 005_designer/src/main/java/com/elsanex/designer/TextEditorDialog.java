/*
 * Resizable JFace dialog that edits a string in a text viewer and hands it back through getText.
 * The edited text is copied back only in okPressed, so cancelling keeps the string the dialog was
 * given. A listener on the shell stores its location and size in the plugin's dialog settings, and
 * getInitialLocation and getInitialSize read them back under the same keys, which subclasses can
 * change by overriding the key getters.
 */
package com.elsanex.designer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog to display a text editor.
 */

public class TextEditorDialog extends Dialog {

	/**
	 * The text displayed in the editor.
	 */
	private String text;
	
	/**
	 * Use the dialog settings from the plugin.
	 */
	private IDialogSettings settings =
		DesignerPlugin.getInstance().getDialogSettings();

	/**
	 * The text viewer actions.
	 */
	private TextEditorActions editor;

	/**
	 * Title to display on the shell.
	 */
	private String title;

	public TextEditorDialog(Shell shell, String text) {
		super(shell);
		this.text = text;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		setShellTitle("Text Editor");
	}

	public void setShellTitle(String title) {
		this.title = title;
		// Before the shell exists, the title is only stored, and configureShell applies it later.
		if (getShell() != null) {
			getShell().setText(title == null ? "" : title);
		}
	}
	
	/**
	 * Standard dialog override.
	 */
	public Control createDialogArea(Composite parent) {
		Composite content = (Composite)super.createDialogArea(parent);

		editor = createEditor();
		TextViewer viewer = editor.createEditor(content, text);
		int numLines = viewer.getDocument().getNumberOfLines();
		// Clamps the visible height to between 10 and 15 lines: a 3-line text gets 10, a 40-line
		// text gets 15.
		if (numLines < 10) {
			numLines = 10;
		} else if (numLines > 15) {
			numLines = 15;
		}

		GridData gd = new GridData(GridData.FILL_BOTH);
		// Size hints are set only when no size was saved, so they do not override a remembered
		// shell size.
		if (getSavedSize() == null) {
			gd.widthHint = convertWidthInCharsToPixels(80);
			gd.heightHint = convertHeightInCharsToPixels(numLines);
		}
		viewer.getTextWidget().setLayoutData(gd);
		viewer.getTextWidget().addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Escape pressed inside the text widget cancels the dialog through handleEscape.
				if (e.detail == SWT.TRAVERSE_ESCAPE) {
					handleEscape(e);
				}
			}
		});

		return content;
	}

	public TextEditorActions createEditor() {
		return new TextEditorActions();
	}
	
	/**
	 * Handle an escape pressed in the editor.
	 */
	public void handleEscape(TraverseEvent e) {
		cancelPressed();
	}
	
	/**
	 * Create an editable text viewer holding the given text.
	 */
	public TextViewer createTextViewer(Composite parent, int style, String initialText) {
		TextViewer viewer = new TextViewer(parent, style);
		Document doc = new Document(initialText);
		viewer.setEditable(true);
		viewer.setDocument(doc);
		return viewer;
	}
	
	public TextViewer getTextViewer() {
		// Valid only after createDialogArea has set editor, which is null before that.
		return editor.getViewer();
	}

	public void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title == null ? "" : title);
		shell.addControlListener(new ControlListener() {
			// The listener writes settings on every move or resize, so the last position and size
			// survive after the dialog closes.
			private final Shell dialogShell = shell;
			public void controlMoved(ControlEvent e) {
				Point p = dialogShell.getLocation();
				settings.put(getXKey(), p.x);
				settings.put(getYKey(), p.y);
			}
			public void controlResized(ControlEvent e) {
				Point p = dialogShell.getSize();
				settings.put(getWidthKey(), p.x);
				settings.put(getHeightKey(), p.y);
			}
		});
	}
	
	public Point getInitialLocation(Point initialSize) {
		if (settings.get(getXKey()) != null &&
				settings.get(getYKey()) != null) {
			try {
				// A malformed stored value falls through to the default location.
				return new Point(
						settings.getInt(getXKey()),
						settings.getInt(getYKey()));
			} catch (NumberFormatException ex) {
				// Fall back to the default location below.
			}
		}
		return super.getInitialLocation(initialSize);
	}

	public Point getInitialSize() {
		Point saved = getSavedSize();
		return saved == null ? super.getInitialSize() : saved;
	}

	private Point getSavedSize() {
		// Null unless both width and height are stored and both parse as integers.
		if (settings.get(getWidthKey()) != null &&
				settings.get(getHeightKey()) != null) {
			try {
				return new Point (
						settings.getInt(getWidthKey()),
						settings.getInt(getHeightKey()));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	public void okPressed() {
		// The text is read before super.okPressed closes the dialog and disposes the viewer.
		text = editor.getViewer().getDocument().get();
		super.okPressed();
	}
	
	public String getText() {
		return text;
	}

	public String getXKey() {
		return "TextEditorDialog.x";
	}
	
	public String getYKey() {
		return "TextEditorDialog.y";
	}
	
	public String getWidthKey() {
		return "TextEditorDialog.width";
	}
	
	public String getHeightKey() {
		return "TextEditorDialog.height";
	}
	
}
