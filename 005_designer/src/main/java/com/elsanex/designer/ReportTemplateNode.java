/*
 * Tree node for a report template. Its one editable property is the source expression, which
 * chooses where the template is loaded from. Editing goes through expressionHolder:
 * getPropertyValue seeds it on first use, and setPropertyValue stores whatever expression it then
 * holds. An empty String-typed expression is stored as no expression at all. The display name
 * comes from the unquoted source expression, or else from the description.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRReportTemplate;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignReportTemplate;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ReportTemplateNode extends DesignNode2
{
	/**
	 * Shows an expression's text in square brackets, for example "[\"a.jrtx\"]". A null expression
	 * shows "[]".
	 */
	private static LabelProvider LABEL_PROVIDER = new LabelProvider()
	{
		public String getText(Object element)
		{
			JRExpression e = (JRExpression) element;
			if (e == null) return "[]";
			else return new StringBuffer().append("[").append(e.getText()).append("]").toString();
		}
	};

	/**
	 * The holder handed to the property editor. It is seeded once from the template and is then
	 * the value that setPropertyValue stores.
	 */
	private ExpressionHolder expressionHolder = new ExpressionHolder();

	private String description;

	private static IPropertyDescriptor[] propertyDescriptors;

	public static final String CATEGORY_STYLE = "Style";

	public static final String PROPERTY_SOURCE_EXPRESSION = "sourceExpression";

	public ReportTemplateNode()
	{
		this(null, new JRDesignReportTemplate());
	}

	public ReportTemplateNode(ContainerElement parent, JRReportTemplate reportStyle)
	{
		super(parent, reportStyle);
	}

	/* (non-Javadoc)
	 * @see com.elsanex.designer.DesignElement#getTypeName()
	 */
	public String getTypeName() { return "TEMPLATE"; }

	public String getName2() { return CATEGORY_STYLE; }

	/**
	 * May return null when there is neither a source expression nor a description.
	 */
	public String getDisplayName()
	{
		String name = null;
		if (getSourceExpression() != null)
		{
			name = DesignUtils.unquote(getSourceExpression());
		}

		if (name == null) name = getDescription();

		return name;
	}

	public boolean isDirty() { return true; }

	public PasteableModel getRoot()
	{
		return new ReportTemplateNode(null, DesignCopier.copyReportTemplate((JRReportTemplate) getValue()));
	}

	public void visit(ProblemCollector collector)
	{
		JRExpression sourceExpression = getSourceExpression();
		// Only the source expression is checked, and only when one is set.
		if (sourceExpression != null)
			validateExpression(collector, sourceExpression, "Source Expression");
	}
	
	public int getPosition2() { return 49; }
	
	public void accept(NodeVisitor visitor)
	{
		// Children are visited only when the visitor's visit returns true for this node.
		if (visitor.visit(this))
		{
			java.util.List children = getChildren();
			for (int i = 0; i < children.size(); i++)
			{
				((PasteableModel) children.get(i)).accept(visitor);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.elsanex.designer.PasteableModel#isLeaf()
	 */
	public boolean isLeaf() { return false; }

	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// The descriptors are built once and cached in a static field shared by every template
		// node.
		if (propertyDescriptors == null)
			propertyDescriptors = getPropertyDescriptorArray();
		return propertyDescriptors;
	}

	/**
	 * Only the source expression descriptor is added here; nothing is taken from the superclass.
	 */
	public void populatePropertyDescriptors(List descriptors)
	{
		PropertyDescriptor descriptor;
		
		descriptor = new PropertyDescriptor(PROPERTY_SOURCE_EXPRESSION, "Source Expression");
		descriptor.setDescription("Expression that determines the source that will be used to load the template");
		descriptor.setCategory(CATEGORY_STYLE);
		descriptor.setLabelProvider(LABEL_PROVIDER);
		descriptors.add(descriptor);
	}

	public Object getPropertyValue(Object id)
	{
		if (PROPERTY_SOURCE_EXPRESSION.equals(id))
		{
			// The holder is seeded only while it is empty. Later calls return it as is, without
			// reading the template again.
			if (expressionHolder.getExpression() == null)
			{
				expressionHolder.setExpression(getSourceExpression());
				
				// When the template has no expression, a blank String-valued one is supplied so
				// the editor always receives a non-null expression.
				if (expressionHolder.getExpression() == null)
				{
					JRDesignExpression expression = new JRDesignExpression();
					expression.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
					expressionHolder.setExpression(expression);
				}
			}
			
			return expressionHolder;
		}
		else return super.getPropertyValue(id);
	}

	public void setPropertyValue(Object id, Object property)
	{
		if (PROPERTY_SOURCE_EXPRESSION.equals(id))
		{
			// The passed value is not read. The expression currently in expressionHolder is what
			// gets stored.
			setSourceExpression(expressionHolder.getExpression());
		}
		else super.setPropertyValue(id, property);
	}
	
	public void setSourceExpression(JRExpression e)
	{
		JRExpression oldProperty = getSourceExpression();
		
		// A blank String-typed expression is stored as null, so the template then has no source
		// expression. e must not be null here, because isDefaultExpression reads its chunks.
		if (isDefaultExpression(e)) e = null;
		
		((JRDesignReportTemplate) getValue()).setSourceExpression(e);
		
		propertyChangeSupport.firePropertyChange(PROPERTY_SOURCE_EXPRESSION, oldProperty, e);
	}

	public JRExpression getSourceExpression()
	{
		return ((JRReportTemplate) getValue()).getSourceExpression();
	}

	/**
	 * An empty expression of type <code>String</code> counts as no expression.
	 */
	private boolean isDefaultExpression(JRExpression e)
	{
		// Counts as the default only when the value class is the cached String class and there are
		// no chunks. Chunks that are null or of length 0 both count as none.
		JRExpressionChunk[] chunks = e.getChunks();
		return e.getValueClass() == (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
			&& (chunks == null || chunks.length == 0);
	}
	
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	
	/**
	 * The String class, loaded by loadClass on first need and then reused.
	 */
	public static Class stringClass;

	public static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers
			// need no catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
