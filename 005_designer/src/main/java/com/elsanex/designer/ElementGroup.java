/*
 * Tree node that lists a report's sub-datasets, one SubDatasetElement per dataset, and keeps the
 * JasperDesign in step as children are inserted or removed. An insertion goes to the same index in
 * the design's dataset list and in the children list, and the dataset is also registered by name
 * in the design's dataset map; removal goes through the design. Unnamed and pasted datasets get
 * names from a generator with the SubDataset_ prefix, and name checks consult the design's dataset
 * map.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JasperDesign;

public class ElementGroup extends DesignNode2 implements NameAvailabilityChecker {
    
    /**
     * Generates names with the SubDataset_ prefix; this group is passed to it as the name checker.
     */
    private UniqueNameGenerator nameGenerator = new UniqueNameGenerator("SubDataset_", this);

    public ElementGroup(DesignerSession root) {
        // The node value is the report's dataset array read at construction, and children are
        // built from it at once.
        super(root, ((JRReport)root.getDesign()).getDatasets());
        reloadChildren();
    }
    
    public String getDescription2() {
        return "SubDatasets";
    }

    public String getDisplayName() {
        return getDescription2();
    }

    public String getTypeId() {
        return "SUBDATASETS";
    }

    /**
     * A null dataset array yields an empty list rather than null.
     */
    public List createChildren() {
        List children;
        Object object = getValue();
        JRDataset[] datasets = (JRDataset[])object;
        if (datasets != null) {
            children = new ArrayList(datasets.length);
            for (int i=0; i<datasets.length; i++) {
                children.add(new SubDatasetElement(this, datasets[i]));
            }
        } else {
            children = new ArrayList();
        }
        return children;
    }

    public boolean containsChild(PasteableModel node) {
        return node instanceof SubDatasetElement;
    }

    public void addSibling(PasteableModel model) {
        insertChild(getChildren().size(), model);
    }

    /**
     * A node whose description is null gets a generated name first, since the design's map below
     * is keyed by the dataset name.
     */
    public void insertChild(int index, PasteableModel node) {
        node.addChild(this);
        if (node.getDescription2() == null) { // unnamed dataset gets a generated name
            ((JRDesignDataset)node.getValue()).setName(nameGenerator.nextName());
        }
        // The design is updated before the children list, using the same index in both so
        // positions match.
        addDatasetToDesign(index, node);
        getChildren().add(index, node);
        fireChildrenChanged();
    }

    public void addDatasetToDesign(int index, PasteableModel node) {
        JasperDesign design = (JasperDesign)getParent().getDesign();
        JRDataset dataset = (JRDataset)node.getValue();
        
        design.getDatasetsList().add(index, dataset);
        design.getDatasetMap().put(dataset.getName(), dataset);
    }

    /**
     * Pasted datasets pass their name through copyName before the node is appended at the end.
     */
    public void setParent(PasteableModel node) {
        JRDesignDataset dataset = (JRDesignDataset)node.getValue();
        dataset.setName(nameGenerator.copyName(dataset.getName()));
        addSibling(node);
    }

    public int indexOfChild(PasteableModel node) {
        return getChildren().indexOf(node);
    }

    /**
     * The design removal goes through removeDataset instead of editing the list and map directly
     * as insertion does.
     */
    public void removeChild(PasteableModel node) {
        node.addChild(null);
        removeDatasetFromDesign(node);
        getChildren().remove(node);
        fireChildrenChanged();
    }

    public void removeDatasetFromDesign(PasteableModel node) {
        JasperDesign design = (JasperDesign)getParent().getDesign();
        JRDataset dataset = (JRDataset)node.getValue();
        design.removeDataset(dataset);
    }
    
    public void addPropertyDescriptors(List descriptors) {
        // no properties
    }
    
    public SubDatasetElement findByDataset(JRDataset subDataset) {
        List children = getChildren();
        for (int i=0; i<children.size(); i++) {
            SubDatasetElement node = (SubDatasetElement)children.get(i); 
            if (node.getValue() == subDataset) return node;
        }
        return null;
    }
    
    /**
     * A name is free when no design dataset uses it, or when the dataset using it is the given
     * sub-dataset's own; with a null sub-dataset any used name is taken. Example: keeping a
     * dataset's current name is allowed.
     */
    public boolean isNameAvailable(SubDatasetElement subDataset, String name) {
        JRDesignDataset foundDataset = (JRDesignDataset)((JasperDesign)getParent().getDesign()).getDatasetMap().get(name);
        if (foundDataset == null) return true;
        if (subDataset == null) return false;
        return subDataset.getValue() == foundDataset;
    }
    
    public boolean isNameAvailable(String name) {
        return isNameAvailable(null, name);
    }
    
    public int getTypeCode() {
        return 31;
    }

	/**
	 * Children are visited only when visit returns true for this group.
	 */
	public void accept(NodeVisitor visitor) {
		if (visitor.visit(this)) {
			List children = getChildren();
			for (int i=0; i<children.size(); i++) { 
				((PasteableModel) children.get(i)).accept(visitor);
			}
		}
	}

	public boolean allowsChildren() {
		return true;
	}

	/**
	 * name must not be null; children are matched by their description.
	 */
	public SubDatasetElement findByName(String name) {
		List children = getChildren();
		for (int i=0; i<children.size(); i++) {
			SubDatasetElement subDataset = (SubDatasetElement)children.get(i);
			if (name.equals(subDataset.getDescription2())) {
				return subDataset;
			}
		}
		return null;
	}

}
