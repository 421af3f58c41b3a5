/*
 * Shows a notice that an evaluation license has expired. configureShell sets a fixed title and
 * createButtonsForButtonBar adds a single button. createDialogArea lays out a logo beside a column
 * of wrapped paragraphs and two links. Every wrapping label goes through wrapLabelWidth, so all
 * paragraphs share the same width.
 */
package com.elsanex.designer;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class EvaluationExpiredDialog extends Dialog {
	/**
	 * Creates the clickable link widgets placed under the purchase text and under the extension
	 * text.
	 */
	private LinkLabel hyperlinkFactory = new LinkLabel();
	private License model;
	
	public EvaluationExpiredDialog(Shell parentShell, License model) {
		super(parentShell);
		this.model = model;
	}

	/**
	 * Only an OK button is added, and it is the default button, so pressing Enter closes the
	 * dialog.
	 */
	public void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, 
				IDialogConstants.OK_LABEL, true);
	}

	public void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("ElsaNex evaluation has expired");
	}

	public Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(dialogArea, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Two columns hold the logo label on the left and the text column on the right; the
		// margins are zeroed so they are not added on top of the dialog area's own margins.
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);

		final Label aboutLabel = new Label(composite, SWT.NONE);
		// The logo is looked up in the plugin bundle; when it is not found the label stays empty
		// and the text column still takes the second cell.
		URL iconImg = DesignerPlugin.getInstance().find(new Path("icons/logo.png"));
		if (iconImg != null) {
			try {
				// The image is a native resource created here, so it is disposed together with the
				// label; an IOException while reading it is logged and the dialog opens without a
				// logo.
				final Image disposableImage = new Image(Display.getCurrent(), iconImg.openStream());
				aboutLabel.setImage(disposableImage);
				aboutLabel.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						disposableImage.dispose();
					}
				});
			} catch (IOException e1) {
				DesignerPlugin.logError("Failed to create logo image", e1);
			}
		}
		// Keeps the logo at the top of its cell while the text column grows downward.
		aboutLabel.setLayoutData(new GridData(GridData.GRAB_VERTICAL | 
				GridData.VERTICAL_ALIGN_BEGINNING));
		
		Composite comp1 = new Composite(composite, SWT.NONE);
		comp1.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout2 = new GridLayout();
		comp1.setLayout(layout2);

		new Label(comp1, SWT.NONE).setText("Thank you for trying ElsaNex!");
		
		// Empty labels act as blank spacer rows between paragraphs.
		new Label(comp1, SWT.NONE);

		Label evalAboutLabel = new Label(comp1, SWT.WRAP);
		evalAboutLabel.setText("The evaluation period for ElsaNex has expired." + 
				" At the end of your evaluation period, you must either purchase ElsaNex" + 
				" or uninstall it from your computer. Please note that some of the ElsaNex" + 
				" functionality will not be available after the evaluation period expiration.");
		wrapLabelWidth(evalAboutLabel);
		
		new Label(comp1, SWT.NONE);

		Label benefitsLabel = new Label(comp1, SWT.WRAP);
		benefitsLabel.setText("By purchasing ElsaNex you will get the following benefits: ");
		wrapLabelWidth(benefitsLabel);
		
		Label benefitLabel2 = new Label(comp1, SWT.WRAP);
		benefitLabel2.setText(" - E-mail support.");
		wrapLabelWidth(benefitLabel2);

		Label benefitLabel3 = new Label(comp1, SWT.WRAP);
		benefitLabel3.setText(" - Fast response to customer feedback.");
		wrapLabelWidth(benefitLabel3);

		Label benefitLabel4 = new Label(comp1, SWT.WRAP);
		benefitLabel4.setText(" - 1 year of free product updates, patches, bug fixes and major version upgrades.");
		wrapLabelWidth(benefitLabel4);

		new Label(comp1, SWT.NONE);
		
		Label purchaseLabel = new Label(comp1, SWT.WRAP);
		purchaseLabel.setText("To purchase ElsaNex please visit our site: ");
		wrapLabelWidth(purchaseLabel);
		// The visible text and the link target are the same string.
		hyperlinkFactory.createLink(comp1, "http://www.vendor.example", "http://www.vendor.example");

		new Label(comp1, SWT.NONE);
		
		Label extendLabel = new Label(comp1, SWT.WRAP);
		extendLabel.setText("If you would like to extend the evaluation period please contact us at:");
		extendLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
		wrapLabelWidth(extendLabel);
		hyperlinkFactory.createLink(comp1, "support@vendor.example", 
				"mailto:support@vendor.example");
		
		return dialogArea;
	}
	
	/**
	 * Gives SWT.WRAP a width to wrap at; without the 400-pixel width hint a wrapping label would
	 * ask for its full one-line width and widen the dialog.
	 */
	private void wrapLabelWidth(Label label) {
		GridData descData = new GridData(GridData.FILL_HORIZONTAL);
		descData.widthHint = 400;
		label.setLayoutData(descData);
	}
}
