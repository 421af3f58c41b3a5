/*
 * Tree node for a report's styles, holding one ReportStyle child per JRStyle of the report. Adding
 * or removing a child also updates the JasperDesign that is this node's parent model: its style
 * list, its name-keyed style map and its default style. Listeners are notified of each change.
 * Helpers look children up by model identity or by name, mark a single default style and check
 * whether a style name is free in the design.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JasperDesign;

public final class StylesNode extends DesignTreeNode implements ChildContainer {

    private NameGenerator nameGenerator = new NameGenerator("Style_", this);

    public StylesNode(ReportDesign design) {
        super(design, ((JRReport) design.getModel()).getStyles());
        loadChildren();
    }

    @Override
    public String getName2() {
        return "Styles";
    }

    public String getTypeName() {
        return "Styles";
    }

    public String getTypeKey() {
        return "STYLES";
    }

    @Override
    protected List createChildren() {
        // The model is the report's style array as read in the constructor; a null array gives an
        // empty child list.
        JRStyle[] styles = (JRStyle[]) getModel();
        if (styles != null) {
            List list = new ArrayList(styles.length);
            for (int i = 0; i < styles.length; i++) {
                list.add(new ReportStyle(this, styles[i]));
            }
            return list;
        }

        return new ArrayList();
    }

    @Override
    public boolean acceptsChild(DesignNode child) {
        return child instanceof ReportStyle;
    }

    @Override
    public void addChild(DesignNode child) {
        insertChild(getChildren().size(), child);
    }

    @Override
    public void insertChild(int index, DesignNode child) {
        child.setParent(this);
        // The name is assigned before addToDesign because the design's style map is keyed by name.
        if (child.getName2() == null)
            ((JRDesignStyle) child.getModel()).setName(nameGenerator.nextName());
        
        // The design is updated before the child list, so index must be valid for both lists;
        // addChild passes the current size to append.
        addToDesign(index, child);
        getChildren().add(index, child);
        fireChildrenChanged();
    }

    public void addToDesign(int index, DesignNode child) {
        JasperDesign design = (JasperDesign) getParent().getModel();

        JRStyle modelStyle = (JRStyle) child.getModel();
        design.getStylesList().add(index, modelStyle);
        design.getStylesMap().put(modelStyle.getName(), modelStyle);
        // The default is set only when the style is flagged, so an unflagged style leaves the
        // current default in place.
        if (modelStyle.isDefault())
            design.setDefaultStyle(modelStyle);
    }

    @Override
    public void replaceChild(DesignNode child) {
        ReportStyle styleNode = (ReportStyle) child;
        JRDesignStyle style = (JRDesignStyle) child.getModel();
        // The incoming style gets a name the generator derives from its own. Its parent link is
        // pointed at the same JRStyle object if one of this node's children wraps it, and cleared
        // otherwise.
        style.setName(nameGenerator.copyName(style.getName()));
        if (style.getStyle() != null) {
            ReportStyle parentStyle = findWrapper(style.getStyle());
            styleNode.setParentStyle(parentStyle == null ? null : (JRStyle) parentStyle.getModel());
        }
        addChild(child);
    }
    
    @Override
    public int indexOfChild(DesignNode child) {
        return getChildren().indexOf(child);
    }

    @Override
    public void removeChild(DesignNode child) {
        // Unlinks the child from this node and from the design before dropping it from the list,
        // the reverse of insertChild.
        child.setParent(null);
        removeFromDesign(child);
        getChildren().remove(child);
        fireChildrenChanged();
    }

    public void removeFromDesign(DesignNode child) {
        JasperDesign design = (JasperDesign) getParent().getModel();
        design.removeStyle((JRStyle) child.getModel());
    }
    
    @Override
    protected void collectPropertyDescriptors(List list) {
    }
    
    public ReportStyle findWrapper(JRStyle style) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ReportStyle theStyle = (ReportStyle) children.get(i);
            // Compares by reference, so an equal but distinct JRStyle object is not found.
            if (theStyle.getModel() == style)
                return theStyle;
        }
        return null;
    }
    
    public ReportStyle findByName(String name) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ReportStyle style = (ReportStyle) children.get(i);
            if (style.getName2() != null && style.getName2().equals(name))
                return style;
        }
        return null;
    }
    
    public void markDefault(JRDesignStyle theStyle) {
        // Sets the flag on the given style and clears it on every other child; passing null clears
        // it on all children.
        if (theStyle != null)
            theStyle.setDefault(true);
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ReportStyle reportStyle = (ReportStyle) children.get(i);
            JRDesignStyle style = (JRDesignStyle) reportStyle.getModel();
            if (style != theStyle && style.isDefault())
                style.setDefault(false);
        }
    }

    /**
     * Checks if the name to use for a style is free. Names can be reused when
     * renaming, but this implementation only allows a name to be reused if the
     * style being renamed is the only one using that name.
     * 
     * @param style the style being assigned the name
     * @param name  the name to use
     * @return true if the name is free
     */
    public boolean isNameFreeFor(ReportStyle style, String name) {
        JasperDesign design = (JasperDesign) getParent().getModel();
        JRDesignStyle existingStyle = (JRDesignStyle) design.getStylesMap().get(name);
        if (existingStyle == null)
            return true;
        if (style == null)
            return false;
        return (style.getModel() == existingStyle);
    }

    /**
     * See isNameFreeFor(ReportStyle, String).
     */
    public boolean accept(String name) {
        // With no style to exclude, any name already in the design's style map is reported as
        // taken.
        return isNameFreeFor(null, name);
    }

    public int getTypeCode() {
        return 27;
    }
    
    public void accept(DesignVisitor visitor) {
        // Children are visited only when the visitor returns true for this node.
        if (visitor.visit(this)) {
            List children = getChildren();
            for (int c = 0; c < children.size(); c++)
                ((DesignNode) children.get(c)).accept(visitor);
        }
    }
    
    public boolean isContainer() {
        return true;
    }
}
