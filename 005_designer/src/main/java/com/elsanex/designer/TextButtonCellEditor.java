/*
 * A cell editor that puts a text field and a "..." button side by side in one composite.
 * Subclasses implement browse to choose a value. The current value lives in its own field, which
 * doSetValue or typing updates, and setDisplayText shows it in the text field. setDisplayText
 * writes to textField, so it only works once createControl has run.
 */
package com.elsanex.designer;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;

public abstract class TextButtonCellEditor extends TextCellEditor
{

  private Composite container;

  private Text textField;

  private Button browseButton;

  private Object value = null;

  public TextButtonCellEditor(Composite parent)
  {
    super(parent);
  }

  public TextButtonCellEditor(Composite parent, int style)
  {
    super(parent, style);
  }

  public Button createBrowseButton(Composite parent)
  {
    Button button = new Button(parent, 1024);
    button.setText("...");
    return button;
  }

  public Text createTextField(Composite editPane)
  {
    // Reuses TextCellEditor's control creation, so the inherited key, focus and modify handling
    // stays attached. The cast relies on that method returning a Text.
    return (Text) super.createControl(editPane);
  }

  public Control createControl(Composite parent)
  {
    Font font = parent.getFont();
    Color bg = parent.getBackground();
    // Create composite.
    container = new Composite(parent, getStyle());
    container.setFont(font);
    container.setBackground(bg);
    // Set layout.
    container.setLayout(new Layout()
    {
      public void layout(Composite editor, boolean force)
      {
        Rectangle bounds = editor.getClientArea();
        // The button keeps its natural width at the right and the text takes the rest. For
        // example, a client area 200 wide with a 24-wide button puts the text at 0 to 176 and the
        // button at 176.
        Point size = browseButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
        if (textField != null)
        {
          textField.setBounds(0, 0, bounds.width - size.x, bounds.height);
        }
        browseButton.setBounds(bounds.width - size.x, 0, size.x, bounds.height);
      }

      public Point computeSize(Composite editor, int wHint, int hHint, boolean force)
      {
        // When both hints are given they are returned as they are. Otherwise the width is just the
        // button's width and the height is the taller of the two controls.
        if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT)
        {
          return new Point(wHint, hHint);
        }
        Point contentsSize = textField.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
        Point buttonSize = browseButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
        return new Point(buttonSize.x, Math.max(contentsSize.y, buttonSize.y));
      }
    });
    // Create text field.
    textField = createTextField(container);
    // A null value shows as empty text.
    setDisplayText(value);
    // Create browse button.
    browseButton = createBrowseButton(container);
    browseButton.setFont(font);
    browseButton.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent event)
      {
        // Cancel editing on Escape.
        if (event.character == '\u001b')
        { // Escape
          // Escape on the focused button cancels editing, because the text field's own key
          // handling never sees this key.
          fireCancelEditor();
        }
      }
    });
    browseButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent event)
      {
        // Let the subclass choose a new value.
        Object newValue = browse(container);
        if (newValue != null)
        { // A value was chosen.
          if (isCorrect(newValue))
          { // Value is valid.
            markDirty();
            doSetValue(newValue);
          }
          else
          {
            // Update error message with new value.
            setErrorMessage(MessageFormat.format(getErrorMessage(), newValue.toString()));
          }
          // Apply is fired for both valid and invalid choices. An invalid value is not stored and
          // is only placed into the error message as its first argument.
          fireApplyEditorValue();
        }
      }
    });
    // Mark the current value as valid.
    setValueValid(true);
    return container;
  }

  public Object doGetValue()
  {
    return value;
  }

  public void doSetValue(Object object)
  {
    value = object;
    setDisplayText(value);
  }

  public abstract Object browse(Control cellEditorWindow);

  public void setDisplayText(Object object)
  {
    String text = "";
    if (object != null)
    {
      text = object.toString();
    }
    textField.setText(text);
  }

  /**
   * With an empty body, moving focus from the text to the button doesn't apply and close the
   * editor the way TextCellEditor otherwise would.
   */
  public void focusLost()
  {
    // Losing the focus does not end editing.
  }

  public void editOccured(ModifyEvent e)
  {
    // Typing stores the raw string as the value, replacing any object chosen through browse.
    value = textField.getText();
  }
}
