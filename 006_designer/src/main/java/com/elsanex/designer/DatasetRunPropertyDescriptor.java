/*
 * Property descriptor for a dataset run. It shows the value with DatasetRunLabelProvider and edits
 * it with a read-only combo of dataset names, which are read from the active report editor each
 * time an editor is made.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class DatasetRunPropertyDescriptor extends PropertyDescriptor {
   /**
    * All instances share this one label provider.
    */
   private static LabelProvider labelProvider = new DatasetRunLabelProvider();

   public DatasetRunPropertyDescriptor(Object id, String displayName) {
      super(id, displayName);

      setLabelProvider(labelProvider);
   }

   public final CellEditor createPropertyEditor(Composite parent) {
      CellEditor editor = new DatasetRunComboCellEditor(parent, datasetNameChoices(), SWT.READ_ONLY);

      // The validator is copied only when one has been set.
      if (getValidator() != null) {
         editor.setValidator(getValidator());
      }

      return editor;
   }

   /**
    * This needs an active report editor, and it rebuilds the list on each call so that renamed or
    * added datasets show up. The blank entry comes first and each dataset follows at i+1. For
    * example, two datasets give ["", first name, second name].
    */
   private static String[] datasetNameChoices() {
      ReportDesign report = DesignerPlugin.getActiveReportEditor().getReportModel();
      List datasets = report.getScriptletsNode().getChildren();
      String[] choices = new String[1 + datasets.size()];

      // Add a blank choice for null
      choices[0] = "";

      for (int i = 0; i < datasets.size(); i++) {
         SubDatasetDesigner dataset = (SubDatasetDesigner) datasets.get(i);
         choices[i+1] = dataset.getName2();
      }

      return choices;
   }
}
