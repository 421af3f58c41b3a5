/*
 * Undoable GEF command that removes an element from its container and detaches references to it.
 * Before removal it visits the session's charts and crosstabs. It records every chart dataset and
 * crosstab whose dataset run names the element, together with their reset and increment groups,
 * and then sets those references to null. Undo reinserts the element at its old index and restores
 * the recorded references. Redo detaches and removes again without collecting a second time.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRDatasetRun;
import net.sf.jasperreports.engine.JRGroup;

import org.eclipse.gef.commands.Command;

public class RemoveElementCommand extends Command {

  // -- Elements --
  private PasteableModel container; 
  /**
   * Must be a SubDatasetElement, because collectDatasetRuns casts it to read its name.
   */
  private PasteableModel element;
  
  /**
   * Stays -1 until execute runs; undo falls back to addSibling when the index is out of range.
   */
  private int elementIndex = -1;
  
  // -- Data --
  private ArrayList elementRuns = new ArrayList();
  /**
   * Each entry is an Object[] {owner, old value}. detachReferences uses only the owner, and
   * restoreReferences writes the old value back onto it.
   */
  private ArrayList elementHeaderGroups = new ArrayList();
  private ArrayList elementFooterGroups = new ArrayList();
  private ArrayList tableGroupHeaders = new ArrayList();
  private ArrayList tableGroupFooters = new ArrayList();  
  private ArrayList tableRuns = new ArrayList();
  
  /* Sets the container of the element that is to be deleted */
  public void setContainer(PasteableModel value) { container = value; }

  /* Sets the deleted element */
  public void setElement(PasteableModel value) { element = value; }
  
  /**
   * References are collected and cleared, and the index is taken, before the element is removed,
   * so undo can put everything back.
   */
  public void execute() {
    collectDatasetRuns();
    detachReferences();
    elementIndex = container.indexOfChild(element);
    // addChild(null) clears the element's link to its container; undo restores it with
    // addChild(container).
    element.addChild(null);
    container.removeChild(element);
  }

  private void collectDatasetRuns() {
    // Dataset runs are matched to this name by exact, case-sensitive comparison.
    final String datasetName = ((SubDatasetElement)element).getName3();
    // The container's parent must be the DesignerSession, otherwise the cast fails.
    DesignerSession session = (DesignerSession)container.getParent();
    session.validate(new ElementVisitor2() {
      public void visitChart(ChartElement chartNode) {
        super.visitChart(chartNode);
        if (chartNode.getChartDataset() != null) {
          JRDatasetRun run = chartNode.getChartDataset().getDatasetRun2();
          if (run != null && datasetName.equals(run.getDatasetName())) {
            // Example: while dataset Sales is removed, a chart whose run names Sales adds one run
            // pair, plus one group pair for each non-null reset or increment group.
            getDatasetRuns(RemoveElementCommand.this).add(new Object[] { chartNode.getChartDataset(), run} );
            if (chartNode.getChartDataset().getResetGroup2() != null)
              getHeaderGroups(RemoveElementCommand.this).add(new Object[] { chartNode.getChartDataset(), chartNode.getChartDataset().getResetGroup2() });
            if (chartNode.getChartDataset().getIncrementGroup2() != null)
              getFooterGroups(RemoveElementCommand.this).add(new Object[] { chartNode.getChartDataset(), chartNode.getChartDataset().getIncrementGroup2() });
          }
        }
      }
      
      public void visitCrosstab(CrosstabElement crosstabNode) {
        super.visitCrosstab(crosstabNode);
        JRDatasetRun run = crosstabNode.getDatasetRun();
        if (run != null && datasetName.equals(run.getDatasetName())) {
          // Crosstab matches go to the table lists, which restoreReferences replays with the
          // crosstab setters.
          RemoveElementCommand.this.tableRuns.add(new Object[] { crosstabNode, run} );
          if (crosstabNode.getResetGroup() != null)
            RemoveElementCommand.this.tableGroupHeaders.add(new Object[] { crosstabNode, crosstabNode.getResetGroup() });
          if (crosstabNode.getIncrementGroup() != null)
            RemoveElementCommand.this.tableGroupFooters.add(new Object[] { crosstabNode, crosstabNode.getIncrementGroup() });          
        }
      }
    });
  }
  
  /**
   * collectDatasetRuns keeps chart and crosstab records in separate lists, so each loop acts on one
   * kind of record.
   */
  private void detachReferences() {
    for (Iterator i = elementRuns.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((ChartDatasetNode)pair[0]).setDatasetRun2(null);
    }
    
    for (Iterator i = elementHeaderGroups.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((ChartDatasetNode)pair[0]).setResetGroup2(null);
    }
    
    for (Iterator i = elementFooterGroups.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((ChartDatasetNode)pair[0]).setIncrementGroup2(null);
    }
    
    for (Iterator i = tableRuns.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((CrosstabElement)pair[0]).setDatasetRun(null);
    }

    for (Iterator i = tableGroupHeaders.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((CrosstabElement)pair[0]).setResetGroup(null);
    }

    for (Iterator i = tableGroupFooters.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((CrosstabElement)pair[0]).setIncrementGroup(null);
    }
  }
  
  private void restoreReferences() {
    // Reverses detachReferences by writing each saved pair[1] back onto its owner in pair[0].
    for (Iterator i = elementRuns.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((ChartDatasetNode)pair[0]).setDatasetRun2((JRDatasetRun)pair[1]);
    }
    
    for (Iterator i = elementHeaderGroups.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((ChartDatasetNode)pair[0]).setResetGroup2((JRGroup)pair[1]);
    }

    for (Iterator i = elementFooterGroups.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((ChartDatasetNode)pair[0]).setIncrementGroup2((JRGroup)pair[1]);
    }

    for (Iterator i = tableRuns.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((CrosstabElement)pair[0]).setDatasetRun((JRDatasetRun)pair[1]);
    }

    for (Iterator i = tableGroupHeaders.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((CrosstabElement)pair[0]).setResetGroup((JRGroup)pair[1]);
    }

    for (Iterator i = tableGroupFooters.iterator(); i.hasNext();) {
      Object[] pair = (Object[])i.next();
      ((CrosstabElement)pair[0]).setIncrementGroup((JRGroup)pair[1]);
    }
  }

  /**
   * Reuses the lists and the elementIndex recorded by the first execute instead of visiting the
   * design again.
   */
  public void redo() {
    detachReferences();
    element.addChild(null);
    container.removeChild(element);
  }

  public void undo() { 
    // Re-links the element to its container before reinserting it.
    element.addChild(container);
    // Example: an element at index 2 of 5 children leaves 4 behind, and 2 < 4 puts it back at
    // index 2. If it was last (index 4), 4 < 4 fails and addSibling is used instead.
    if (elementIndex > -1 && elementIndex < container.getChildren().size())
      container.insertChild(elementIndex, element);
    else container.addSibling(element);
    // References are restored only after the element is back in its container.
    restoreReferences();
  }

  /**
   * Static accessors through which the anonymous visitor reaches the chart lists.
   */
  public static ArrayList getDatasetRuns(RemoveElementCommand command) { return command.elementRuns; }
  public static ArrayList getHeaderGroups(RemoveElementCommand command) { return command.elementHeaderGroups; }
  public static ArrayList getFooterGroups(RemoveElementCommand command) { return command.elementFooterGroups; }
}
