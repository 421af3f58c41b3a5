package com.elsanex.designer;

import com.elsanex.designer.editors.Editable;
import com.elsanex.designer.editors.ReportEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Abstract base class for all edit parts on the report diagram. It adds common
 * functionality.
 * 
 */
public abstract class ReportBaseEditPart extends AbstractGraphicalEditPart
        implements PropertyChangeListener {

    /**
     * Returns the top-level document instance of the report design.
     *
     * @return the report design document.
     */
    protected final ReportDesign getDocument() {
        // Assumes the root's first child is the report node; an empty root would throw.
        return ((DesignTreeNode)
                ((EditPart) getRoot().getChildren().get(0)).getModel())
                .getReport();
    }

    /**
     * The default behavior of any diagrammer element is to observe the
     * underlying model so changes made directly to the model can be reflected
     * on the diagrammer. If such changes are detected, the diagramming element
     * is updated.
     */
    @Override
    public void activate() {
        super.activate();
        DesignNode model = (DesignNode) getModel();
        // Listening starts only while the part is active, and deactivate removes it again so the
        // model does not keep the part alive.
        model.addPropertyChangeListener(this);
    }

    @Override
    public void deactivate() {
        DesignNode model = (DesignNode) getModel();
        model.removePropertyChangeListener(this);
        super.deactivate();
    }

    /**
     * The default behavior is to refresh the visual aspect of the diagrammer
     * elements when a change is detected on their corresponding model object. If
     * a new child model is detected, all children in the corresponding edit part
     * are refreshed.  Otherwise the visual aspect of the element itself is
     * refreshed.
     *
     * @param event Property event that fired.
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Compared by reference, so only a name that is the same String instance, such as the
        // interned literal, triggers refreshChildren.
        if (event.getPropertyName() == "children") {
            refreshChildren();
        }
        else {
            refreshVisuals();
        }
    }

    protected final ReportEditor getReportEditor() {
        return (ReportEditor) ((Editable)
                getViewer().getEditDomain())
                .getEditorPart();
    }
}
