/*
 * Shows an evaluation-expired notice as a JFace dialog with one OK button, a logo on the left and
 * a column of wrapped explanatory labels and two links on the right. JFace calls configureShell,
 * createDialogArea and createButtonsForButtonBar while building the window. createDialogArea
 * assembles the content top to bottom, using empty labels as blank lines and applyWideLayout to
 * cap the width of wrapped text. The logo image is loaded from the plugin bundle and freed by a
 * dispose listener on its label, and a read failure is logged without stopping the dialog.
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

public final class ExpiredEvaluationDialog
	extends Dialog
{
	/**
	 * Builds both hyperlinks in the text column; the same instance serves the web link and the
	 * mail link.
	 */
	private BrowserLauncher licenseChecker = new BrowserLauncher();
	private License info;

	public ExpiredEvaluationDialog(Shell shell, License license)
	{
		super(shell);
	}

	@Override
	protected final void createButtonsForButtonBar(Composite parent)
	{
		// Only an OK button is created, and it is marked as the default button, so pressing Enter
		// closes the dialog.
		createButton(parent, OK, IDialogConstants.OK_LABEL, true);
	}

	@Override
	protected final void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText("ElsaNex evaluation has expired");
	}

	@Override
	protected final Control createDialogArea(Composite parent)
	{
		// The superclass supplies a composite with the standard dialog margins and a one-column
		// GridLayout; everything below is added into it.
		Composite dialogArea = (Composite) super.createDialogArea(parent);

		// Create the dialog area content
		Composite logoComposite = new Composite(dialogArea, SWT.NONE);
		logoComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Two columns hold the logo label and the text column; zero margins avoid adding padding
		// on top of what the dialog area already has.
		GridLayout logoCompositeLayout = new GridLayout(2, false);
		logoCompositeLayout.marginHeight = 0;
		logoCompositeLayout.marginWidth = 0;
		logoComposite.setLayout(logoCompositeLayout);

		Label logoLabel = new Label(logoComposite, SWT.NONE);
		// find returns null when the bundle has no such entry, in which case the label stays empty
		// and only the text column carries content.
		URL logoUrl = DesignerPlugin.getInstance().find(new Path("icons/logo.png"));
		if(logoUrl != null)
		{
			try
			{
				// Display.getCurrent is null off the UI thread, so this relies on being called
				// there, as JFace does when building the dialog.
				Image image = new Image(Display.getCurrent(), logoUrl.openStream());
				logoLabel.setImage(image);
				// An Image holds an operating system resource that disposing the label does not
				// free, so the listener disposes it when the label goes away.
				logoLabel.addDisposeListener(new ImageDisposeListener2(this, image));
			}
			catch(IOException ioException)
			{
				// An unreadable logo is logged and the dialog continues with an empty logo label.
				DesignerPlugin.logError("Failed to create logo image", ioException);
			}
		}

		// Keeps the logo pinned to the top of its column when the text column is taller.
		logoLabel.setLayoutData(new GridData(GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING));

		Composite textComposite = new Composite(logoComposite, SWT.NONE);
		textComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		textComposite.setLayout(new GridLayout());

		Label titleLabel = new Label(textComposite, SWT.NONE);
		titleLabel.setText("Thank you for trying ElsaNex!");

		// Empty labels act as blank lines between paragraphs in the one-column text layout.
		Label emptyLine1 = new Label(textComposite, SWT.NONE);

		Label explainLabel = new Label(textComposite, SWT.WRAP);
		explainLabel.setText("The evaluation period for ElsaNex has expired. At the end of your evaluation period, you must either purchase ElsaNex or uninstall it from your computer. Please note that some of the ElsaNex functionality will not be available after the evaluation period expiration.");
		// Without the width hint a wrapped label asks for its full single-line width and stretches
		// the dialog.
		applyWideLayout(explainLabel);

		Label emptyLine2 = new Label(textComposite, SWT.NONE);

		Label benefitsLabel = new Label(textComposite, SWT.WRAP);
		benefitsLabel.setText("By purchasing ElsaNex you will get the following benefits: ");
		applyWideLayout(benefitsLabel);

		Label benefitsLabel1 = new Label(textComposite, SWT.WRAP);
		benefitsLabel1.setText(" - E-mail support.");
		applyWideLayout(benefitsLabel1);
		
		Label benefitsLabel2 = new Label(textComposite, SWT.WRAP);
		benefitsLabel2.setText(" - Fast response to customer feedback.");
		applyWideLayout(benefitsLabel2);

		Label benefitsLabel3 = new Label(textComposite, SWT.WRAP);
		benefitsLabel3.setText(" - 1 year of free product updates, patches, bug fixes and major version upgrades.");
		applyWideLayout(benefitsLabel3);
		
		Label emptyLine3 = new Label(textComposite, SWT.NONE);

		Label purchaseLabel = new Label(textComposite, SWT.WRAP);
		purchaseLabel.setText("To purchase ElsaNex please visit our site: ");
		applyWideLayout(purchaseLabel);
		// Display text and link target are passed separately; here both are the same address.
		licenseChecker.createHyperlink(textComposite, "http://www.vendor.example", "http://www.vendor.example");

		Label emptyLine4 = new Label(textComposite, SWT.NONE);

		Label extendLabel1 = new Label(textComposite, SWT.WRAP);
		extendLabel1.setText("If you would like to extend the evaluation period please contact us at:");
		extendLabel1.setLayoutData(new GridData(GridData.FILL_BOTH));
		applyWideLayout(extendLabel1);
		// The target carries the mailto: scheme while the displayed text shows only the address.
		licenseChecker.createHyperlink(textComposite, "support@vendor.example", "mailto:support@vendor.example");

		return dialogArea;
	}
	
	/**
	 * Gives a wrapped label horizontal fill with a preferred width of 400 pixels, so the text
	 * wraps near that width instead of widening the dialog, while still filling a wider column.
	 */
	private static void applyWideLayout(Label label)
    {
	    GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
	    layoutData.widthHint = 400;
	    label.setLayoutData(layoutData);
    }

}
