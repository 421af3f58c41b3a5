/*
 * A GEF edit part whose children are the elements of an ElementHolder model, filtered by the
 * viewer's margins-visible property. While the part is active, it is registered with the model and
 * listens to the viewer. A change to that property, or a call to release, rebuilds the child
 * parts.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public final class ModelEditPart extends AbstractGraphicalEditPart
        implements Refreshable2, PropertyChangeListener {
    private GraphicalViewer viewer;

    public ModelEditPart(Object model, GraphicalViewer viewer) {
        setModel(model);
        this.viewer = viewer;
    }

    protected final IFigure createFigure() {
        // The root must be a DesignRoot; the figure follows the orientation of its ruler.
        return new PaddedFigure(((DesignRoot) getRoot()).isEditable());
    }

    protected final void createEditPolicies() {
    }

    @Override
    public final void setParent(EditPart parent) {
        super.setParent(parent);
    }

    @Override
    protected final List getModelChildren() {
        GuideContainer children[] = ((ElementHolder) getModel()).getElements();
        // The viewer must hold a Boolean under this key before children are requested, or this
        // cast and unboxing fail.
        if (((Boolean) viewer.getProperty("com.elsanex.designer.marginsVisible")).booleanValue())
            return Arrays.asList(children);
        // Margins are hidden: leave the margin guides out
        ArrayList visible = new ArrayList(children.length);
        // Non-margin elements keep their original order.
        for (int i = 0; i < children.length; i++) {
            if (!children[i].isMargin())
                visible.add(children[i]);
        }
        return visible;
    }

    @Override
    public final void activate() {
        // Registration happens after the superclass activates, and deactivate undoes it before the
        // superclass deactivates.
        super.activate();
        ((ElementHolder) getModel()).addElement(this);
        viewer.addPropertyChangeListener(this);
    }

    @Override
    public final void deactivate() {
        ((ElementHolder) getModel()).removeElement(this);
        viewer.removePropertyChangeListener(this);
        super.deactivate();
    }

    /**
     * Rebuilds the child parts from the current model elements.
     */
    public final void release() {
        refreshChildren();
    }

    public final void propertyChange(PropertyChangeEvent event) {
        // Other viewer properties are ignored.
        if (event.getPropertyName().equals("com.elsanex.designer.marginsVisible"))
            refreshChildren();
    }

    public final void dispose() {
    }

    public final ElementHolder getPartModel() {
        return (ElementHolder) getModel();
    }
}
