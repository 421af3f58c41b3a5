/*
 * Builds a read-only preference page that shows product, version and license details. The page has
 * a logo in the left column and, on the right, stacked sections: product text, a grid of license
 * fields, a validity status, a button that opens the license key dialog, two links and third-party
 * notices. All widgets are created once in createContents from the plugin's license validator and
 * version data. Nothing here is edited, so the Restore Defaults and Apply buttons are hidden. The
 * logo image is the one resource that dispose has to release.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.BrowserLauncher;
import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.License;
import com.elsanex.designer.LicenseValidator;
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

/**
 * Implements IWorkbenchPreferencePage so the workbench can create it as a preference page; that
 * interface is what requires init(IWorkbench).
 */
public class MainPreferencePage extends PreferencePage implements
        IWorkbenchPreferencePage {

    private IWorkbench workbench;
    /**
     * Created from the bundled logo in createContents and owned by this page. SWT images hold
     * native resources, so dispose must release it. It stays null when the logo resource is
     * missing or cannot be read.
     */
    private Image logoImage;
    /**
     * Created with the page and used only to build the web and support links in createContents.
     */
    private BrowserLauncher linkHelper = new BrowserLauncher();

    /**
     * Constructor for MainPreferencePage.
     */
    public MainPreferencePage() {
        super();
        // JFace reads this flag when it builds the page's button bar, so it must be set here
        // before any controls are created.
        noDefaultAndApplyButton();
    }

    /**
     * @see PreferencePage#createContents(Composite)
     */
    protected Control createContents(Composite parent) {
        // The outer composite has two columns: the logo in the first, everything else in the
        // second. Zero margins let it sit flush with the dialog's own page area.
        Composite page = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        page.setLayout(layout);
        
        // The label is created even when no image loads, so the content composite still lands in
        // the second column.
        Label logo = new Label(page, SWT.NONE);
        URL imageURL = DesignerPlugin.getInstance().find(new Path("icons/logo.png"));
        // A null URL means the icon could not be located, and the logo label stays empty.
        if (imageURL != null) {
            try {
                // A failed read is logged and the page continues without a logo. The stream opened
                // here is closed on either path.
                InputStream stream = imageURL.openStream();
                try {
                    // Display.getCurrent() is the display of the calling thread, which is the UI
                    // thread while createContents runs. Only IOException is caught below, so an
                    // error raised while decoding the image propagates out of createContents once
                    // the stream is closed.
                    logoImage = new Image(Display.getCurrent(), stream);
                } finally {
                    stream.close();
                }
                // Reached only after a successful load, so the label never receives a half-built
                // image.
                logo.setImage(logoImage);
            } catch (IOException e) {
                DesignerPlugin.logError("Failed to create logo image", e);
            }
        }
        // The logo keeps to the top of its column, and GRAB_VERTICAL gives that column the page's
        // full height.
        logo.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING
                | GridData.GRAB_VERTICAL));
        
        // A single column, so every section below is stacked top to bottom in creation order and
        // fills the space beside the logo.
        Composite content = new Composite(page, SWT.NONE);
        content.setLayout(new GridLayout(1, false));
        content.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Create license information section.
        LicenseValidator licenseValidator = DesignerPlugin.getInstance().getLicense();
        // The License holds the fields shown in the grid. The validator's own getMessage, read
        // later, decides the status row.
        License license = licenseValidator.getLicense();
        String productName = DesignerPlugin.getInstance().getProductName();
        Version version = DesignerPlugin.getInstance().getVersionInfo();
        String jasperReportsVersion = CorePlugin.getDefault()
                .getJasperReportsVersion();
        Label productInformation = new Label(content, SWT.WRAP);
        // The header is built by string concatenation, with the version through its toString. For
        // a product name "Designer", a version printing "2.0" and a library version "3.1.0", it
        // begins "Designer 2.0 for JasperReports 3.1.0 (". The store's creation date follows in
        // the dd MMMM yyyy pattern, with the month name in the default locale, then a closing
        // parenthesis and a fixed notice line.
        productInformation
                .setText(productName
                        + " "
                        + version
                        + " for JasperReports "
                        + jasperReportsVersion
                        + " ("
                        + new SimpleDateFormat("dd MMMM yyyy")
                                .format(licenseValidator.getStore().getCreated())
                        + ")\n"
                        + "\n"
                        + "Copyright (c) 2003-2008 Example Vendor Ltd. All rights reserved.\n"
                        + "\n");
        productInformation.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

        Group licenseGroup = new Group(content, SWT.NONE);
        licenseGroup.setText("License Information");
        licenseGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
                | GridData.VERTICAL_ALIGN_BEGINNING));
        // Two columns, so each row must add exactly one caption label and then one value widget. A
        // row that added only one widget would shift every later caption into the value column.
        licenseGroup.setLayout(new GridLayout(2, false));

        Label licenseTypeLabel = new Label(licenseGroup, SWT.NONE);
        licenseTypeLabel.setText("Type:");
        // READ_ONLY lets the value be selected but not edited; the border makes it look like a
        // field.
        Text licenseTypeText = new Text(licenseGroup, SWT.READ_ONLY
                | SWT.BORDER);
        // nullToEmpty is needed because SWT's setText rejects null; a license without a type shows
        // an empty field.
        licenseTypeText.setText(nullToEmpty(license.getLicenseType()));
        licenseTypeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // An evaluation license is marked by drawing its type in the workbench's error text
        // colour.
        if (license.isEvaluation()) {
            licenseTypeText.setForeground(JFaceColors
                    .getErrorText(Display.getCurrent()));
        }

        Label licenseeLabel = new Label(licenseGroup, SWT.NONE);
        licenseeLabel.setText("Name:");
        Text licenseeText = new Text(licenseGroup, SWT.READ_ONLY
                | SWT.BORDER);
        licenseeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        licenseeText.setText(nullToEmpty(license.getLicensee()));

        Label licenseeCompanyLabel = new Label(licenseGroup, SWT.NONE);
        licenseeCompanyLabel.setText("Company:");
        Text licenseeCompanyText = new Text(licenseGroup,
                SWT.READ_ONLY | SWT.BORDER);
        licenseeCompanyText
                .setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        licenseeCompanyText.setText(nullToEmpty(license.getLicenseeCompany()));

        Label contactEmailLabel = new Label(licenseGroup, SWT.NONE);
        contactEmailLabel.setText("Email:");
        Text contactEmailText = new Text(licenseGroup, SWT.READ_ONLY
                | SWT.BORDER);
        contactEmailText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        contactEmailText.setText(nullToEmpty(license.getContactEmail()));

        // One formatter serves both the issue and expiry rows and uses the same pattern as the
        // header date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");

        Label issueDateLabel = new Label(licenseGroup, SWT.NONE);
        issueDateLabel.setText("Issue date:");
        Text issueDateText = new Text(licenseGroup, SWT.READ_ONLY
                | SWT.BORDER);
        // The issue date row is always added, and its field is left blank when the license has no
        // issue date, which keeps the label/value pairing intact.
        issueDateText
                .setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (license.getIssueDate() != null) {
            issueDateText.setText(dateFormat.format(license.getIssueDate()));
        }

        // The expiry row is added only when a date exists; its label and field are created
        // together, so the grid stays paired either way.
        Date expiryDate = license.getExpiryDate();
        if (expiryDate != null) {
            Label expiryDateLabel = new Label(licenseGroup, SWT.NONE);
            expiryDateLabel.setText("Expiry date:");
            Text expiryDateText = new Text(licenseGroup,
                    SWT.READ_ONLY | SWT.BORDER);
            expiryDateText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            expiryDateText.setText(dateFormat.format(expiryDate));
        }

        Label validityLabel = new Label(licenseGroup, SWT.NONE);
        validityLabel.setText("Status:");
        // WRAP lets a long validator message break across lines inside the value column.
        Label validityMessage = new Label(licenseGroup, SWT.WRAP);
        // A non-null message from the validator is shown in the error colour. Null means no
        // problem was reported, and the fixed valid-key text is shown instead.
        if (licenseValidator.getMessage() != null) {
            validityMessage.setText(nullToEmpty(licenseValidator.getMessage()));
            validityMessage.setForeground(JFaceColors.getErrorText(Display
                    .getCurrent()));
        } else {
            validityMessage.setText("The license key is valid");
        }

        Composite controls = new Composite(content, SWT.NONE);
        // HORIZONTAL_ALIGN_FILL stretches this composite across the content width. That way the
        // button's HORIZONTAL_ALIGN_END and GRAB_HORIZONTAL push it to the right edge.
        controls.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        controls.setLayout(new GridLayout(1, false));

        Button licenseKeyButton = new Button(controls, SWT.PUSH);
        licenseKeyButton.setText("License Key...");
        licenseKeyButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL));
        // The listener is given this page. openLicenseKeyDialog is package-private, so classes in
        // this package can open the dialog through it.
        licenseKeyButton
                .addSelectionListener(new MainPreferenceSelectionListener(this));

        // Create "Our web site" section.
        new Label(content, SWT.NONE).setText("For more information, news and updates please visit:");
        // The web link passes the same string twice, while the support link below passes a plain
        // address and then a mailto: form as its last argument.
        this.linkHelper.createHyperlink(content,
                "http://www.designer-vendor.example",
                "http://www.designer-vendor.example");
        new Label(content, SWT.NONE).setText("Technical support e-mail:");
        this.linkHelper.createHyperlink(content,
                "support@designer-vendor.example",
                "mailto:support@designer-vendor.example");

        // Create third party software licenses section.
        Label thirdPartySoftwareLabel = new Label(content, SWT.WRAP);
        // The notices are a fixed, wrapped block of text at the end of the content column.
        thirdPartySoftwareLabel
                .setText("This product includes JasperReports library http://jasperreports.sf.net\n"
                        + "Copyright (c) 2001-2008 JasperSoft Corporation http://www.jaspersoft.com\n"
                        + "\n"
                        + "This product includes software developed by the\n"
                        + "Apache Software Foundation http://www.apache.org/.\n");
        // FILL_BOTH lets this label take the vertical space left over in the content column, which
        // places the notices at the bottom of the page.
        thirdPartySoftwareLabel.setLayoutData(new GridData(GridData.FILL_BOTH
                | GridData.VERTICAL_ALIGN_END));

        // The outer two-column composite is returned, and JFace places it in the preference
        // dialog's page area.
        return page;
    }

    private void createLicenseInfo(Composite parent) {
        // Create license information section.
        LicenseValidator licenseValidator = DesignerPlugin.getInstance().getLicense();
        License license = licenseValidator.getLicense();
        String productName = DesignerPlugin.getInstance().getProductName();
        Version version = DesignerPlugin.getInstance().getVersionInfo();
        String jasperReportsVersion = CorePlugin.getDefault()
                .getJasperReportsVersion();
        Label productInformation = new Label(parent, SWT.WRAP);
        productInformation
                .setText(productName
                        + " "
                        + version
                        + " for JasperReports "
                        + jasperReportsVersion
                        + " ("
                        + new SimpleDateFormat("dd MMMM yyyy")
                                .format(licenseValidator.getStore().getCreated())
                        + ")\n"
                        + "\n"
                        + "Copyright (c) 2003-2008 Example Vendor Ltd. All rights reserved.\n"
                        + "\n");
        productInformation.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

        Group licenseGroup = new Group(parent, SWT.NONE);
        licenseGroup.setText("License Information");
        licenseGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
                | GridData.VERTICAL_ALIGN_BEGINNING));
        licenseGroup.setLayout(new GridLayout(2, false));

        Label licenseTypeLabel = new Label(licenseGroup, SWT.NONE);
        licenseTypeLabel.setText("Type:");
        Text licenseTypeText = new Text(licenseGroup, SWT.READ_ONLY
                | SWT.BORDER);
        licenseTypeText.setText(nullToEmpty(license.getLicenseType()));
        licenseTypeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (license.isEvaluation()) {
            licenseTypeText.setForeground(JFaceColors
                    .getErrorText(Display.getCurrent()));
        }

        Label licenseeLabel = new Label(licenseGroup, SWT.NONE);
        licenseeLabel.setText("Name:");
        Text licenseeText = new Text(licenseGroup, SWT.READ_ONLY
                | SWT.BORDER);
        licenseeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        licenseeText.setText(nullToEmpty(license.getLicensee()));

        Label licenseeCompanyLabel = new Label(licenseGroup, SWT.NONE);
        licenseeCompanyLabel.setText("Company:");
        Text licenseeCompanyText = new Text(licenseGroup,
                SWT.READ_ONLY | SWT.BORDER);
        licenseeCompanyText
                .setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        licenseeCompanyText.setText(nullToEmpty(license.getLicenseeCompany()));

        Label contactEmailLabel = new Label(licenseGroup, SWT.NONE);
        contactEmailLabel.setText("Email:");
        Text contactEmailText = new Text(licenseGroup, SWT.READ_ONLY
                | SWT.BORDER);
        contactEmailText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        contactEmailText.setText(nullToEmpty(license.getContactEmail()));

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");

        Label issueDateLabel = new Label(licenseGroup, SWT.NONE);
        issueDateLabel.setText("Issue date:");
        Text issueDateText = new Text(licenseGroup, SWT.READ_ONLY
                | SWT.BORDER);
        issueDateText
                .setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (license.getIssueDate() != null) {
            issueDateText.setText(dateFormat.format(license.getIssueDate()));
        }

        Date expiryDate = license.getExpiryDate();
        if (expiryDate != null) {
            Label expiryDateLabel = new Label(licenseGroup, SWT.NONE);
            expiryDateLabel.setText("Expiry date:");
            Text expiryDateText = new Text(licenseGroup,
                    SWT.READ_ONLY | SWT.BORDER);
            expiryDateText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            expiryDateText.setText(dateFormat.format(expiryDate));
        }

        Label validityLabel = new Label(licenseGroup, SWT.NONE);
        validityLabel.setText("Status:");
        Label validityMessage = new Label(licenseGroup, SWT.WRAP);
        if (licenseValidator.getMessage() != null) {
            validityMessage.setText(nullToEmpty(licenseValidator.getMessage()));
            validityMessage.setForeground(JFaceColors.getErrorText(Display
                    .getCurrent()));
        } else {
            validityMessage.setText("The license key is valid");
        }

        Composite controls = new Composite(parent, SWT.NONE);
        controls.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        controls.setLayout(new GridLayout(1, false));

        Button licenseKeyButton = new Button(controls, SWT.PUSH);
        licenseKeyButton.setText("License Key...");
        licenseKeyButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL));
        licenseKeyButton
                .addSelectionListener(new MainPreferenceSelectionListener(this));

        // Create "Our web site" section.
        new Label(parent, SWT.NONE).setText("For more information, news and updates please visit:");
        this.linkHelper.createHyperlink(parent,
                "http://www.designer-vendor.example",
                "http://www.designer-vendor.example");
        new Label(parent, SWT.NONE).setText("Technical support e-mail:");
        this.linkHelper.createHyperlink(parent,
                "support@designer-vendor.example",
                "mailto:support@designer-vendor.example");

        // Create third party software licenses section.
        Label thirdPartySoftwareLabel = new Label(parent, SWT.WRAP);
        thirdPartySoftwareLabel
                .setText("This product includes JasperReports library http://jasperreports.sf.net\n"
                        + "Copyright (c) 2001-2008 JasperSoft Corporation http://www.jaspersoft.com\n"
                        + "\n"
                        + "This product includes software developed by the\n"
                        + "Apache Software Foundation http://www.apache.org/.\n");
        thirdPartySoftwareLabel.setLayoutData(new GridData(GridData.FILL_BOTH
                | GridData.VERTICAL_ALIGN_END));
    }

    /**
     * Called by the workbench when it creates the page; the argument is not stored here.
     */
    public void init(IWorkbench workbench) {
    }

    /**
     * Releases the logo image created in createContents, then calls super.dispose().
     */
    public void dispose() {
        // logoImage is null when the logo was not found or failed to load, or when createContents
        // never ran, so the check avoids disposing nothing.
        if (logoImage != null) {
            logoImage.dispose();
        }
        // The superclass is disposed after the image, and this runs whether or not a logo was
        // created.
        super.dispose();
    }

    /**
     * SWT's setText throws on null, so every optional license string passes through here. A null
     * value becomes the empty string, and any other value is returned as is.
     */
    private static String nullToEmpty(String string) {
        if (string == null) {
            return "";
        } else {
            return string;
        }
    }

    void openLicenseKeyDialog() {
        // The dialog is parented on this page's shell so it opens modal over the preference
        // dialog; the return code of open() is not used.
        new LicenseKeyDialog(this.getShell()).open();
    }

}
