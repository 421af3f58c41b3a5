/*
 * Dialog that shows the current license key as editable text in properties format and lets the
 * user paste, load or save it. showLicense serializes a License into the text area, and
 * readLicense parses the text back into one. The Load and Save buttons move the key between the
 * text area and a file. OK parses and verifies the text and stores the key in the license manager;
 * an invalid key keeps the dialog open.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.InvalidLicenseException;
import com.elsanex.designer.License;
import com.elsanex.designer.LicenseManager;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Properties;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A custom dialog displaying details of the license key. This dialog is used
 * both for entering new license keys, and for viewing the details of existing
 * ones.
 * 
 */
public final class LicenseKeyDialog extends TitleAreaDialog {

    /**
     * Custom button ids given to createButton and matched in buttonPressed; they must not match
     * the standard OK and Cancel ids, which go to the superclass.
     */
    private static final int SAVE_ID = 11;
    private static final int LOAD_ID = 10;

    private Text licenseText;
    private LicenseManager licenseManager;

    /**
     * Creates a new dialog with the specified parent window.
     */
    public LicenseKeyDialog(Shell parentShell) {
        super(parentShell);
        // Adds resizing so the long key text can be viewed in a larger window.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // Manager that provides the current key, stores a newly verified one and reports whether a
        // license file is present.
        licenseManager = DesignerPlugin.getInstance().getLicense().getStore();
    }

