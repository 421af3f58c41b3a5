/*
 * Read-only combo cell editor that turns a dataset run into the index of its dataset name, and an
 * index back into a dataset run. Index 0 stands for no run. Any other index gives a copy of the
 * run last passed to doSetValue, or a new run if there was none, with the chosen dataset name set
 * on it.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRDatasetRun;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignDatasetRun;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

final class DatasetRunComboCellEditor extends ComboBoxCellEditor {
   private JRDatasetRun datasetRun;
   private String[] datasetNames;

   public DatasetRunComboCellEditor(Composite parent, String[] items, int style) {
      // The style argument is not passed on, so the combo is always read-only and the user can
      // only pick one of the items.
      super(parent, items, SWT.READ_ONLY);
      this.datasetNames = items;
   }

   protected final Object doGetValue() {
      Integer value = (Integer) super.doGetValue();
      // The blank entry at index 0 gives null, and so does -1 when nothing is selected.
      if (value.intValue() <= 0) {
         return null;
      }

      // datasetNames is the array the combo shows, so the selected index points straight at the
      // chosen name.
      String datasetName = datasetNames[value.intValue()];

      JRDesignDatasetRun clonedDatasetRun = null;
      if (datasetRun == null) {
         clonedDatasetRun = new JRDesignDatasetRun();
      } else {
         try {
            clonedDatasetRun = JRDesignCopier.copyDatasetRun(datasetRun);
         } catch (JRException e) {
            throw new ChainedRuntimeException(e);
         }
      }

      clonedDatasetRun.setDatasetName(datasetName);

      return clonedDatasetRun;
   }

   protected final void doSetValue(Object value) {
      if (value == null) {
         datasetRun = null;
         super.doSetValue(new Integer(0));
      } else {
         datasetRun = (JRDatasetRun) value;

         // The search starts at 1 to skip the blank entry. If no name matches, datasetRun is still
         // replaced but the combo selection stays as it was.
         for (int i = 1; i < datasetNames.length; i++) {
            if (datasetNames[i].equals(datasetRun.getDatasetName())) {
               super.doSetValue(new Integer(i));
               return;
            }
         }
      }
   }
}
