package com.elsanex.designer.editors;

/**
 * Closes the report editor through closeEditor with false.
 */
final class RefreshEditorRunnable implements Runnable {

	private ReportEditor editor;

	RefreshEditorRunnable(ReportEditor editor) {
		this.editor = editor;
	}

	public final void run() {
		this.editor.closeEditor(false);
	}

}