    protected final void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("License Key");
    }

    /**
     * Creates the dialog's UI.
     */
    protected final Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        setTitle("License Key");
        setMessage("Please paste or load the license key you have received into the text area below.");

        Composite card;
        GridData gd;

        card = new Composite(composite, SWT.NONE);
        gd = new GridData(GridData.FILL_BOTH);
        card.setLayoutData(gd);
        card.setLayout(new GridLayout(1, false));

        licenseText = new Text(card, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        licenseText.setLayoutData(new GridData(GridData.FILL_BOTH));
        // A failure to show the existing key is only logged, so the dialog still opens with an
        // empty text area.
        try {
            showLicense(licenseManager.getSigner());
        } catch (Exception e) {
            DesignerPlugin.logError("Internal Error", e);
        }
        return composite;
    }

    /**
     * Sets a one-column layout on parent, then creates a text area there, assigns it to
     * licenseText and fills it with the current key, the same steps createDialogArea takes.
     */
    private void createLicenseText(Composite parent) {
        parent.setLayout(new GridLayout(1, false));

        licenseText = new Text(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        licenseText.setLayoutData(new GridData(GridData.FILL_BOTH));
        try {
            showLicense(licenseManager.getSigner());
        } catch (Exception e) {
            DesignerPlugin.logError("Internal Error", e);
        }
    }

    /**
     * A null license leaves the text area unchanged; otherwise License.write renders it into
     * memory and that text replaces the area's content.
     */
    private void showLicense(License license) throws IOException {
        if (license != null) {
            StringWriter w = new StringWriter();
            license.write(w);
            w.close();
            licenseText.setText(w.toString());
        }
    }

    /**
     * Any error from Properties.load or the License constructor propagates, so callers treat
     * unparsable text as a failure.
     */
    private License readLicense() throws Exception {
        String content = licenseText.getText();
        Properties p = new Properties();
        p.load(new ByteArrayInputStream(content.getBytes()));
        return new License(p);
    }

    protected final void createButtonsForButtonBar(Composite parent) {
        // Created before the superclass adds OK and Cancel, so Load and Save come first in the
        // button bar.
        createButton(parent, LOAD_ID, "Load...", false);
        createButton(parent, SAVE_ID, "Save...", false);
        super.createButtonsForButtonBar(parent);
    }

    protected final void buttonPressed(int buttonId) {
        if (buttonId == LOAD_ID) {
            FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
            fd.setText("Load license key");
            fd.setFileName("license-key.txt");
            fd.setFilterExtensions(new String[]{"*.txt", "*.*"});
            fd.setFilterNames(new String[]{"License Key (*.txt)", "All Files (*.*)"});
            String fileName = fd.open();
            // A null name means the user cancelled, and nothing changes.
            if (fileName != null) {
                FileInputStream file = null;
                Properties p = new Properties();
                try {
                    file = new FileInputStream(fileName);
                    p.load(file);
                    // The text area is replaced only if the file parses into a License; any
                    // failure opens an error dialog instead.
                    showLicense(new License(p));
                } catch (Exception e) {
                    DesignerPlugin.openErrorDialog("Error", "Failed to load the license key from the"
                            + " specified file.", e);
                } finally {
                    // The stream is closed on every path, and a failure to close is ignored.
                    if (file != null) {
                        try {
                            file.close();
                        } catch (IOException e) {}
                    }
                }
            }
        } else if (buttonId == SAVE_ID) {
            FileDialog fd = new FileDialog(getShell(), SWT.SAVE);
            fd.setText("Save license key");
            fd.setFileName("license-key.txt");
            fd.setFilterExtensions(new String[]{"*.txt", "*.*"});
            fd.setFilterNames(new String[]{"License Key (*.txt)", "All Files (*.*)"});
            String fileName = fd.open();
            if (fileName != null) {
                FileWriter w = null;
                try {
                    // The text is parsed before the file is opened, so unparsable text is reported
                    // and no file is created.
                    License l = readLicense();
                    w = new FileWriter(fileName);
                    l.write(w);
                } catch (Exception e) {
                    DesignerPlugin.openErrorDialog("Error", "Failed to save the license key to the"
                            + " specified file.", e);
                } finally {
                    if (w != null) {
                        try {
                            w.close();
                        } catch (IOException e) {}
                    }
                }
            }
        } else {
            super.buttonPressed(buttonId);
        }
    }

    /**
     * Same steps as the Load branch of buttonPressed: choose a file, parse it as properties into a
     * License and show it, or report the failure.
     */
    private void loadFromFile() {
        FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
        fd.setText("Load license key");
        fd.setFileName("license-key.txt");
        fd.setFilterExtensions(new String[]{"*.txt", "*.*"});
        fd.setFilterNames(new String[]{"License Key (*.txt)", "All Files (*.*)"});
        String fileName = fd.open();
        if (fileName != null) {
            FileInputStream file = null;
            Properties p = new Properties();
            try {
                file = new FileInputStream(fileName);
                p.load(file);
                showLicense(new License(p));
            } catch (Exception e) {
                DesignerPlugin.openErrorDialog("Error", "Failed to load the license key from the"
                        + " specified file.", e);
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {}
                }
            }
        }
    }

    /**
     * Same steps as the Save branch of buttonPressed: parse the text area first, then write the
     * License to the chosen file.
     */
    private void saveToFile() {
        FileDialog fd = new FileDialog(getShell(), SWT.SAVE);
        fd.setText("Save license key");
        fd.setFileName("license-key.txt");
        fd.setFilterExtensions(new String[]{"*.txt", "*.*"});
        fd.setFilterNames(new String[]{"License Key (*.txt)", "All Files (*.*)"});
        String fileName = fd.open();
        if (fileName != null) {
            FileWriter w = null;
            try {
                License l = readLicense();
                w = new FileWriter(fileName);
                l.write(w);
            } catch (Exception e) {
                DesignerPlugin.openErrorDialog("Error", "Failed to save the license key to the"
                        + " specified file.", e);
            } finally {
                if (w != null) {
                    try {
                        w.close();
                    } catch (IOException e) {}
                }
            }
        }
    }

    protected final void okPressed() {
        // validKey stays false unless parsing and signature checking both succeed, and only a
        // verified key is passed to the license manager.
        boolean validKey = false;
        try {
            License license = readLicense();
            validKey = DesignerPlugin.getInstance().getLicense().verifySignature(license);
            if (validKey) {
                licenseManager.setSigner(license);
            }
        } catch (InvalidLicenseException e) {
        } catch (Exception e) {
            DesignerPlugin.showError(e);
        }
        if (validKey) {
            String msg = "The license key is valid. Please restart the Eclipse IDE"
                    + " to take it into the account.";
            // Adds a warning when the manager finds a license file.
            if (licenseManager.hasLicenseFile()) {
                msg += "\nWarning: The \"license-key.txt\" file was detected in"
                        + " the installation folder of the ElsaNex plug-in."
                        + " Please remove this file, otherwise the license key you have"
                        + " just entered will be ignored.";
            }
            MessageDialog.openInformation(getShell(), "Valid license key", msg);
            // The dialog closes only for a verified key; otherwise it stays open for another
            // attempt.
            super.okPressed();
        } else {
            MessageDialog.openError(getShell(), "Invalid license key", "The license key could not be"
                    + " validated. Please contact our support for assistance.");
        }
    }
}
