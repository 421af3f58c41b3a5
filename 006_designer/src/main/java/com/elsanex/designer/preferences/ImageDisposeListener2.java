/*
 * Frees the image it was given once the widget it listens to is disposed, tying the image's
 * lifetime to that widget's.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;

final class ImageDisposeListener2 implements DisposeListener
{
	private Image image;
	private ExpiredEvaluationDialog dialog;
	
	ImageDisposeListener2(final ExpiredEvaluationDialog dialog, Image image)
	{
		this.image = image;
	}
	
	public final void widgetDisposed(final DisposeEvent event)
	{
		image.dispose();
	}
}
