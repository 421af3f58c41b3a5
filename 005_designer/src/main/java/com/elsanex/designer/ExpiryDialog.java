/*
 * A dialog with only an OK button that tells the user their license must be upgraded to run this
 * version. Its area is a two-column grid. The left column holds a logo loaded from the plugin's
 * icons, and the right column holds wrapped labels, blank spacer labels and link widgets created
 * through one shared LinkLabel. The logo image belongs to its label and is disposed together with
 * it.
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

/**
 * Dialog telling the user that the license must be upgraded for this version.
 */
public class ExpiryDialog extends Dialog
{

  /**
   * A shared helper that creates each clickable link placed in the text column.
   */
  private LinkLabel hyperlinks = new LinkLabel();

  private License licenseInfo;

  public ExpiryDialog(Shell shell, License licenseInfo)
  {
    super(shell);
    this.licenseInfo = licenseInfo;
  }

  /**
   * Only OK is created, and it is the default button, so Enter closes the dialog.
   */
  public void createButtonsForButtonBar(Composite parent)
  {
    // Create just the OK button.
    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
  }

  public void configureShell(Shell shell)
  {
    super.configureShell(shell);
    shell.setText("License upgrade required");
  }

  public Control createDialogArea(Composite parent)
  {
    // Get root composite.
    Composite composite = (Composite) super.createDialogArea(parent);
    // Create composite.
    Composite group = new Composite(composite, SWT.NONE);
    // The group fills the dialog area. The two columns are not forced to equal widths, so the logo
    // column is only as wide as the image and the text column takes the rest. Zero margins keep
    // the group aligned with the parent's own margins.
    group.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout layout = new GridLayout(2, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    group.setLayout(layout);

    // Create image label.
    Label imagelabel = new Label(group, SWT.NONE);
    // Load logo image.
    URL imgURL = DesignerPlugin.getInstance().find(new Path("icons/logo.png"));
    // find returns null when the image is not in the plugin. The label then stays empty and the
    // dialog still opens.
    if (imgURL != null)
    {
      try
      {
        // SWT images are not freed by garbage collection, which is why the dispose listener below
        // releases this one when its label goes away.
        final Image logo = new Image(Display.getCurrent(), imgURL.openStream());
        // Set logo image.
        imagelabel.setImage(logo);
        // Add logo disposer.
        imagelabel.addDisposeListener(new DisposeListener()
        {
          public void widgetDisposed(DisposeEvent event)
          {
            logo.dispose();
          }
        });
      }
      catch (IOException ex)
      {
        // If the image can't be read, the error is logged and the dialog carries on without a
        // logo.
        DesignerPlugin.logError("Failed to create logo image", ex);
      }
    }
    // The logo is pinned to the top of its cell and does not stretch with the text beside it.
    imagelabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_VERTICAL));

    // Create content composite.
    Composite composite2 = new Composite(group, SWT.NONE);
    composite2.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout layout2 = new GridLayout();
    composite2.setLayout(layout2);

    // Create information text.
    String thankYou = "Thank you for choosing ElsaNex!";
    new Label(composite2, SWT.NONE).setText(thankYou);
    // Empty labels act as blank spacer rows in the single-column text grid.
    new Label(composite2, SWT.NONE);

    String txt1 = "To use this version of ElsaNex your license requires upgrading. After 1 year, existing customers that wish to upgrade can buy the new product version at a 30% discount from the listed price. To upgrade, please contact us by e-mail and include your current license key in your e-mail message.";
    Label label1 = new Label(composite2, SWT.WRAP);
    label1.setText(txt1);
    applyWrappedLayout(label1);
    // A mail link whose shown text and target both come from the same address.
    hyperlinks.createLink(composite2, "support@vendor.example", "mailto:support@vendor.example");
    new Label(composite2, SWT.NONE);

    String txt2 = "By upgrading ElsaNex you will get the following benefits: ";
    Label label2 = new Label(composite2, SWT.WRAP);
    label2.setText(txt2);
    applyWrappedLayout(label2);
    Label label3 = new Label(composite2, SWT.WRAP);
    label3.setText(" - E-mail support.");
    applyWrappedLayout(label3);
    Label label4 = new Label(composite2, SWT.WRAP);
    label4.setText(" - Fast response to customer feedback.");
    applyWrappedLayout(label4);
    Label label5 = new Label(composite2, SWT.WRAP);
    label5.setText(" - 1 year of free product updates, patches, bug fixes and major version upgrades.");
    applyWrappedLayout(label5);
    new Label(composite2, SWT.NONE);
    Label label6 = new Label(composite2, SWT.WRAP);
    label6.setText("For more information on ElsaNex please visit our site: ");
    applyWrappedLayout(label6);
    hyperlinks.createLink(composite2, "http://www.vendor.example", "http://www.vendor.example");
    new Label(composite2, SWT.NONE);
    Label footer = new Label(composite2, SWT.WRAP);
    footer.setText("If you do not wish to upgrade then please install an older version of ElsaNex.");
    // Update layout.
    footer.setLayoutData(new GridData(GridData.FILL_BOTH));
    // This replaces the FILL_BOTH data set just above with horizontal-fill data, so the footer
    // ends up laid out like the other wrapped labels.
    applyWrappedLayout(footer);
    // Return composite.
    return composite;
  }

  private void applyWrappedLayout(Label label)
  {
    // A width hint lets the wrapped label break its text into lines.
    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    // Each wrapped label prefers a width of 400 pixels. Its height follows from the lines of text
    // at that width, and this sets the width the dialog opens at.
    data.widthHint = 400;
    label.setLayoutData(data);
  }
}
