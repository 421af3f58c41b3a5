/*
 * Shows the stored license key as editable text and lets the user load it from a file, save it to
 * a file, or confirm it. The text field is the shared state: it is filled when the dialog area is
 * built and replaced by Load, and Save and OK parse it as Java properties into a License. OK asks
 * the plug-in's license manager to validate that License, stores it through the license service
 * and closes the dialog only if it is valid; otherwise the dialog stays open.
 */
package com.elsanex.designer;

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

public class LicenseKeyDialog extends TitleAreaDialog
{
    /**
     * Custom button ids, kept apart from the standard OK and Cancel ids so that buttonPressed can
     * route Load and Save to their own handlers.
     */
    private static final int saveButtonId = 11;
    private static final int loadButtonId = 10;


    private Text keyText;
    private SignatureInfo licenseService;


    public LicenseKeyDialog(Shell parentShell)
    {
        super(parentShell);
        setShellStyle(SWT.RESIZE | getShellStyle());
        // The service is fetched once here, so the initial display and the store on OK go through
        // the same service.
        licenseService = DesignerPlugin.getInstance().getLicenseManager().getLicenseService();
    }

    @Override
    public void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText("License Key");
    }

    @Override
    public Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);

        setTitle("License Key");
        setMessage("Please paste or load the license key you have received into the text area below.");

        Composite topcontainer = new Composite(area, SWT.NONE);
        topcontainer.setLayoutData(new GridData(GridData.FILL_BOTH));

        createTextArea(topcontainer);

        return area;
    }

    private void createTextArea(Composite parent)
    {
        parent.setLayout(new GridLayout(1, false));

        keyText = new Text(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        keyText.setLayoutData(new GridData(GridData.FILL_BOTH));

        // A failure to read the stored license is only logged, and the dialog still opens with an
        // empty text area.
        try {
            License license = licenseService.loadDocument();
            displayLicense(license);
        }
        catch (Exception e) {
            DesignerPlugin.logInternalError(e);
        }
    }

    private void displayLicense(License license) throws Exception, IOException
    {
        // A null license leaves the current text untouched.
        if (license != null) {
            StringWriter out = new StringWriter();
            license.write(out);
            out.close();
            keyText.setText(out.toString());
        }
    }

    private License readLicense() throws IOException, DesignException
    {
        String text = keyText.getText();

        Properties props = new Properties();
        // The whole text is parsed as a properties document, in which blank lines and comment
        // lines are skipped. Whether the resulting properties form a License is left to the
        // License constructor.
        props.load(new ByteArrayInputStream(text.getBytes()));

        License result = null;

        return new License(props);
    }

    @Override
    public void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, loadButtonId, "Load...", false);
        createButton(parent, saveButtonId, "Save...", false);

        super.createButtonsForButtonBar(parent);
    }

    @Override
    public void buttonPressed(int buttonId)
    {
        if (buttonId == loadButtonId)
            loadLicense();
        else if (buttonId == saveButtonId)
            saveLicense();
        else
            super.buttonPressed(buttonId);
    }

    private void loadLicense()
    {
        String fileName;

        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);

        dialog.setText("Load license key");
        dialog.setFileName("license-key.txt");

        dialog.setFilterExtensions(new String[] {"*.txt", "*.*"});
        dialog.setFilterNames(new String[] {"License Key (*.txt)", "All Files (*.*)"});

        fileName = dialog.open();

        // open returns null when the user cancels, and then nothing is read.
        if (fileName != null) {
            Properties props = new Properties();
            FileInputStream in = null;

            try {
                in = new FileInputStream(fileName);
                props.load(in);
                License license = new License(props);

                // A loaded key only replaces the displayed text and is not stored until OK
                // succeeds.
                displayLicense(license);
            }
            catch (Exception e) {
                DesignerPlugin.showErrorDialog("Error", "Failed to load the license key from the specified file.", e);
            }
            finally {
                // The stream is closed whether or not parsing succeeded, and a failure while
                // closing is ignored.
                if (in != null) {
                    try { in.close(); } catch (IOException e) {}
                }
            }
        }
    }

    private void saveLicense()
    {
        String fileName;

        FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);

        dialog.setText("Save license key");
        dialog.setFileName("license-key.txt");

        dialog.setFilterExtensions(new String[] {"*.txt", "*.*"});
        dialog.setFilterNames(new String[] {"License Key (*.txt)", "All Files (*.*)"});

        fileName = dialog.open();

        if (fileName != null) {
            FileWriter out = null;

            try {
                // The text is parsed before the file is created, so text that cannot become a
                // License leaves no file behind. What gets written is the License's own serialized
                // form, not the raw text.
                License license = readLicense();
                out = new FileWriter(fileName);
                license.write(out);
            }
            catch (Exception e) {
                DesignerPlugin.showErrorDialog("Error", "Failed to save the license key to the specified file.", e);
            }
            finally {
                if (out != null) {
                    try { out.close(); } catch (IOException e) {}
                }
            }
        }
    }

    @Override
    public void okPressed()
    {
        boolean valid = false;

        // A DesignException leaves valid false and shows no error dialog, so it goes straight to
        // the invalid-key message. Any other exception is shown first and then also ends in that
        // message.
        try {
            License license = readLicense();
            valid = DesignerPlugin.getInstance().getLicenseManager().isValid(license);
            if (valid)
                licenseService.storeDocument(license);
        }
        catch (DesignException e) {}
        catch (Exception e) {
            DesignerPlugin.showError(e);
        }

        if (valid) {
            String msg = "The license key is valid. Please restart the Eclipse IDE to take it into the account.";
            // The service is cast to DetectableLicenseService to ask whether a key file is present
            // in the installation folder; if one is, a warning is appended to the message.
            if (((DetectableLicenseService) licenseService).isKeyFileInInstallation())
                msg += "\nWarning: The \"license-key.txt\" file was detected in the installation folder of the ElsaNex plug-in. Please remove this file, otherwise the license key you have just entered will be ignored.";
            MessageDialog.openInformation(getShell(), "Valid license key", msg);
            super.okPressed();
        }
        else {
            // The dialog stays open on failure, so the user can correct the text and try again.
            MessageDialog.openError(getShell(), "Invalid license key", "The license key could not be validated. Please contact our support for assistance.");
        }
    }
}
