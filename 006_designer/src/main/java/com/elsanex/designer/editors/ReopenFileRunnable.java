/*
 * Points the report editor at a file's new location after a move, by building a new
 * FileEditorInput for that file and passing it to replaceInput.
 */
package com.elsanex.designer.editors;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.part.FileEditorInput;

final class ReopenFileRunnable implements Runnable {

	private IFile file;
	
	private FileChangeListener listener;

	ReopenFileRunnable(FileChangeListener listener, IFile file) {
		this.listener = listener;
		this.file = file;
	}

	public final void run() {
		final FileEditorInput input;
		input = new FileEditorInput(this.file);
		this.listener.editor.replaceInput(input);
	}

}
