/*
 * Shows an informational dialog saying the license must be upgraded, with a logo on the left and a
 * column of wrapped text and hyperlinks on the right. The logo image is loaded from the plugin's
 * icons folder and is disposed together with its label through ImageDisposeListener. Links are
 * made by a BrowserLauncher, and each wrapping label goes through wrapLabel, so the text wraps at
 * a fixed width instead of widening the dialog.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.BrowserLauncher;
import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.License;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public final class LicenseUpgradeDialog extends Dialog {
	
	private BrowserLauncher linkFactory = new BrowserLauncher();
	private License license;
	
	public LicenseUpgradeDialog(Shell parent, License oldLicense) {
		super(parent);
	}
	
	// Overrides
	
	protected final void createButtonsForButtonBar(Composite parent) {
		// Only an OK button is made, and it is the default, so Enter closes the dialog; there is
		// no Cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

  protected final void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText("License upgrade required");
  }

	protected final Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);

		// Initial composite
		Composite mainComposite = new Composite(composite, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(2, false);
		// Zero margins, since the composite from super.createDialogArea already carries the
		// dialog's margins.
		layout.marginHeight = layout.marginWidth = 0;
		mainComposite.setLayout(layout);
		
		// Logo
		Label logoLabel = new Label(mainComposite, SWT.NONE);
		// find returns null when the file is not found; the label is then left without an image.
		URL imageFileUrl = DesignerPlugin.getInstance().find(new Path("icons/logo.png"));
		if (imageFileUrl != null) {
			try {
				Image logo = new Image(Display.getCurrent(), imageFileUrl.openStream());
				logoLabel.setImage(logo);
				// An SWT Image holds an operating-system resource that garbage collection does not
				// free, so it is disposed when the label goes away.
				logoLabel.addDisposeListener(new ImageDisposeListener(this, logo));
			} catch (IOException ioe) {
				// A failed read is logged and the dialog is still shown, just without the logo.
				DesignerPlugin.logError("Failed to create logo image", ioe);
			}
		}
		// The logo grabs vertical space but sits at the top of its cell, beside the start of the
		// text.
		logoLabel.setLayoutData(new GridData(GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING));
		
		// Main information text
		Composite messageComposite = new Composite(mainComposite, SWT.NONE);
		messageComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		messageComposite.setLayout(new GridLayout());
		Label label = new Label(messageComposite, SWT.NONE);
		label.setText("Thank you for choosing ElsaNex!");
		// Labels created without text act as blank spacer rows in the one-column message layout.
		label = new Label(messageComposite, SWT.NONE);
		label = new Label(messageComposite, SWT.WRAP);
		label.setText("To use this version of ElsaNex your license requires upgrading. After 1 year, existing customers that wish to upgrade can buy the new product version at a 30% discount from the listed price. To upgrade, please contact us by e-mail and include your current license key in your e-mail message.");
		wrapLabel(label);
		linkFactory.createHyperlink(messageComposite, "support@product.example", "mailto:support@product.example");
		label = new Label(messageComposite, SWT.NONE);
		label = new Label(messageComposite, SWT.WRAP);
		label.setText("By upgrading ElsaNex you will get the following benefits: ");
		wrapLabel(label);
		label = new Label(messageComposite, SWT.WRAP);
		label.setText(" - E-mail support.");
		wrapLabel(label);
		label = new Label(messageComposite, SWT.WRAP);
		label.setText(" - Fast response to customer feedback.");
		wrapLabel(label);
		label = new Label(messageComposite, SWT.WRAP);
		label.setText(" - 1 year of free product updates, patches, bug fixes and major version upgrades.");
		wrapLabel(label);
		label = new Label(messageComposite, SWT.NONE);
		label = new Label(messageComposite, SWT.WRAP);
		label.setText("For more information on ElsaNex please visit our site: ");
		wrapLabel(label);
		linkFactory.createHyperlink(messageComposite, "http://www.product.example", "http://www.product.example");
		label  = new Label(messageComposite, SWT.NONE);
		label = new Label(messageComposite, SWT.WRAP);
		label.setText("If you do not wish to upgrade then please install an older version of ElsaNex.");
		label.setLayoutData(new GridData(GridData.FILL_BOTH));
		wrapLabel(label);

		return composite;
	}
	
	/**
	 * Set the wrap width for a label. Do this so as to prevent the line from
	 * being too wide and needlessly expanding the dialog's width. 
	 */
	private static void wrapLabel(Label label) {
		// Each label gets a fresh GridData, because SWT layout data must not be shared between
		// controls; the 400-pixel width hint caps the wrapped label's preferred width.
		GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
		gridData1.widthHint = 400;
		label.setLayoutData(gridData1);	
	}
	
}
