/*
 * Read-only about and license page: it shows the plugin logo, product and JasperReports versions
 * with the release date, the license fields and status reported by the license manager, contact
 * links and third-party notices. createContents loads the logo and lays out a two-column frame,
 * then createLicenseInfo fills the right-hand column. The only action is a button that opens the
 * license key dialog. The page owns the logo image and releases it in dispose.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.License;
import com.elsanex.designer.LicenseKeyDialog;
import com.elsanex.designer.LicenseManager;
import com.elsanex.designer.LinkLabel;
import com.elsanex.designer.Version;
import com.elsanex.designer.core.CorePlugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class MainPreferencePage
	extends PreferencePage
	implements IWorkbenchPreferencePage {

	private IWorkbench workbench;
	/**
	 * Created in createContents from the bundled icon and freed in dispose; it stays null when the
	 * icon is not found or fails to load.
	 */
	private Image logoImage;
	private LinkLabel linkLabel = new LinkLabel();

	public MainPreferencePage() {
		super();
		// Nothing on this page is stored, so the Restore Defaults and Apply buttons are removed.
		noDefaultAndApplyButton();
	}
	
	public Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		// Zero margins let the logo sit at the page edge.
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		
		Label imageLabel = new Label(composite, SWT.NONE);
		// find yields null when the icon is absent; the label then stays empty and the page is
		// still built.
		URL logoImageUrl = DesignerPlugin.getInstance().find(new Path("icons/logo.png")); //$NON-NLS-1$
		if (logoImageUrl != null) {
			try {
				InputStream logoStream = logoImageUrl.openStream();
				// The stream is closed in the finally block even if creating the image fails; an
				// IOException from opening or closing is logged, and the page carries on without a
				// logo.
				try {
					logoImage = new Image(Display.getCurrent(), logoStream);
				} finally {
					logoStream.close();
				}
				imageLabel.setImage(logoImage);
			} catch (IOException e) {
				DesignerPlugin.logError("Failed to create logo image", e);
			}
		}
		imageLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_VERTICAL));
		Composite controlComposite = new Composite(composite, SWT.NONE);
		controlComposite.setLayout(new GridLayout(1, false));
		controlComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		createLicenseInfo(controlComposite);
		
		return composite;
	}

	private void createLicenseInfo(Composite composite) {

		LicenseManager licenseManager = DesignerPlugin.getInstance().getLicenseManager();
		License license = licenseManager.getLicense();
		String productName = DesignerPlugin.getInstance().getProductName();
		Version version = DesignerPlugin.getInstance().getProductVersion();
		String jasperVersion = CorePlugin.getDefault().getJasperReportsVersion();

		Label label = new Label(composite, SWT.WRAP);
		label.setText(productName + " " + version + " for JasperReports " + jasperVersion +
				" (" + new SimpleDateFormat("dd MMMM yyyy").format(licenseManager.getContext().getReleaseDate()) + ")\n" +
				"\n" +
				"Copyright (c) 2003-2008 Example Vendor Ltd. All rights reserved.\n" +
				"\n");
		label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		Group infoGroup = new Group(composite, SWT.NONE);
		infoGroup.setText("License Information");
		infoGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		infoGroup.setLayout(new GridLayout(2, false));
		
		new Label(infoGroup, SWT.NONE).setText("Type:");
		Text text = new Text(infoGroup, SWT.READ_ONLY | SWT.BORDER);
		// SWT text widgets reject null, so missing license fields are shown as empty strings.
		text.setText(nullToEmpty(license.getLicenseType()));
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// An evaluation license shows its type in the error color.
		if (license.isEvaluation()) {
			text.setForeground(JFaceColors.getErrorText(Display.getCurrent()));
		}
	
		new Label(infoGroup, SWT.NONE).setText("Name:");
		text = new Text(infoGroup, SWT.READ_ONLY | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(nullToEmpty(license.getLicensee()));

		new Label(infoGroup, SWT.NONE).setText("Company:");
		text = new Text(infoGroup, SWT.READ_ONLY | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(nullToEmpty(license.getOrganization()));

		new Label(infoGroup, SWT.NONE).setText("Email:");
		text = new Text(infoGroup, SWT.READ_ONLY | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(nullToEmpty(license.getContactEmail()));
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
		new Label(infoGroup, SWT.NONE).setText("Issue date:");
		text = new Text(infoGroup, SWT.READ_ONLY | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// With no issue date the field is left blank.
		if (license.getIssueDate() != null) {
			text.setText(dateFormat.format(license.getIssueDate()));
		}

		Date expirationDate = license.getExpirationDate();
		// The expiry row is added only when the license has an expiry date; its label and field
		// are added together so the two-column grid stays aligned.
		if (expirationDate != null) {
			new Label(infoGroup, SWT.NONE).setText("Expiry date:");
			text = new Text(infoGroup, SWT.READ_ONLY | SWT.BORDER);
			text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			text.setText(dateFormat.format(expirationDate));
		}
		
		new Label(infoGroup, SWT.NONE).setText("Status:");
		Label statusLabel = new Label(infoGroup, SWT.WRAP); 
		// The license manager's error text is shown in the error color; with no error, the key is
		// reported as valid.
		if (licenseManager.getError() != null) {
			statusLabel.setText(nullToEmpty(licenseManager.getError()));
			statusLabel.setForeground(JFaceColors.getErrorText(Display.getCurrent()));
		} else {
			statusLabel.setText("The license key is valid");
		}
		
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		buttonComposite.setLayout(new GridLayout(1, false));
		Button buyNowButton = new Button(buttonComposite, SWT.PUSH);
		buyNowButton.setText("License Key...");
		// Right-aligned by HORIZONTAL_ALIGN_END with horizontal grab; a click opens the license
		// key dialog.
		buyNowButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL));
		buyNowButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				openLicenseKeyDialog();
			}
		});
		

		new Label(composite, SWT.NONE).setText("For more information, news and updates please visit:");
		// Each link gets its display text and target; the support link uses a mailto target.
		linkLabel.createLink(composite, "http://www.designer-vendor.example", "http://www.designer-vendor.example");
		new Label(composite, SWT.NONE).setText("Technical support e-mail:");
		linkLabel.createLink(composite, "support@designer-vendor.example", "mailto:support@designer-vendor.example");
						
		Label disclaimerLabel = new Label(composite, SWT.WRAP);
		disclaimerLabel.setText(
				"This product includes JasperReports library http://jasperreports.sf.net\n" +
				"Copyright (c) 2001-2008 JasperSoft Corporation http://www.jaspersoft.com\n" +
				"\n" + 
				"This product includes software developed by the\n" +
				"Apache Software Foundation http://www.apache.org/.\n");
		// Fills the remaining space and sits at the bottom of the column.
		disclaimerLabel.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_END));
	}
	
	public void init(IWorkbench workbench) {
		this.workbench = workbench;
	}
	
	/**
	 * SWT images are operating-system resources that are not freed with the widgets that show
	 * them, so the logo is disposed here before the page itself.
	 */
	public void dispose() {
		if (logoImage != null) {
			logoImage.dispose();
		}
		super.dispose();
	}
	
	/**
	 * Maps null to an empty string and returns any other value unchanged.
	 */
	private static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	/**
	 * The dialog is parented to this page's shell, and the result of open is ignored.
	 */
	private void openLicenseKeyDialog() {
		LicenseKeyDialog dialog = new LicenseKeyDialog(getShell());
		dialog.open();
	}
}
