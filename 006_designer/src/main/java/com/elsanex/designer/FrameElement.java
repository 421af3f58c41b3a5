/*
 * Model node wrapping a JasperReports frame, keeping a list of wrapped child nodes in step with
 * the frame's own children. The constructor builds that list through createChildren from the
 * frame's existing elements. addChild, insertChild and removeChild change both the frame and the
 * node list, then fire a children-changed event. A "box" property exposes the frame's line box in
 * the property sheet, and the area methods give the space left inside the padding.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRFrame;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Design model node for a JasperReports frame element.
 */

public class FrameElement extends ElementPart implements Printable,
        LineBoxHolder {
	private static final String CATEGORY_NAME ="Frame";
    /**
     * Built once and shared by every FrameElement instance.
     */
    private static IPropertyDescriptor[] propertyDescriptors = null;
    private static String boxPropertyId = "box";  

    public FrameElement() {
        this(null, new JRDesignFrame());
    }

    public FrameElement(DesignNode parent, JRFrame jo) {
        super(parent, jo);
        // Wraps the frame's existing JasperReports children so the node tree matches the design
        // object from the start.
        loadChildren();
    }

    /**
     * Takes the next name from the owning report's frame name sequence.
     */
    public final void invalidate() {
        setLabel(getReport().getFrameNames().nextName());
    }

    /**
     * Visits this frame first, then each child in list order.
     */
    public final void accept(ElementVisitor elementVisitor) {
        elementVisitor.accept(this);
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ((ElementModel) children.get(i)).accept(elementVisitor);
        }
    }

    public final String getTypeKey() {
        return "FRAME";
    }

    public final int getTypeCode() {
        return 30;
    }

    public final String getTypeName() {
        return "Frame";
    }

    /**
     * Children are visited only when the visitor accepts this frame.
     */
    public final void accept(DesignVisitor visitor) {
        if (visitor.accepts(this)) {
            List children = getChildren();
            for (int i = 0; i < children.size(); i++)
                ((DesignNode) children.get(i)).accept(visitor);
        }
    }

    @Override
    public final DesignNode copy() {
        // The copy keeps the same parent but is not added to its child list; its constructor wraps
        // the copied frame's children.
        return new FrameElement(getParent(), JRDesignCopier
                .copyFrame(((JRFrame) getJasperObject())));
    }

    @Override
    public final boolean isContainer() {
        return true;
    }

    @Override
    public final boolean isResizable() {
        return true;
    }

    @Override
    protected final List createChildren() {
        return DesignElementFactory.wrapElements(this,
                ((JRFrame) getJasperObject()).getChildren());
    }

    @Override
    public final void addChild(DesignNode child) {
        child.setParent(this);
        JRDesignFrame frame = (JRDesignFrame) getJasperObject();
        // Groups and single elements use different frame methods, so the child's kind picks the
        // call.
        if (child instanceof ElementGroupNode)
            frame
                    .addElementGroup((JRDesignElementGroup) child
                            .getJasperObject());
        else {
            frame.addElement((JRDesignElement) child
                    .getJasperObject());
            JRDesignElement element = (JRDesignElement) child
                    .getJasperObject();
            JasperDesign defaultStyleProvider = (JasperDesign) getReport()
                    .getJasperObject();
            // The report's JasperDesign is written into the element by reflection, so a newly
            // added element takes its default style from this report.
            Reflection.setField(element,
                    "defaultStyleProvider", defaultStyleProvider);
        }
        getChildren().add(child);
        // A child without a name gets one from the report's sequence.
        if (child.getName2() == null)
            ((ElementModel) child).invalidate();
        fireChildrenChanged();
    }

    @Override
    public final void insertChild(int pos, DesignNode child) {
        child.setParent(this);
        JRDesignFrame frame = (JRDesignFrame) getJasperObject();
        Object obj = child.getJasperObject();
        if (!(child instanceof ElementGroupNode)) {
            JRDesignElement element = (JRDesignElement) child
                    .getJasperObject();
            JasperDesign defaultStyleProvider = (JasperDesign) getReport()
                    .getJasperObject();
            Reflection.setField(element,
                    "defaultStyleProvider", defaultStyleProvider);
        }
        // Inserting into the frame's raw child list at the same index keeps both lists aligned,
        // but it bypasses the frame's add methods, so the element group link is set by hand below.
        frame.getChildren().add(pos, obj);
        if (child instanceof ElementGroupNode)
            ((JRDesignElementGroup) obj).setElementGroup(frame);
        else
            ((JRDesignElement) obj).setElementGroup(frame);
        getChildren().add(pos, child);
        if (child.getName2() == null)
            ((ElementModel) child).invalidate();
        fireChildrenChanged();
    }

    @Override
    public final void attachChild(DesignNode child) {
        ((ElementModel) child).setController(getReport());
        // The child is tied to this report before being added.
        addChild(child);
    }

    @Override
    public final void removeChild(DesignNode child) {
        child.setParent(null);
        JRDesignFrame frame = (JRDesignFrame) getJasperObject();
        if (child instanceof ElementGroupNode)
            frame
                    .removeElementGroup((JRDesignElementGroup) child
                            .getJasperObject());
        else
            frame
                    .removeElement((JRDesignElement) child.getJasperObject());
        getChildren().remove(child);
        fireChildrenChanged();
    }

    @Override
    public final int indexOfChild(DesignNode child) {
        return getChildren().indexOf(child);
    }

    @Override
    public final boolean acceptsChild(DesignNode child) {
        // An ElementModel is accepted here, unless the parent is a group or a Printable, in which
        // case the parent's own rule decides.
        return (child instanceof ElementModel)
                && (((getParent() instanceof ElementGroupNode) || (getParent() instanceof Printable)) ? getParent().acceptsChild(child)
                        : true);
    }

    @Override
    public final void setController(ReportDesign report) {
        // Gives this frame a fresh name and passes the report down to every child.
        setLabel(report.getFrameNames().nextName());
        List children = getChildren();
        for (int i = 0; i < children.size(); i++)
            ((ElementModel) children.get(i)).setController(report);
    }

    public final List getLeafElements() {
        ArrayList leaves = new ArrayList();
        collectLeaves(leaves);
        return leaves;
    }

    /**
     * Groups are flattened recursively through their own collectLeaves, while nested frames and
     * other elements are added as they are without descending.
     */
    private void collectLeaves(List leaves) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object elem;
            if ((elem = children.get(i)) instanceof ElementGroupNode)
                ((ElementGroupNode) elem).collectLeaves(leaves);
            else
                leaves.add(elem);
        }

    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (FrameElement.propertyDescriptors == null)
            FrameElement.propertyDescriptors = createPropertyDescriptors();            
        return FrameElement.propertyDescriptors;
    }

    @Override
    protected final void populatePropertyDescriptors(List descriptors) {
        PropertyDescriptor descriptor = null;
        // Added before the inherited descriptors, so the box entry comes first.
        descriptor = new BoxPropertyDescriptor(boxPropertyId, "Box");
        descriptor.setDescription("Frame box properties such as border, border color and padding");
        descriptor.setCategory(CATEGORY_NAME);
        descriptors.add(descriptor);
        super.populatePropertyDescriptors(descriptors);        
    }

    @Override
    public Object getPropertyValue(Object propId) {
        if (boxPropertyId.equals(propId))
            return LineBoxSettings.cloneBox(getLineBox());
        return super.getPropertyValue(propId);
    }

    @Override
    public void setPropertyValue(Object propId, Object value) {
        if (boxPropertyId.equals(propId))
            setLineBox((JRLineBox) value);
        else
            super.setPropertyValue(propId, value);
    }

    @Override
    public void resetPropertyValue(Object propId) {
        if (boxPropertyId.equals(propId))
            setLineBox(null);
        else
            super.resetPropertyValue(propId);
    }
    
    // Height available inside the top and bottom padding.
    public final int getAreaHeight() {
        JRFrame frame;
        // For example, height 100 with top padding 5 and bottom padding 10 gives 85; paddings
        // larger than the height give a negative result.
        return (frame = (JRFrame) getJasperObject())
                .getHeight() - frame.getTopPadding() - frame.getBottomPadding();
    }

    // Width available inside the left and right padding.
    public final int getAreaWidth() {
        JRFrame frame;
        return (frame = (JRFrame) getJasperObject())
                .getWidth() - frame.getLeftPadding() - frame.getRightPadding();
    }

    public final JRLineBox getLineBox() {
        return ((JRFrame) getJasperObject()).getLineBox();
    }

    public final void setLineBox(JRLineBox lineBox) {
        // The frame keeps its own box object; only the values are copied into it, and then
        // listeners receive "box" with no old value.
        JRDesignCopier.copyLineBoxProperties(lineBox,getLineBox());
        propertyChangeSupport.firePropertyChange("box", null, lineBox);        
    }
}
