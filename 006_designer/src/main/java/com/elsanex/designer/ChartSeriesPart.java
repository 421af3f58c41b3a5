package com.elsanex.designer;

import java.beans.PropertyChangeEvent;

import org.eclipse.gef.EditPolicy;

/**
 * The model for this part is expected to be an instance of DatasetSeriesNode.
 */
public final class ChartSeriesPart
  extends BaseEditPart
{

  public ChartSeriesPart(Object model) {
    super(model);
  }
  
  @Override
  protected final void createEditPolicies() {
    super.createEditPolicies();
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentPolicy());
    installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
  }
  
  /**
   * Uses the series label as the title.
   */
  @Override
  protected final String getText() {
    DatasetSeriesNode node = (DatasetSeriesNode) getModel();
    return node.getSeriesLabel();
  }
  
  /**
   * Listen for series expression changes since the label depends on it.
   */
  @Override
  public final void propertyChange(PropertyChangeEvent evt) {
    // Reference comparison works only because these names are compared against interned string
    // constants; a name built at run time would not match.
    if (evt.getPropertyName() == "categorySeriesExpression"
        || evt.getPropertyName() == "xySeriesExpression" 
        || evt.getPropertyName() == "xyzSeriesExpression" 
        || evt.getPropertyName() == "timeperiodSeriesExpression" 
        || evt.getPropertyName() == "timeseriesSeriesExpression" ) {
      // A series expression change alters the label, so the visuals are refreshed.
      refreshVisuals();
    } else {
      super.propertyChange(evt);
    }
  }

}
