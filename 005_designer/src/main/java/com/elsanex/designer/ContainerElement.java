/*
 * Tree node for a report's templates that wraps each JRReportTemplate of the session's JRReport in
 * an ElementModel. It keeps the child list and the JasperDesign's template list in the same order.
 * Insertion and removal update both lists and then fire a children-changed event. Templates that
 * arrive without a name get one from a shared generator with the "Template_" prefix.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRReportTemplate;
import net.sf.jasperreports.engine.design.JasperDesign;

public class ContainerElement extends DesignNode2
{
    /**
     * Supplies names for templates that arrive without one, in both insertChild and setParent.
     */
    private UniqueNameGenerator nameGenerator
        = new UniqueNameGenerator("Template_");

    public ContainerElement(DesignerSession session)
        {
        super(session,((JRReport)session.getValue()).getTemplates());
        reloadChildren();
     }
    
     public String getDescription2()
    {
        return "Templates";
    }
    
     public String getTitle()
    {
    	return getDescription2();
    }
    
    public String getKey()
    {
        return "TEMPLATES";
    }
    
    public List createChildren()
    {
        JRReportTemplate[] array = 
                (JRReportTemplate[])getValue();

        // A null array gives an empty child list rather than an error.
        if(array != null)
        {
            List children = new ArrayList(array.length);
            
            for(int i = 0; i < array.length; i++)
            {
                ElementModel template =
                    new ElementModel(this, array[i]);
                children.add(template);
            }
            return children;
        }
        return new ArrayList();
    }
    
    public boolean containsChild(PasteableModel model)
    {
        return model instanceof ElementModel;
    }
    
    public void addSibling(PasteableModel model)
    {
        insertChild(getChildren().size(), model);
    }
    
    /**
     * When the model has no name it must be an ElementModel, because it is cast so that a name can
     * be set.
     */
    public void insertChild(int index, PasteableModel model)
    {
        model.addChild(this);
        
        if(model.getDescription2() == null)
        {
            ((ElementModel)model).setName(
                nameGenerator.nextName());
        }

        //we have to remove the templates and add again to preserve the order
        removeTemplatesFromDesign();
        // The removal runs before the list insert, so it takes out only the existing templates;
        // re-adding then walks the updated list. For example, inserting N at index 0 of [A, B]
        // leaves the design holding N, A, B.
        getChildren().add(index, model);
        addTemplatesToDesign();

        fireChildrenChanged();
    }
    
    public void addTemplatesToDesign()
    {
        // The parent node's value must be the JasperDesign; any other value fails the cast.
        JasperDesign design = 
            (JasperDesign)getParent().getValue();

        List templates = getChildren();

        for(int i = 0; i < templates.size(); i++)
        {
            ElementModel template = (ElementModel)templates.get(i);
            design.addTemplate(
                (JRReportTemplate)template.getValue());
        }
    }
    
    public void removeTemplatesFromDesign()
    {
        JasperDesign design = 
            (JasperDesign)getParent().getValue();

        List templates = getChildren();

        for(int i = 0; i < templates.size(); i++)
        {
            ElementModel template = (ElementModel)templates.get(i);
            design.removeTemplate(
                (JRReportTemplate)template.getValue());
        }
    }

    /**
     * Names an unnamed template first, then appends it at the end through addSibling.
     */
    public void setParent(PasteableModel model)
    {
        ElementModel template = (ElementModel)model;
        if(template.getDescription2() == null)
        {
            template.setName(
                nameGenerator.nextName());
        }
        addSibling(model);
    }
    
    public int indexOfChild(PasteableModel model)
    {
        return getChildren().indexOf(model);
    }
    
    public void removeChild(PasteableModel model)
    {
        // The design template is removed before the list entry, and listeners are told only after
        // both lists agree.
        model.addChild(null);
        removeTemplate2(model);
        getChildren().remove(model);
        fireChildrenChanged();
    }
    
    public void removeTemplate2(PasteableModel model)
    {
        JasperDesign design = 
            (JasperDesign)getParent().getValue();
        design.removeTemplate(
            (JRReportTemplate)model.getValue());
    }
    
    
    public void addPropertyDescriptors(List properties)
    {
        //none
    }
    
    public int getDefaultHeight()
    {
        return 48;
    }
    
    /**
     * Visits this node first; its children are visited, in list order, only when visit returns
     * true.
     */
    public void accept(NodeVisitor visitor)
    {
        if(visitor.visit(this))
        {
            List children = getChildren();
            
            for(int i = 0; i < children.size(); i++)
            {
                ((PasteableModel)children.get(i)).accept(visitor);
            }
        }
    }
    
    public boolean isEditable()
    {
        return true;
    }
}
