package com.elsanex.designer.preferences;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;

/**
 * Dispose the image when the widget showing it is disposed.
 */
final class ImageDisposeListener implements DisposeListener {

	private Image image;
  private LicenseUpgradeDialog dialog;
	
	ImageDisposeListener(LicenseUpgradeDialog dialog, Image image) {
		// Holds the image so it can be freed with the label; the dialog argument is not kept.
		this.image = image;
	}

	public final void widgetDisposed(DisposeEvent event) {
		// SWT images hold native resources and are not freed by the garbage collector, so the
		// label's disposal must release it.
		image.dispose();
	}

}
