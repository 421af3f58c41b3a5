/*
 * Tree node that mirrors a crosstab's measures as child nodes and keeps the crosstab's own measure
 * list in step with them. Children are built from the measure array given as the node's model;
 * inserting, appending or copying a child writes names through a NameGenerator and then rebuilds
 * the crosstab's measure list in child order. Name uniqueness is checked against the crosstab's
 * measures, and validation reports an error when no measure is left.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.crosstabs.JRCrosstabMeasure;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabMeasure;
import net.sf.jasperreports.engine.JRException;

/** Crosstab measures folder */
public final class MeasuresFolder extends DesignTreeNode implements ChildContainer{
    /**
     * Produces names with the "Measure_" prefix, both for new measures and for copies of existing
     * ones.
     */
    private NameGenerator nameGenerator;
    
    public MeasuresFolder(CrosstabNode parent) {
        super(parent, ((JRCrosstab) parent.getModel()).getMeasures());
        nameGenerator = new NameGenerator("Measure_", this);
        loadChildren();
    }

	private JRDesignCrosstab getDesignCrosstab() {
		return (JRDesignCrosstab)getParent().getModel();
	}

	private JRCrosstab getCrosstab() {
		return ((JRCrosstab)getParent().getModel());
	}

	
	public final String	 getTypeName() {
		return "Measures";
	}

	@Override
	public final String getName2() {
		return "Measures";
	}

	public final String getTypeKey() {
		return "VARIABLES";
	}

    /**
     * Creates a child node for each measure.
     */
    @Override
    protected final List createChildren() {
    	// The model is the measure array taken from the crosstab in the constructor; a null array
    	// yields an empty, mutable child list.
    	JRCrosstabMeasure[] children = (JRCrosstabMeasure[])getModel();
    	if (children != null) {
    		List childNodes = new ArrayList(children.length);
    		for (int i = 0; i < children.length; i++)
    			childNodes.add(new CrosstabMeasureElement(this, children[i]));
    		return childNodes;
    	}
    	return new ArrayList();
    }   
	
	
	@Override
	public final boolean acceptsChild(DesignNode child) {
		return (child instanceof CrosstabMeasureElement);
	}
	
	@Override
	public final void addChild(DesignNode child) {
		insertChild(getChildren().size(), child);
	}

	@Override
	public final void insertChild(int index, DesignNode child) {
		// A child without a name gets a generated one before it is written into the crosstab.
		child.setParent(this);
		List children = getChildren();
		if (child.getName2() == null) {
			((JRDesignCrosstabMeasure)child.getModel()).setName(nameGenerator.nextName());
		}
		// All measures are removed and then re-added from the child list, so the crosstab's
		// measure order always follows the order of the nodes, including at the inserted index.
		removeMeasuresFromCrosstab();
		children.add(index, child);
		addMeasuresToCrosstab();
		propertyChangeSupport.firePropertyChange("children", null, children);
	}

	@Override
	public final int indexOfChild(DesignNode child) {
		return getChildren().indexOf(child);
	}

	@Override
	public final void removeChild(DesignNode child) {
		// Removes only this measure from the crosstab, then detaches the node and notifies
		// listeners.
		child.setParent(null);
		removeMeasure(child);
		getChildren().remove(child);
		fireChildrenChanged();
	}
	
	final void addMeasuresToCrosstab() {
		JRDesignCrosstab ct = getDesignCrosstab();
		List measures = getChildren();
		try {
			for (int i = 0; i < measures.size(); i++) {
				ct.addMeasure((JRDesignCrosstabMeasure)((CrosstabMeasureElement)measures.get(i)).getModel());
			}
		}
		catch (JRException je) {
			// JRException from addMeasure is checked, so it is wrapped to pass through this
			// unchecked call path.
			throw new ChainedRuntimeException(je);
		}
	}

	private void removeMeasure(DesignNode measure) {
		getDesignCrosstab().removeMeasure((JRCrosstabMeasure)measure.getModel());
	}
	
	final void removeMeasuresFromCrosstab() {
		JRDesignCrosstab ct = getDesignCrosstab();
		List measures = getChildren();
		for (int i = 0; i < measures.size(); i++) {
			ct.removeMeasure((JRCrosstabMeasure)((CrosstabMeasureElement)measures.get(i)).getModel());
		}	
	}
	

	@Override
	public final void replaceChild(DesignNode child) {
		// Generate a new name
		JRDesignCrosstabMeasure msr = (JRDesignCrosstabMeasure)child.getModel();
		// The copy gets a name derived from the original's and is then appended at the end of the
		// children.
		String newName = nameGenerator.copyName(msr.getName());
		msr.setName(newName);
		addChild(child);
	}
		
	@Override
	protected final void collectPropertyDescriptors(List propertyList) {
	}

	/**
	 * Passing no node means any existing measure with the name makes it non-unique.
	 */
	public final boolean accept(String newName) {
		// Non-inclusive of the self
		return isUniqueMeasureName(null, newName);
	}

	/**
	 * Returns true when no measure has the name, or when the measure found is the node's own
	 * model, so a node can keep its current name when renamed.
	 */
	public final boolean isUniqueMeasureName(CrosstabMeasureElement node, String newName) {
		JRCrosstab ct = (JRCrosstab)getParent().getModel();
		JRCrosstabMeasure msr = ReportUtils.findMeasure(ct, newName);
		if (msr == null)
			return true;
		if (node == null)
			return false;
		if (node.getModel() == msr)
			return true;
		return false;
	}
	
	public final int getTypeCode() {
		return 34;
	}

	public final void accept(DesignVisitor visitor) {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			List children = getChildren();
			for (int i = 0; i < children.size(); i++)
				((DesignNode)children.get(i)).accept(visitor);
		}	
	}
	
	public final boolean isRemovable3() {
		return true;
	}

	@Override
	protected final void validate(ErrorCollector collector) {
		super.validate(collector);
		// The check runs after the inherited validation and adds an error only when the folder has
		// no children.
		if (getChildren().isEmpty())
			collector.add(this, "Crosstab must have at least one measure");
	}


}
