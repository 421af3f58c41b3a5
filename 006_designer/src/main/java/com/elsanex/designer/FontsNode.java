package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignReportFont;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Tree display object for the report's list of fonts.
 */
public final class FontsNode extends DesignTreeNode implements ChildContainer, ContainerModel2 {
    
    /** Suggests font names */
    private NameGenerator fontNamer =
        new NameGenerator("Font_", this);
    
    /**
     * Creates a fonts node
     */
    public FontsNode(ReportDesign design) {
        super(design, ((JRReport)design.getJasperObject()).getFonts());
        // Children are built from the report's font array as soon as the node exists.
        loadChildren();
    }
    
    /**
     * Returns the full name of this part
     */
    @Override
    public final String getName2() {
        return "Fonts";
    }
    
    /**
     * Returns the label string.
     */
    public final String getTypeName() {
        return "Fonts";
    }
    
    /**
     * Returns this type's kind code
     */
    public final String getTypeKey() {
        return "FONTS";
    }
    
    /**
     * Create the parts list
     */
    @Override
    protected final List createChildren() {
        // A null font array yields an empty child list.
        JRReportFont[] fonts = (JRReportFont[])getJasperObject();
        if(fonts != null) {
            List fontNodes = new ArrayList(fonts.length);
            for(int i=0; i < fonts.length; i++) {
                fontNodes.add(new ElementModel3(this, fonts[i]));
            }
            return fontNodes;
        } else {
            return new ArrayList();
        }
    }
    
    /**
     * Returns true if this container can accept the supplied child
     */
    @Override
    public final boolean acceptsChild(DesignNode child) {
        return (child instanceof ElementModel3);
    }
    
    /**
     * Add a child part
     */
    @Override
    public final void addChild(DesignNode child) {
        // Appends after the last child.
        insertChild(getChildren().size(), child);
    }
    
    /**
     * Inserts a child part at a given location
     */
    @Override
    public final void insertChild(int index, DesignNode child) {
        child.setParent(this);
        // An unnamed font gets a generated "Font_" name before registration, because the fonts map
        // is keyed by name.
        if(child.getName6() == null)
            ((JRDesignReportFont)child.getJasperObject()).setName(fontNamer.nextName());
        // The font goes into the design's list at the same index as the child list, which keeps
        // both in the same order. index must be between 0 and the child count.
        registerFont(index, child);
        getChildren().add(index, child);
        fireChildrenChanged();
    }
    
    /**
     * Adds a font to the JasperDesign's list and map
     */
    public final void registerFont(int index, DesignNode child) {
        JasperDesign jr = (JasperDesign)getParent().getJasperObject();
        JRReportFont font = (JRReportFont)child.getJasperObject();
        jr.getFontsList().add(index, font);
        jr.getFontsMap().put(font.getName(), font);
        // A default font also becomes the report's default, replacing any earlier one.
        if(font.isDefault()) {
            jr.setDefaultFont(font);
        }
    }
    
    /**
     * Gives the font a unique name based on its current one, then adds it.
     */
    @Override
    public final void replaceChild(DesignNode oldChild) {
        JRDesignReportFont newFont = (JRDesignReportFont)oldChild.getJasperObject();
        // Renaming from the current name before adding keeps a pasted font from colliding with the
        // font it was copied from.
        newFont.setName(fontNamer.copyName(newFont.getName()));
        addChild(oldChild);
    }
    
    /**
     * Returns the index of a child
     */
    @Override
    public final int indexOfChild(DesignNode child) {
        return getChildren().indexOf(child);
    }
    
    /**
     * Removes a part from its container
     */
    @Override
    public final void removeChild(DesignNode child) {
        child.setParent(null);
        // The font is removed from the design and from the child list.
        unregisterFont(child);
        getChildren().remove(child);
        fireChildrenChanged();
    }
    
    /**
     * Removes a font from the JasperDesign list and map
     */
    public final void unregisterFont(DesignNode child) {
        JasperDesign jr = (JasperDesign)getParent().getJasperObject();
        jr.removeFont((JRReportFont)child.getJasperObject());
    }
    
    /**
     * This node has no properties of its own
     */
    @Override
    protected final void collectPropertyDescriptors(List descriptors) {
    }
    
    /**
     * Returns the ElementModel3 whose JasperObject is identical to the
     * parameter, or null if there were none.
     */
    public final ElementModel3 findByFont(JRFont jasperObject) {
        List children = getChildren();
        for(int i=0; i < children.size(); i++) {
            ElementModel3 scan = (ElementModel3)children.get(i);
            // Matches by identity, not by equals.
            if(scan.getJasperObject() == jasperObject)
                return scan;
        }
        return null;
    }
    
    /**
     * Sets one font as the exclusive default.  Doesn't affect the default font
     * of the report itself.
     */
    public final void setDefaultFont(JRDesignReportFont newDefault) {
        // With null, every font loses its default flag. The report's own default font is left
        // unchanged.
        if(newDefault != null)
            newDefault.setDefault(true);
        List children = getChildren();
        for(int i=0; i < children.size(); i++) {
            ElementModel3 scan = (ElementModel3)children.get(i);
            JRDesignReportFont jrFont = (JRDesignReportFont)scan.getJasperObject();
            if(jrFont != newDefault && jrFont.isDefault())
                jrFont.setDefault(false);
        }
    }
    
    /**
     * Returns true if the name is available to this particular font. A font
     * is allowed to keep its own name.
     */
    public final boolean isNameAvailable(ElementModel3 forFont, String name) {
        JasperDesign jr = (JasperDesign)getParent().getJasperObject();
        Map fonts = jr.getFontsMap();
        JRDesignReportFont found = (JRDesignReportFont)fonts.get(name);
        // A free name is always available. A taken name is available only to the font that holds
        // it, and never when forFont is null.
        if(found == null) {
            return true;
        } else if(forFont == null) {
            return false;
        } else if(forFont.getJasperObject() == found) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns true if no font uses this name yet.
     */
    public final boolean accept(String value) {
        return isNameAvailable(null, value);
    }
    
    /**
     * Returns this part's type ID
     */
    public final int getTypeCode() {
        return 1;
    }
    
    /**
     * Performs the visit operation.
     */
    public final void accept(DesignVisitor visitor) {
        if(visitor.accepts(this)) {
            List children = getChildren();
            for(int i=0; i < children.size(); i++) {
                ((DesignNode)children.get(i)).accept(visitor);
            }
        }
    }
    
    /**
     * Returns true if this part can contain other parts
     */
    public final boolean isContainer() {
        return true;
    }
}
