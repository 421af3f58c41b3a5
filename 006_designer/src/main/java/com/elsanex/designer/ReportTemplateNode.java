/*
 * Design-tree node that wraps a JRReportTemplate and exposes one property, its source expression.
 * Reading the property lazily fills an ExpressionTemplateProperties holder with the model's
 * expression, or with a new String expression if there is none. Writing the property copies the
 * holder's expression back into the model, where an empty String expression is stored as null, and
 * fires a change event. The displayed source name is the expression's string literal, or the
 * node's styleName when no literal is found.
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

/**
 * Design node corresponding to a JRDesignReportTemplate object.
 */
public class ReportTemplateNode extends DesignTreeNode
{
    private static LabelProvider DEFAULT_LABEL_PROVIDER = new ExpressionLabelProvider2();
    private static IPropertyDescriptor[] descriptors;
    private static String STYLE_CATEGORY = "Style";
    private static String SOURCE_EXPRESSION_PROPERTY = "sourceExpression";

    /**
     * The holder is shared between property reads and writes: the property sheet edits the
     * expression inside it, and setPropertyValue takes the result from it.
     */
    private ExpressionTemplateProperties expressionHolder = new ExpressionTemplateProperties();
    private String styleName;

    /** Create a blank (new) ReportTemplate */

    public ReportTemplateNode()
    {
        this(null, new JRDesignReportTemplate());
    }

    public ReportTemplateNode(ParametersNode parametersNode, JRReportTemplate template)
    {
        super(parametersNode, template);
    }

    public final String getTypeKey()
    {
        return "TEMPLATE";
    }

    public final String getTypeName()
    {
        return STYLE_CATEGORY;
    }

    public final String getSourceName()
    {
        JRExpression srcExpression;
        String srcName;

        srcName = null;

        srcExpression = getSourceExpression();
        if (srcExpression != null)
        {
            // The literal value is used when there is one; if it yields null, styleName is used
            // instead.
            srcName = ReportUtils.getStringLiteralValue(srcExpression);
        }
        if (srcName == null)
        {
            srcName = styleName;
        }

        return srcName;
    }

    public final boolean isRemovable()
    {
        return true;
    }

    public final DesignNode getSibling()
    {
        JRReportTemplate template;
        JRDesignReportTemplate template2;

        template = (JRReportTemplate) getModel();
        template2 = new JRDesignReportTemplate();
        // The copy keeps only the source expression, so other template state is not carried over
        // to the sibling.
        template2.setSourceExpression(JRDesignCopier.copyExpression(template.getSourceExpression()));

        return new ReportTemplateNode(null, template2);
    }

    protected final void validate(ErrorCollector errors)
    {
        JRExpression expression;

        expression = getSourceExpression();
        if (expression != null)
        {
            validateExpression(errors, expression, "Source Expression");
        }
    }

    public final int getTypeCode()
    {
        return 49;
    }

    public final void accept(DesignVisitor visitor)
    {
        List list;
        int n;

        // If the node itself is accepted, its children are visited depth-first in list order.
        if (visitor.visit(this))
        {
            list = getChildren();
            for (n = 0; n < list.size(); ++n)
            {
                ((DesignNode) list.get(n)).accept(visitor);
            }
        }
    }

    public final boolean isLeaf()
    {
        return false;
    }

    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        if (descriptors == null)
        {
            // Built once, then kept in a static field shared by every ReportTemplateNode.
            descriptors = createPropertyDescriptors();
        }
        return descriptors;
    }

    protected final void collectPropertyDescriptors(List list)
    {
        PropertyDescriptor propertyDescriptor;

        propertyDescriptor = new PropertyDescriptor(SOURCE_EXPRESSION_PROPERTY, "Source Expression");
        propertyDescriptor.setDescription("Expression that determines the source that will be used to load the template");
        propertyDescriptor.setCategory(STYLE_CATEGORY);
        propertyDescriptor.setLabelProvider(DEFAULT_LABEL_PROVIDER);
        list.add(propertyDescriptor);
    }

    public Object getPropertyValue(Object propertyId)
    {
        if (SOURCE_EXPRESSION_PROPERTY.equals(propertyId))
        {
            // The holder is filled only on the first read. Later reads return the same holder
            // without reloading the model's expression.
            if (expressionHolder.getExpression() == null)
            {
                expressionHolder.setExpression(getSourceExpression());
                if (expressionHolder.getExpression() == null)
                {
                    JRDesignExpression defaultExpression = new JRDesignExpression();
                    defaultExpression.setValueClass(String.class);
                    expressionHolder.setExpression(defaultExpression);
                }
            }
            return expressionHolder;
        }
        else
        {
            return super.getPropertyValue(propertyId);
        }
    }

    public void setPropertyValue(Object id, Object value)
    {
        if (SOURCE_EXPRESSION_PROPERTY.equals(id))
        {
            // The value argument is not used. What is stored is whatever expression the holder
            // carries at this moment.
            setSourceExpression(expressionHolder.getExpression());
        }
        else
        {
            super.setPropertyValue(id, value);
        }
    }

    
    private void setSourceExpression(JRExpression expression)
    {
        
        JRExpression oldValue;
        oldValue = getSourceExpression();
        // An expression that is still empty, such as the default String expression with no text
        // typed, is stored as null, leaving the template without a source expression.
        if (isEmptyStringExpression(expression))
        {
            expression = null;
        }
        ((JRDesignReportTemplate) getModel()).setSourceExpression(expression);
        propertyChangeSupport.firePropertyChange(SOURCE_EXPRESSION_PROPERTY, oldValue, expression);
    }

    
    private JRExpression getSourceExpression()
    {
        return ((JRReportTemplate) getModel()).getSourceExpression();
    }

    private static boolean isEmptyStringExpression(JRExpression expression)
    {
        boolean status;
        JRExpressionChunk[] chunks;

        chunks = expression.getChunks();
        // Empty means the value class is String and the expression has no chunks. An expression of
        // another class with no chunks is kept.
        if ((expression.getValueClass() == java.lang.String.class) && ((chunks == null) || (chunks.length == 0)))
        {
            status = true;
        }
        else
        {
            status = false;
        }

        return status;
    }

    public final String getName2()
    {
        return styleName;
    }

    public final void setStyleName(String name)
    {
        this.styleName = name;
    }
}
