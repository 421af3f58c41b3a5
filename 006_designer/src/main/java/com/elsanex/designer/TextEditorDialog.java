package com.elsanex.designer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class TextEditorDialog extends Dialog
{
    IDialogSettings dialogSettings;
    private String text;
    private String title;

    private ContextMenuProvider2 viewerFactory;

    public TextEditorDialog(Shell shell, String text)
    {
        super(shell);

        // Location and size persist in the plugin's dialog settings under the keys returned by
        // getXKey and the related methods.
        this.dialogSettings = DesignerPlugin.getInstance().getDialogSettings();
        this.text = text;

        // Text editor dialogs should be resizable
        setShellStyle(getShellStyle() | SWT.RESIZE);

        setTitle("Text Editor");
    }

    /*** Accessors ***/

    /**
     * Sets the title of the shell.
     * @param title the title of the dialog
     */
    public final void setTitle(String title)
    {
        this.title = title;
        // Before the shell exists, the title is only stored; configureShell applies it later.
        if (getShell() != null)
            getShell().setText(title);
    }

    /*** Implementation ***/

    /**
     * Creates the contents for the dialog.
     * This dialog displays a scrollable text box.
     */
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite) super.createDialogArea(parent);

        viewerFactory = createViewerFactory();
        TextViewer textViewer = viewerFactory.createViewer(composite, text);
        IDocument document = textViewer.getDocument();

        // size the dialog
        int lines = document.getNumberOfLines();
        // Clamps the height to 10 to 15 lines. For example, 3 lines become 10, 40 become 15, and
        // 12 stay 12.
        if (lines < 10)
            lines = 10;
        else if (lines > 15)
            lines = 15;

        GridData data = new GridData(
            GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL |
                GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);

        // Do not size the dialog if its size is saved
        if (getSavedSize() == null)
        {
            // Hints are 80 characters wide by the clamped line count. They are skipped when a
            // saved size exists, so the saved size wins.
            data.widthHint = convertWidthInCharsToPixels(80);
            data.heightHint = convertHeightInCharsToPixels(lines);
        }

        textViewer.getTextWidget().setLayoutData(data);
        // Traversal keys in the text widget are routed to handleTraverse.
        textViewer.getTextWidget().addTraverseListener(new TraverseKeyListener(this));

        return composite;
    }

    /**
     * Creates the factory for the TextViewer that edits the text.
     */
    protected ContextMenuProvider2 createViewerFactory()
    {
        return new ContextMenuProvider2();
    }

    /**
     * Cancels the dialog when a traversal key is pressed.
     */
    protected void handleTraverse(TraverseEvent event)
    {
        // Any traversal event handled here cancels the dialog and discards the edits.
        cancelPressed();
    }

    /**
     * Creates a read/write TextViewer.
     */
    private static TextViewer createViewer(Composite parent, int styles, String text)
    {
        // Builds an editable viewer over a fresh Document holding the given text.
        TextViewer textViewer = new TextViewer(parent, styles);
        Document document = new Document(text);

        textViewer.setEditable(true);
        textViewer.setDocument(document);
        return textViewer;
    }

    /**
     * Allows subclasses to retrieve the viewer.
     */
    protected final TextViewer getViewer()
    {
        return viewerFactory.getViewer();
    }

    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);

        // A null title becomes an empty shell title.
        newShell.setText(title == null ? "" : title);

        // The size listener is attached to every new shell.
        newShell.addControlListener(new ShellBoundsListener(this, newShell));
    }

    /**
     * Overrides the super method to use the saved location (if any).
     */
    protected Point getInitialLocation(Point initialSize)
    {
        // Both coordinates must be stored. An unparseable value falls through to the default
        // location.
        if (dialogSettings.get(getXKey()) != null && dialogSettings.get(getYKey()) != null)
        {
            try
            {
                return new Point(dialogSettings.getInt(getXKey()), dialogSettings.getInt(getYKey()));
            }
            catch (NumberFormatException e)
            {
            }
        }

        return super.getInitialLocation(initialSize);
    }

    /**
     * Implements the super method to attempt to load a saved size.
     */
    protected Point getInitialSize()
    {
        Point size = getSavedSize();
        if (size == null)
            return super.getInitialSize();
        else
            return size;
    }

    private Point getSavedSize()
    {
        // Null means no saved size. Width and height must both be present and parse as integers.
        if (dialogSettings.get(getWidthKey()) == null || dialogSettings.get(getHeightKey()) == null)
            return null;

        try
        {
            return new Point(dialogSettings.getInt(getWidthKey()), dialogSettings.getInt(getHeightKey()));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /**
     * Stores the value of the field to a local variable.
     */
    protected void okPressed()
    {
        IDocument document = viewerFactory.getViewer().getDocument();
        // Text is copied back only on OK; after cancel, getText returns the original text.
        text = document.get();

        super.okPressed();
    }

    /**
     * Returns the text that the user entered.
     * @return the text
     */
    public final String getText()
    {
        return text;
    }

    /** Shell X location property key. */
    protected String getXKey()
    {
        return "TextEditorDialog.x";
    }

    /** Shell Y location property key */
    protected String getYKey()
    {
        return "TextEditorDialog.y";
    }

    /** Shell width property key. */
    protected String getWidthKey()
    {
        return "TextEditorDialog.width";
    }

    /** Shell height property key */
    protected String getHeightKey()
    {
        return "TextEditorDialog.height";
    }
}
