/*
 * Wraps a JasperReports crosstab parameter as a node in the designer tree, exposing its name,
 * value class and value expression as three editable properties and checking them when a
 * ProblemCollector visits. Property reads turn null into empty text, and writes turn empty text
 * back into null, so the wrapped parameter holds null rather than an empty string. Each setter
 * updates the wrapped JRDesignCrosstabParameter and then fires a property change carrying the old
 * and new values. Renaming goes through the parent CrosstabParametersNode, which detaches and
 * re-attaches the crosstab's parameters around the change.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstabParameter;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabParameter;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class CrosstabParameterElement extends DesignNode2
{
   /**
    * Built on the first request and then shared by every instance, because the descriptors do not
    * depend on any one parameter.
    */
   private static IPropertyDescriptor[] propertyDescriptors;
   
   public static final String CATEGORY_NAME = "Parameter";
   public static final String VALUE_CLASS_PROPERTY = "valueClass";
   public static final String VALUE_EXPRESSION_PROPERTY = "valueExpression";
   
   /**
    * Constructs a new crosstab parameter element.
    */
   public CrosstabParameterElement()
   {
      // Starts with a fresh design parameter and a null parent; setParameterName needs a
      // CrosstabParametersNode parent.
      this(null, new JRDesignCrosstabParameter());
   }
   
   /**
    * Constructs a new crosstab parameter element.
    * 
    * @param parent  parent node
    * @param value  underlying JR crosstab parameter object
    */
   public CrosstabParameterElement(CrosstabParametersNode parent, JRCrosstabParameter value)
   {
      super(parent, value);
   }

   /*
    * (non-Javadoc)
    * @see com.elsanex.designer.DesignNode2#getTypeName()
    */
   public String getTypeName()
   {
      return "PARAMETER";
   }
   
   /*
    * (non-Javadoc)
    * @see com.elsanex.designer.DesignNode2#getTypeId()
    */
   public int getTypeId()
   {
      return 37;
   }
   
   /** @see com.elsanex.designer.DesignNode2#accept(com.elsanex.designer.NodeVisitor) */
   public void accept(NodeVisitor v)
   {
      v.visit(this);
   }
   
   /** @see com.elsanex.designer.DesignNode2#isContainer() */
   public boolean isContainer()
   {
      return false;
   }
   
   /** @see com.elsanex.designer.DesignNode2#isDirty() */
   public boolean isDirty()
   {
      return true;
   }

   /*
    * (non-Javadoc)
    * @see com.elsanex.designer.DesignNode2#getRoot()
    */
   public PasteableModel getRoot()   {
      // Returns a new node, not this one, with a null parent, wrapping a copy of the parameter
      // made by DesignCopier.
      return new CrosstabParameterElement(null, DesignCopier.copyCrosstabParameter((JRCrosstabParameter)getValue()));
   }

   /*
    * (non-Javadoc)
    * @see com.elsanex.designer.DesignNode2#getCategoryName()
    */
   public String getCategoryName()
   {
      return CATEGORY_NAME;
   }
   
   /*
    * (non-Javadoc)
    * @see com.elsanex.designer.DesignNode2#visit(com.elsanex.designer.ProblemCollector)
    */
   public void visit(ProblemCollector problems)
   {
      // Perform checks on name
      String why = null;
      String name = getDescription2(); 
      // A null or whitespace-only name is reported as missing, and only a non-blank name is
      // checked for invalid characters, so the name checks add at most one error.
      if (name == null || name.trim().length() == 0)
      {
         why = "Parameter name is missing.";
      }
      else if (!ElementNames.isValidName(name))
      {
         why = "Parameter name contains invalid characters.";
      }
      // The name error is recorded before the value class checks, so one visit can report both.
      if (why != null)
      {
         problems.addError(this, why);
      }
      // Do some reflection-based validation of value class
      String valueClass = getValueClass();
      // The value class is loaded only when it starts with "java."; for example "java.lang.Strng"
      // fails Class.forName and adds an error, while a class outside that prefix is not checked
      // here.
      if (valueClass == null)
      {
         problems.addError(this, "Value class not set for parameter");
      }
      else if (valueClass.startsWith("java."))
      {
         try
         {
            Class.forName(valueClass);
         }
         catch (java.lang.ClassNotFoundException ex)
         {
            problems.addError(this, "Invalid value class '" + valueClass + "' set for parameter : " + getDescription2());
         }
      }
      // Perform checks on expressions
      validateExpressionAgainstDataset(problems, problems.getOwner().getDataset(), getValueExpression(), "Value Expression");
   }
   
   /** @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors() */
   public IPropertyDescriptor[] getPropertyDescriptors()
   {
      if (propertyDescriptors == null)
         propertyDescriptors = getPropertyDescriptorArray();
      return propertyDescriptors;
   }
   
   /*
    * (non-Javadoc)
    * @see com.elsanex.designer.DesignNode2#addPropertyDescriptors(java.util.List)
    */
   public void addPropertyDescriptors(List propertyDescriptors)
   {
      PropertyDescriptor field = null;
      field = new TextPropertyDescriptor("name", "Name");
      field.setDescription("Name of the parameter");
      field.setCategory(CATEGORY_NAME);
      // Always-incompatible descriptors are left out of the property sheet when several elements
      // are selected, so one name is never applied to many parameters at once.
      field.setAlwaysIncompatible(true);
      field.setValidator(new NameCellValidator8());
      propertyDescriptors.add(field);
      
      field = new ClassNameDescriptor(VALUE_CLASS_PROPERTY, "Value Class", true);
      field.setDescription("Class of the parameter values");
      field.setCategory(CATEGORY_NAME);
      propertyDescriptors.add(field);
      
      field = new IdPropertyDescriptor(VALUE_EXPRESSION_PROPERTY, "Value Expression");
      field.setDescription("Specifies the parameter value");
      field.setCategory(CATEGORY_NAME);
      propertyDescriptors.add(field);
   }
   
   /** @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object) */
   public Object getPropertyValue(Object id)
   {
      if ("name".equals(id))
      {
         return FontPropertyConverter.emptyIfNull(getDescription2());
      }
      else if (VALUE_CLASS_PROPERTY.equals(id))
      {
         return FontPropertyConverter.emptyIfNull(getValueClass());
      }
      else if (VALUE_EXPRESSION_PROPERTY.equals(id))
      {
         return FontPropertyConverter.expressionToText(getValueExpression());
      }
      else
      {
         return super.getPropertyValue(id);
      }
   }
   
   /*
    * (non-Javadoc)
    * @see com.elsanex.designer.DesignNode2#setPropertyValue(java.lang.Object, java.lang.Object)
    */
   public void setPropertyValue(Object id, Object value)
   {
      if ("name".equals(id))
      {
         setParameterName(FontPropertyConverter.nullIfEmpty((String) value));
      }
      else if (VALUE_CLASS_PROPERTY.equals(id))
      {
         setValueClass(FontPropertyConverter.nullIfEmpty((String) value));
      }
      else if (VALUE_EXPRESSION_PROPERTY.equals(id))
      {
         // The new expression is built with the current value class, so the class must be set
         // first for both to agree; setValueClass also updates the class of an existing
         // expression.
         setValueExpression(FontPropertyConverter.createExpression((String) value, getValueClass()));
      }
      else
      {
         super.setPropertyValue(id, value);
      }
   }
   
   /**
    * Sets the name of the parameter.
    */
   public void setParameterName(String name)
   {
      String oldName = getDescription2();
      JRDesignCrosstabParameter parameter = (JRDesignCrosstabParameter)getValue();
      CrosstabParametersNode parametersNode = ((CrosstabParametersNode) getParent());
      // The parameters are removed from the crosstab before the name changes and added back
      // afterwards, so the crosstab takes this parameter in again under its new name.
      parametersNode.removeAllParametersFromCrosstab();
      parameter.setName(name);
      parametersNode.addParametersToCrosstab();
      propertyChangeSupport.firePropertyChange("name", oldName, name);
   }
   
   /** Returns the name of the parameter. */
   public String getDescription2()
   {
      JRCrosstabParameter parm = (JRCrosstabParameter) getValue();
      return parm.getName();
   }
   
   /**
    * Sets the parameter class.
    */
   public void setValueClass(String className)
   {
      String oldClassName = getValueClass();
      // An existing expression gets the new value class too, keeping it in step with the
      // parameter; with no expression only the parameter changes.
      JRDesignExpression expression = (JRDesignExpression) getValueExpression();
      if (expression != null)
      {
         expression.setValueClassName(className);
      }
      ((JRDesignCrosstabParameter)getValue()).setValueClassName(className);
      propertyChangeSupport.firePropertyChange(VALUE_CLASS_PROPERTY, oldClassName, className);
   }

   /**
    * Returns the parameter value class.
    */
   public String getValueClass()
   {
      return ((JRCrosstabParameter) getValue()).getValueClassName();
   }

   /**
    * Sets the parameter expression.
    */
   public void setValueExpression(JRExpression expression)
   {
      // The old expression is read before it is replaced, so listeners receive both the previous
      // and the new expression.
      JRExpression oldExpression = (JRExpression) getValueExpression();
      ((JRDesignCrosstabParameter)getValue()).setExpression(expression);
      propertyChangeSupport.firePropertyChange(VALUE_EXPRESSION_PROPERTY, oldExpression, expression);
   }
   
   /**
    * Returns the parameter expression.
    */
   public JRExpression getValueExpression()
   {
      return ((JRCrosstabParameter) getValue()).getExpression();
   }
}
