package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class RulersVisibleListener
  implements PropertyChangeListener
{

  private DesignerPart owner;
  
  RulersVisibleListener(DesignerPart designerPart) {
    owner = designerPart;
  }

  public final void propertyChange(PropertyChangeEvent evt) {
    // Reacts only to the rulers flag; the value is read back from the owner's viewer rather
    // than from the event, and must be a Boolean.
    if ("com.elsanex.designer.rulersVisible".equals(evt.getPropertyName())) {
      owner.setRulersVisible((Boolean) owner.mainViewer.getProperty("com.elsanex.designer.rulersVisible"));
    }
  }

}
