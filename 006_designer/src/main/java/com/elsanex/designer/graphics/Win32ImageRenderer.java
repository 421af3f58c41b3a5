package com.elsanex.designer.graphics;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/** Routes image drawing requests to a native call */
public class Win32ImageRenderer implements ImageRenderer {
	static {
		// The native library is loaded when the class initializes, so it must be on
		// java.library.path before first use. If it is missing, the class fails to load.
		System.loadLibrary("Win32ImageRenderer");
	}
	
	/** Routes image drawing requests to a native call */
	public final void render(Display display, GC gc, 
			                 int[] pixels,
			                 int srcX, int srcY, int srcWidth, int srcHeight,
			                 int destX, int destY, int destWidth, int destHeight) {
		// the source x,y are not passed on; 0 is used instead
		renderImage((int) gc.handle, pixels, 0, 0, srcWidth, srcHeight, destX, destY, destWidth, destHeight);
	}

	/** Draws an image to a Graphics Context (GC) natively
	    @param gcHandle The SWT GC handle, as obtained using GC.handle
	    @param rgb The raw pixel data
   	    @param nsrcX Source x to be copied.
   	    @param nsrcY Source y to be copied.
	    @param srcWidth Source width of the region to be copied
	    @param srcHeight Source height of the region to be copied
	    @param ndestX Destination x
	    @param ndestY Destination y
	    @param destWidth Width of the destination region
	    @param destHeight Height of the destination region
	*/
	private static native void renderImage(int gcHandle, int[] rgb, 
			                               int nsrcX, int nsrcY, int srcWidth, int srcHeight, 
			                               int ndestX, int ndestY, int destWidth, int destHeight);
}
