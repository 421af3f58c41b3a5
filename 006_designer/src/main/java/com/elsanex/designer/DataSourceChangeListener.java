package com.elsanex.designer;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.util.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Toolbar combo for choosing the data source of the current editor.
 */
public final class DataSourceChangeListener extends ContributionItem implements Refreshable, Listener {

  private Combo combo;

  private ToolItem toolItem;

  /** Receives the chosen data source */
  private com.elsanex.designer.editors.DocumentHolder zoomController;

  private DataSourceManager dataSourceRegistry;

  private String selectedDataSource;

  /**
   * Constructs a new combo item that reports the chosen data source to the
   * given editor.
   * 
   * @param editor
   *          the editor that receives the chosen data source
   */
  public DataSourceChangeListener(com.elsanex.designer.editors.DocumentHolder editor) {
    // The editor must not be null; the assertion fails otherwise.
    Assert.isNotNull(editor);
    this.zoomController = editor;
    dataSourceRegistry = DesignerPlugin.getInstance().getViewPreferences();
    // Stays registered until dispose().
    dataSourceRegistry.addChangeListener(this);
    // The combo does not exist yet, so this returns at once; the selection is applied when fill
    // creates the combo.
    updateSelection();
  }

  /**
   * Selects the current data source in the combo, or the first entry if there
   * is none.
   */
  private void updateSelection() {
    if (combo == null || combo.isDisposed())
      return;

    try {
      // The listeners are detached so that the select or setText below cannot be handled as a
      // user's choice and saved back to the editor.
      combo.removeListener(SWT.Selection, this);
      combo.removeListener(SWT.DefaultSelection, this);

      if (selectedDataSource == null || !dataSourceRegistry.hasDataSource(selectedDataSource)) {
        // Index 0 is the placeholder added by populateCombo. It is used when nothing is chosen or
        // the chosen name is no longer known.
        combo.select(0);
      } // Set to first entry (NULL item)
      else {
        combo.setText(selectedDataSource);
      }

      combo.addListener(SWT.Selection, this);
      combo.addListener(SWT.DefaultSelection, this);

    }
    catch (SWTException e) {
      // Updating the combo may fail on GTK; ignored there
      if (!SWT.getPlatform().equals("gtk"))
        throw e;
    }
  }

  /**
   * Creates and returns the data source combo.
   * 
   * @param parent
   *          the parent for the new combo
   * @return a new combo
   */
  private Control createCombo(Composite parent) {
    combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);

    combo.addListener(SWT.Selection, this);
    combo.addListener(SWT.DefaultSelection, this);
    // Gaining focus re-syncs the selection with selectedDataSource.
    combo.addListener(SWT.FocusIn, this);

    populateCombo();
    updateSelection();

    return combo;
  }

  /**
   * Disposes this ContributionItem.
   */
  @Override
  public final void dispose() {
    // Afterwards populateCombo and updateSelection do nothing. This may run only once, because
    // dataSourceRegistry is null after it.
    combo = null;
    zoomController = null;
    dataSourceRegistry.removeChangeListener(this);
    dataSourceRegistry = null;
  }

  /**
   * @see org.eclipse.jface.action.IContributionItem#fill(org.eclipse.swt.widgets.Composite)
   */
  public final void fill(Composite parent) {
    createCombo(parent);
  }

  /**
   * @see org.eclipse.jface.action.IContributionItem#fill(org.eclipse.swt.widgets.Menu,
   *      int)
   */
  public final void fill(Menu menu, int index) {
    // Always fails; this item can only be placed in a toolbar or composite.
    Assert.isTrue(false, "Can't add zoom combo to a menu");
  }

  /**
   * @see org.eclipse.jface.action.IContributionItem#fill(org.eclipse.swt.widgets.ToolBar,
   *      int)
   */
  public final void fill(ToolBar toolbar, int index) {
    toolItem = new ToolItem(toolbar, SWT.SEPARATOR, index);

    Control comboControl = createCombo(toolbar);
    // The combo must exist before it is measured. The width is 40 average characters, e.g. 7
    // pixels each gives 280.
    toolItem.setWidth(averageCharWidth(combo) * 40);
    toolItem.setControl(comboControl);
  }

  /**
   * Calculates and returns the average char width to be used to size the width
   * of the toolitem.
   * 
   * @param aCombo
   *          the combo from which to calculate its average font width.
   * @return the average font width for the given combo
   */
  private static int averageCharWidth(Combo aCombo) {
    int charWidth = 0;
    GC gc = new GC(aCombo);
    try {
      FontMetrics fm = gc.getFontMetrics();
      charWidth = fm.getAverageCharWidth();
    }
    finally {
      // Released in finally so the native GC is freed even if reading the metrics fails.
      gc.dispose();
    }
    return charWidth;
  }

  /**
   * Passes the combo's text to the editor if it differs from the last
   * selection.
   */
  private void notifySelectionChanged() {

    String dataSource = combo.getText();
    // The same text again, e.g. Selection followed by DefaultSelection, saves nothing.
    if (!dataSource.equals(selectedDataSource)) {
      this.selectedDataSource = dataSource;
      zoomController.saveDataSource(dataSource);
    }
  }

  /**
   * Handles an event.
   * 
   * @param event
   *          the event
   */
  public final void handleEvent(Event event) {
    switch (event.type) {
    case SWT.Selection:
      notifySelectionChanged();
      return;
    case SWT.DefaultSelection:
      notifySelectionChanged();
      return;
    case SWT.FocusIn:
      updateSelection();
      return;
    default:
      return;
    }
  }

  /**
   * {@inheritDoc}
   */
  public final void refresh() {
    populateCombo();
  }

  /**
   * Populate the combo with the available data sources.
   * 
   */
  private void populateCombo() {
    if (combo != null && !combo.isDisposed()) {
      String[] dataSourceNames = dataSourceRegistry.getDataSourceNames();
      // The placeholder shifts the real names by one, e.g. 2 names give 3 items. With an empty
      // registry only the placeholder is listed.
      String[] finalSourceNames = new String[dataSourceNames.length + 1];
      finalSourceNames[0] = "- Select a Data Source -";
      System.arraycopy(dataSourceNames, 0, finalSourceNames, 1, dataSourceNames.length);
      combo.setItems(finalSourceNames);
      // Resetting the items drops the selection, so it is applied again.
      updateSelection();
    }
  }

  /**
   * Takes effect in the combo only if the combo exists and the registry knows the name.
   */
  public final void setSelectedDataSource(String selectedDataSource) {
    this.selectedDataSource = selectedDataSource;
    updateSelection();
  }

  public final String getSelectedDataSource() {
    return this.selectedDataSource;
  }

}
