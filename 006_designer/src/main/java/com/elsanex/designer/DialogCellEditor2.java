package com.elsanex.designer;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * CellEditor boilerplate for having a Text followed by a Button in a PropertySheet.
 */
public abstract class DialogCellEditor2 extends TextCellEditor {

    Composite editorComposite;
    Text text;
    Button browseButton;
    private Object value = null;

    public DialogCellEditor2(Composite parent) {
        super(parent);
    }

    private DialogCellEditor2(Composite parent, int style) {
        super(parent, style);
    }

    private static Button createBrowseButton(Composite parent) {
        // Style 1024 is passed as is; the button is a sibling of the text within the composite.
        Button browseButton = new Button(parent, 1024);
        browseButton.setText("...");
        return browseButton;
    }

    private Text createText(Composite parent) {
        // The superclass builds the text widget, placed inside the composite.
        return (Text)super.createControl(parent);
    }

    /**
     * Creates a composite holding the text widget and a "..." button.
     * 
     * @param parent the parent control
     * @return the new widget control
     */
    @Override
    protected Control createControl(Composite parent) {

        Font font = parent.getFont();
        Color bg = parent.getBackground();

        editorComposite = new Composite(parent, getStyle());
        editorComposite.setFont(font);
        editorComposite.setBackground(bg);
        editorComposite.setLayout(new TextCellLayout(this));

        text = createText(editorComposite);
        // Shows any value set before the control existed.
        updateText(value);

        browseButton = createBrowseButton(editorComposite);

        browseButton.setFont(font);
        
        browseButton.addKeyListener(new EscapeKeyListener(this));
        browseButton.addSelectionListener(new CellSelectionListener(this));

        // Marked valid at once, since the value can also be set through the dialog.
        setValueValid(true);

        return editorComposite;
    }

    /**
     * Returns the value from {@link #doSetValue(Object)}.
     * 
     * @return the value set within this cell's controller
     */
    protected Object doGetValue() {
        return value;
    }

    protected void doSetValue(Object value) {
        this.value = value;
        updateText(value);
    }

    protected abstract Object getValueFromControl(Control control);

    /**
     * A null value shows as an empty text.
     */
    private void updateText(Object value) {
        String label = "";
        if (value != null) {
            label = value.toString();
        }
        text.setText(label);
    }

    /**
     * Overridden so that moving focus to the button does not end the edit.
     */
    protected void focusLost() {
        // nothing to do
    }

    /**
     * Typed text replaces the value as a String.
     */
    protected void editOccured(ModifyEvent e) {
        value = text.getText();
    }

    // The listeners moved out of this class reach these CellEditor members through the package.
    protected boolean isCorrect(Object value) {
        return super.isCorrect(value);
    }

    protected void markDirty() {
        super.markDirty();
    }

    protected void setErrorMessage(String message) {
        super.setErrorMessage(message);
    }

    protected void fireApplyEditorValue() {
        super.fireApplyEditorValue();
    }

    protected void fireCancelEditor() {
        super.fireCancelEditor();
    }
}
