package com.elsanex.designer.graphics;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/** Interface for all image renderers */
public interface ImageRenderer {
	

	/** Draws an image to a Graphics Context (GC)
	    @param display The display to draw on
	    @param gc The GC to draw to
	    @param pixels The raw image data to draw 
	    @param sx Source x to be copied.
	    @param sy Source y to be copied.
	    @param srcw Source width of the region to be copied
	    @param srch Source height of the region to be copied
	    @param destx Destination x
	    @param desty Destination y
	    @param destw Width of the destination region
	    @param desth Height of the destination region
	*/
	void render(Display display, GC gc, 
			    int[] pixels,
			    int sx, int sy, int srcw, int srch,			                 
		        int destx, int desty, int destw, int desth 
                
		);
}
