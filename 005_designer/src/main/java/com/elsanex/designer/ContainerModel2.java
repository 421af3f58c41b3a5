/*
 * Models the report's styles as a designer node whose value is the report's style array and whose
 * children wrap each style in a StyleTargetElement. Inserting and removing children keeps three
 * things in step: the child's link set through child.addChild, the JasperDesign's style list and
 * name map (taken from the parent node's value), and this node's children list, followed by a
 * change event. Pasted styles come in through setParent, which renames the copy and re-points its
 * parent style before appending it. Name checks look up the design's style map.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Element that contains 'Styles'.
 */
public class ContainerModel2 extends DesignNode2 implements NameAvailabilityChecker
{
	/**
	 * Prefix "Style_" and this container, passed as the NameAvailabilityChecker, feed unique names
	 * for unnamed or copied styles.
	 */
	private UniqueNameGenerator styleNames = new UniqueNameGenerator("Style_", this);

	public ContainerModel2(DesignerSession session)
	{
    	super(session, ((JRReport)session.getReport()).getStyles());
    	reloadChildren();
	}
	
    public String getDescription2()
	{
        return "Styles";
    }

    public String getDisplayName()
    {
		return getDescription2();
	}

	public String getTypeName()
	{
		return "STYLES";
	}

	public List createChildren()
	{
	    // The value is the style array handed to the superclass constructor; a null array yields
	    // an empty child list.
	    JRStyle[] styles = (JRStyle[])getValue();
	    if (styles != null)
	    {
	    	List list = new ArrayList(styles.length);
	    	
    	    for (int i = 0; i < styles.length; i++)
    	    {
	    		list.add(new StyleTargetElement(this, styles[i]));
    	    }
    	    
    			return list;
	    }
	    else
	    {
	   	return new ArrayList();
	    }
	}
	
	public boolean containsChild(PasteableModel child)
	{
		return child instanceof StyleTargetElement;
	}
	
	public void addSibling(PasteableModel child)
	{
		insertChild(getChildren().size(), child);
	}

	public void insertChild(int index, PasteableModel child)
	{
		child.addChild(this);
		
		// A null description means the style has no name yet; it must get one before
		// registerStyle, which keys the design's map by name.
		if (child.getDescription2() == null)
		{
			// Generate a unique name for the style
			
			((JRDesignStyle)child.getValue()).setName(styleNames.nextName());
		}
		
		// The same index goes into the design's style list and the children list, so both keep the
		// same order.
		registerStyle(index, child);

		getChildren().add(index, child);
		fireChildrenChanged();
	}
	
	/**
	 * Adds a child style to the underlying JasperDesign.
	 */
	public void registerStyle(int index, PasteableModel child)
	{
        // The parent node's value must be a JasperDesign, or the cast fails.
        JasperDesign design = (JasperDesign)getParent().getValue();
        JRStyle style = (JRStyle)child.getValue();
		design.getStylesList().add(index, style);
		// A style already mapped under the same name is overwritten in the map.
		design.getStylesMap().put(style.getName(), style);
		
		// Other styles keep their default flag here; markDefaultStyle is what clears them.
		if (style.isDefault())
		{
            design.setDefaultStyle(style);
		}
	}
	
	public void setParent(PasteableModel child)
	{
		StyleTargetElement replacingStyle = (StyleTargetElement)child;
		
		JRDesignStyle targetStyle = (JRDesignStyle)child.getValue();
		
		// Ensure that style name is unique
		
		targetStyle.setName(styleNames.copyName(targetStyle.getName()));
		
		// Set parent pointer to copied parent style (if any)
		
		if (targetStyle.getStyle() != null)
		{
			// The lookup is by identity among this container's children; if the parent style is
			// not one of them, the copy's parent style becomes null.
			StyleTargetElement sourceParent = findNodeByStyle((JRStyle)targetStyle.getStyle());
			
			replacingStyle.setParentStyle2((sourceParent == null) ? null : (JRStyle)sourceParent.getValue());
		}
		
		// Copies are always appended after the last existing child.
		addSibling(child);
	}
	
	public int indexOfChild(PasteableModel child)
	{
		return getChildren().indexOf(child);
	}
	
	public void removeChild(PasteableModel child)
	{
		child.addChild(null);

		unregisterStyle(child);
		
		getChildren().remove(child);
		fireChildrenChanged();
	}
	
	public void unregisterStyle(PasteableModel child)
	{
		JasperDesign design = (JasperDesign)getParent().getValue();
		JRStyle style = (JRStyle)child.getValue();
		design.removeStyle(style);
	}
	
	public void addPropertyDescriptors(List descriptors)
	{
	}

	/**
	 * Scans the model for a node with the given underlying style.
	 */
	public StyleTargetElement findNodeByStyle(JRStyle style)
	{
		List children = getChildren();
		
		// Returns the first child whose value is the same object, not an equal one, or null.
		for (int j = 0; j < children.size(); j++)
		{
			StyleTargetElement child = (StyleTargetElement)children.get(j);
			
			if (child.getValue() == style)
			{
				return child;
			}
		}
		
		return null;
	}
	
	/**
	 * Finds a child by name.
	 */
	public StyleTargetElement findNodeByName(String name)
	{
		List children = getChildren();
		
		for (int i = 0; i < children.size(); i++)
		{
			StyleTargetElement candidate = (StyleTargetElement)children.get(i);
			
			// Children without a description are skipped; matching is exact and case-sensitive.
			if ((candidate.getDescription2() != null) && (candidate.getDescription2().equals(name)))
			{
				return candidate;
			}
		}
			
		return null;
	}
	
	/**
	 * Marks the given style as default, and ensures that all other styles are unmarked.
	 */
	public void markDefaultStyle(JRDesignStyle defaultStyle)
	{
		// A null argument leaves no style marked default. Example: A is default,
		// markDefaultStyle(B) sets B and then clears A.
		if (defaultStyle != null)
		{
			defaultStyle.setDefault(true);
		}
		
		// Ensure only one default style

		List elements = getChildren();
		
		for (int i = 0; i < elements.size(); i++)
		{
			StyleTargetElement candidate = (StyleTargetElement)elements.get(i);
			JRDesignStyle style = (JRDesignStyle)candidate.getValue();
			
			if ((style != defaultStyle) && style.isDefault())
			{
				style.setDefault(false);
			}
		}
	}
	
	/**
	 * Determines whether the specified style name is free for use by the specified style.
	 * <br>
	 * @param style Style that would use the name, or null if style does not yet exist.
	 */
	public boolean isNameFreeFor(StyleTargetElement style, String name)
	{
		JasperDesign design = (JasperDesign)getParent().getValue();
		JRDesignStyle existing = (JRDesignStyle)design.getStylesMap().get(name);

		// Example: if "Style_1" belongs to style X, it is free for X's node but not for null or
		// any other node.
		if (existing == null)
		{
			return true;
		}
		else if (style == null)
		{
			return false;
		}
		else
		{
			return style.getValue() == existing;
		}
	}
	
	public boolean isNameAvailable(String name)
	{
		return isNameFreeFor(null, name);
	}
	
	public int getNodeType()
	{
		return 27;
	}

	public void acceptVisitor(NodeVisitor visitor)
	{
		// Pre-order traversal; a visitor returning false skips this node's children.
		if (visitor.visit(this))
		{
			List children = getChildren();
			
			for (int i = 0; i < children.size(); i++)
			{
				PasteableModel child = (PasteableModel)children.get(i);
				
				child.acceptVisitor(visitor);
			}
		}
	}


	public boolean isContainer()
	{
		return true;
	}
}
