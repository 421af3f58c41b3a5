/*
 * Toolbar combo that follows the active workbench part: each activation looks up a ComboAdapter
 * from the part, moves registration from the previous adapter to it and asks the subclass to
 * refresh the combo. The subclass supplies the items, updates the display and applies user
 * selections. Selection events reach applySelection only while the combo exists and is not
 * disposed. dispose removes the part listener, unregisters from the current adapter and drops the
 * combo.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;

import com.elsanex.designer.editors.ComboAdapter;
import com.elsanex.designer.editors.Refreshable;

public abstract class ComboContributionItem extends ContributionItem implements Refreshable, SelectionListener, IPartListener
{
  private IPartService partService;
  protected ComboAdapter adapter;
  protected Combo combo;
  private ToolItem toolItem;
  private int style = SWT.DROP_DOWN | SWT.READ_ONLY;
  private String tooltip;

  public ComboContributionItem(IPartService partService)
  {
    this.partService = partService;

    // Listening starts at construction, so dispose must run to remove this listener from the part
    // service.
    partService.addPartListener(this);
  }

  public void setStyle(int style)
  {
    // The style is applied when fill() creates the combo.
    this.style = style;
  }

  public void setTooltip(String tooltip)
  {
    this.tooltip = tooltip;
  }

  protected abstract String[] getItems();


  private Control createCombo(Composite parent)
  {
    combo = new Combo(parent, style);

    if (tooltip != null)
    {
      combo.setToolTipText(tooltip);
    }

    combo.addSelectionListener(this);
    
    combo.addDisposeListener(new WidgetDisposeListener(this));

    // Items are set before the width is measured, so the tool item is sized to fit its entries.
    combo.setItems(getItems());
    
    // toolItem must already exist here, which fill guarantees by creating it before calling
    // createCombo.
    toolItem.setWidth(computeWidth(combo));
    // Subclasses must handle refreshCombo() while adapter is still null.
    refreshCombo();

    return combo;
  }

  private static int computeWidth(Control control)
  {
    int minWidth = control.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;

    // On win32 add the width of one extra character to the computed width

    if (SWT.getPlatform().equals("win32"))
    {
      String testString = "8";

      Font font = control.getFont();

      minWidth += FigureUtilities.getTextWidth(testString, font);
    }

    return minWidth;
  }

  public void fill(ToolBar parent, int index)
  {
    // A SEPARATOR tool item is how SWT hosts an arbitrary control in a toolbar; its width is set
    // in createCombo.
    toolItem = new ToolItem(parent, SWT.SEPARATOR, index);

    Control control = createCombo(parent);

    toolItem.setControl(control);
  }

  @Override
  public void dispose()
  {
    partService.removePartListener(this);

    if (adapter != null)
    {
      adapter.unregister(this);
    }

    // Clearing the field makes later selection callbacks skip applySelection.
    combo = null;

    super.dispose();
  }

  public void partActivated(IWorkbenchPart part)
  {
    // The part may return null, in which case setAdapter leaves no adapter registered and
    // refreshes with null.
    ComboAdapter adapter = (ComboAdapter) part.getAdapter(ComboAdapter.class);
    setAdapter(adapter);
  }
  
  public void partBroughtToTop(IWorkbenchPart part)
  {
    // No action required
  }
  
  public void partClosed(IWorkbenchPart part)
  {
    // No action required
  }
  
  public void partDeactivated(IWorkbenchPart part)
  {
    // No action required
  }
  
  public void partOpened(IWorkbenchPart part)
  {
    // No action required
  }


  public final void refresh()
  {
    refreshCombo();
  }

  /**
   * The old adapter is unregistered before switching, and the new one is registered only after
   * refreshCombo() has run against it.
   */
  private void setAdapter(ComboAdapter adapter)
  {
    if (this.adapter != null)
    {
      this.adapter.unregister(this);
    }

    this.adapter = adapter;

    refreshCombo();

    if (this.adapter != null)
    {
      this.adapter.register(this);
    }
  }

  protected abstract void refreshCombo();


  public final void widgetSelected(SelectionEvent e)
  {
    // Plain and default (Enter) selection both lead to the same applySelection.
    if (combo != null && !combo.isDisposed())
    {
      applySelection();
    }
  }

  public final void widgetDefaultSelected(SelectionEvent e)
  {
    if (combo != null && !combo.isDisposed())
    {
      applySelection();
    }
  }

  private void handleDispose()
  {
    dispose();
  }

  protected abstract void applySelection();
}
