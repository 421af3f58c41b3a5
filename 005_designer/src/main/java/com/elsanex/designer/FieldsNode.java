/*
 * Represents a dataset's fields as a list of FieldNode children and keeps three things in step:
 * that list, the dataset's ordered field list and the dataset's name-to-field map. An insertion
 * names an unnamed field, adds it to the dataset at the same position as the child, and then fires
 * a "children" property change. Removal undoes this for one child, and replacement rebuilds
 * everything from scratch. The same dataset map answers the name-availability checks.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignField;

public class FieldsNode extends DesignNode2 implements NameAvailabilityChecker {

	/**
	 * Built with "Field_" and this node; its nextName and copyName supply the names given to
	 * unnamed and copied fields.
	 */
	private UniqueNameGenerator fieldNamer = new UniqueNameGenerator("Field_", this);

	public FieldsNode(AbstractElement contentNode) {
		super(contentNode, contentNode.getDataset().getFields());
		reloadChildren();
	}

	/**
	 * The parent must be an AbstractElement whose dataset is a JRDesignDataset, or these casts
	 * fail.
	 */
	private JRDesignDataset getDataset() {
		return (JRDesignDataset) ((AbstractElement) getParent()).getDataset();
	}
	
	public String getDescription2() {
		return "Fields";
	}

	public String getName2() {
		return getDescription2();
	}

	public String getTypeName() {
		return "FIELDS";
	}

	/**
	 * Wraps each field of the value array in a FieldNode, in array order; a null value yields an
	 * empty list.
	 */
	public List createChildren() {
		JRField[] fields = (JRField[]) getValue();
		if (fields != null) {
			List children = new ArrayList(fields.length);
			for (int i = 0; i < fields.length; i++) {
				children.add(new FieldNode(this, fields[i]));
            }
			return children;
        }
		else {
			return new ArrayList();
        }
    }

	public boolean containsChild(ReportElementNode child) {
		return child instanceof FieldNode;
	}

	/**
	 * The field is named before insertIntoDataset, so the map is keyed by its final name. The same
	 * pos indexes both the children and the dataset's field list, which keeps them aligned.
	 */
	public void insertChild(int pos, ReportElementNode child) {
		child.addChild(this);
		
		if (child.getDescription2() == null) {
            ((JRDesignField) child.getValue()).setName(fieldNamer.nextName());
		}
		
		insertIntoDataset(pos, child);
		getChildren().add(pos, child);
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}

	public void addSibling(ReportElementNode child) {
		insertChild(getChildren().size(), child);
	}

	/**
	 * Writes the ordered list and the map directly; a duplicate name overwrites the map entry
	 * while both fields stay in the list.
	 */
	public void insertIntoDataset(int pos, ReportElementNode child) {
		JRDesignDataset dataset = getDataset();
		JRField field = (JRField) child.getValue(); 
		dataset.getFieldsList().add(pos, field);
		dataset.getFieldsMap().put(field.getName(), field);
	}

	/**
	 * Gives the field the name copyName derives from its current one, then appends it at the end
	 * of both the children and the dataset.
	 */
	public void setParent(ReportElementNode node) {
		JRDesignField field = (JRDesignField) node.getValue();
		field.setName(fieldNamer.copyName(field.getName()));
		addSibling(node);
	}

	/**
	 * Passing null to addChild detaches the child, reversing the addChild(this) call made on
	 * insertion.
	 */
	public void removeChild(ReportElementNode child) {
		child.addChild(null);
		getChildren().remove(child);
		removeFieldFromDataset(child);
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}
	
	public void removeFieldFromDataset(ReportElementNode child) {
		getDataset().removeField((JRField) child.getValue());
	}

	/**
	 * Discards all children and the dataset's fields, then rebuilds both in the order of
	 * candidateChildren, naming unnamed fields as insertChild does. An empty array leaves the
	 * dataset with no fields, and a single change event is fired at the end.
	 */
	public void replaceChildren(ReportElementNode[] candidateChildren) {
		JRDesignDataset dataset = getDataset();

		getChildren().clear();
		dataset.getFieldsList().clear();
		dataset.getFieldsMap().clear();
		
		for (int i = 0; i < candidateChildren.length; i++) {
			ReportElementNode node = candidateChildren[i];
			node.addChild(this);
            
			if (node.getDescription2() == null) {
                ((JRDesignField) node.getValue()).setName(fieldNamer.nextName());
            }
            
			JRField field = (JRField) node.getValue(); 
			dataset.getFieldsList().add(field);
			dataset.getFieldsMap().put(field.getName(), field);
			getChildren().add(node);
		}
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}

	public int indexOfChild(ReportElementNode child) {
		return getChildren().indexOf(child);
	}

	public boolean isLeaf() {
		return true;
	}
	public void addPropertyDescriptors(List descriptors) {
	}

    /**
     * A name is free when no field uses it. When a field does use it, the name counts as free only
     * for the child whose own field holds it, so a field can keep its current name. With a null
     * child, any used name is unavailable.
     */
    public boolean isNameAvailableFor(FieldNode child, String name) {
        JRDesignField field = (JRDesignField) getDataset().getFieldsMap().get(name);
        if (field == null) {
            return true;
        }
        else if (child == null) {
            return false;
        }
        else {
            return child.getValue() == field;
        }
    }
    
    public boolean isNameAvailable(String name) {
        return isNameAvailableFor(null, name);
    }
    
    public int getPosition2() {
        return 5;   
    }

    /**
     * The visitor's return value decides whether the children are visited after this node.
     */
    public void accept(NodeVisitor visitor) {
        if (visitor.visit(this)) {
            List children = getChildren();
            for (int i = 0; i < children.size(); i++) {
                ((ReportElementNode) children.get(i)).accept(visitor);
            }
        }
    }
    
    /**
     * Collects each child's description in child order; every child must be a FieldNode.
     */
    public String[] getFieldNames() {
        String[] fieldNames = new String[getChildren().size()];
        for (int i = 0; i < fieldNames.length; i++) {
            fieldNames[i] = ((FieldNode) getChildren().get(i)).getDescription2();
         }
         return fieldNames;
    }
}
