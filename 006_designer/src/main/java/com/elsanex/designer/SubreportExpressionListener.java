package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Writes an edit of the subreport's expression holder (e.g. its value class) back into the subreport. */
final class SubreportExpressionListener implements PropertyChangeListener {
    private final SubreportElement subreport;

    SubreportExpressionListener(SubreportElement subreport) {
        this.subreport = subreport;
    }

    public void propertyChange(PropertyChangeEvent event) {
        subreport.setExpression(subreport.expressionHolder.getExpression());
    }
}
