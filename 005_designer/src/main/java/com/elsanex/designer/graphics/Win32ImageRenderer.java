/*
 * Paints pixel data onto an SWT graphics context through a native Windows routine, handing it the
 * context's operating-system handle rather than the GC object.
 */
package com.elsanex.designer.graphics;

import com.elsanex.designer.FigurePainter;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

public class Win32ImageRenderer implements FigurePainter {

	static {
		// Runs once at class initialization; if the native library cannot be found, the class
		// fails to initialize with an UnsatisfiedLinkError.
		System.loadLibrary("Win32ImageRenderer");
	}

	public void paint(Display display, GC gc, int[] data, int len, int w, int h, int x, int y, int width, int height, int extra) {
		renderImage(gc.handle, data, w, w, h, x, y, width, height, extra);
	}

	private static native void renderImage(int contextHandle, int[] data, int w, int h, int x, int y, int width, int height, int i, int j);

}
