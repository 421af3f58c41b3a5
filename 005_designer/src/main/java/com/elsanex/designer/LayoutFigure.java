/*
 * Draw2d figure that lays out its section children with SectionLayout and reports each real
 * validation to an owner listener.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.Figure;

public class LayoutFigure extends Figure implements BandLayout {
    private int width;
    private int height;
    private FigureValidationListener owner;

    public LayoutFigure() {
        setLayoutManager(new SectionLayout());
    }

    public void setOwner(FigureValidationListener owner) {
        this.owner = owner;
    }

    public void setHeightRange(int minHeight, int maxHeight) {
        this.width = minHeight;
        this.height = maxHeight;
    }

    public int getMinHeight() {
        return width;
    }

    public int getMaxHeight() {
        return height;
    }

    /**
     * Every child must be a Section, or toArray throws ArrayStoreException.
     */
    public Section[] getSections() {
    	List children = getChildren();
        return (Section[]) children.toArray(
                new Section[children.size()]);
    }

    /**
     * Only an invalid figure is validated, and the owner is told after the layout pass so it sees
     * settled bounds. setOwner must have run before the first validation.
     */
    public void validate() {
        if (!isValid()) {
            super.validate();
            owner.figureValidated();
        }
    }
}
