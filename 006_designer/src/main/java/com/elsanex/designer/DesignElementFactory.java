/*
 * Turns the raw element objects of a report design into editor node objects. wrapElements walks a
 * list of elements and passes each one to createElement. It keeps the non-null results in input
 * order. createElement tests each element against a fixed sequence of element interfaces and
 * builds the matching node under the given parent. Generic and component elements come back as
 * null and are dropped, while any other type throws and aborts the whole wrap.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRBreak;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRComponentElement;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JREllipse;
import net.sf.jasperreports.engine.JRFrame;
import net.sf.jasperreports.engine.JRGenericElement;
import net.sf.jasperreports.engine.JRImage;
import net.sf.jasperreports.engine.JRLine;
import net.sf.jasperreports.engine.JRRectangle;
import net.sf.jasperreports.engine.JRStaticText;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRTextField;

final class DesignElementFactory
{
    /**
     * The first matching instanceof check returns, so an object that implements more than one of
     * these interfaces gets the node for the earliest one in this list.
     */
    private static ElementModel createElement(DesignNode parent, Object elem)
    {
        if (elem instanceof JREllipse)
            return new EllipseElement(parent, (JREllipse)elem);
        if (elem instanceof JRImage) 
            return new ImageDesigner(parent, (JRImage)elem);
        if (elem instanceof JRLine) 
            return new LineElement(parent, (JRLine)elem);
        if (elem instanceof JRRectangle) 
            return new RectangleElement(parent, (JRRectangle)elem);
        if (elem instanceof JRStaticText)
            return new StaticTextElement(parent, (JRStaticText)elem);
        if (elem instanceof JRSubreport)
            return new SubreportElement(parent, (JRSubreport)elem);
        if (elem instanceof JRTextField)
            return new ExpressionHolder2(parent, (JRTextField)elem);
        if (elem instanceof JRChart)
            return new ChartElement(parent, (JRChart)elem);
        if (elem instanceof JRFrame) 
            return new FrameElement(parent, (JRFrame)elem);
        if (elem instanceof JRElementGroup)
            return new ElementGroupNode(parent, (JRElementGroup)elem);
        if (elem instanceof JRCrosstab)
            return new CrosstabNode(parent, (JRCrosstab)elem);
        if (elem instanceof JRBreak)
            return new BreakPart(parent, (JRBreak)elem);
        
        // Returning null here makes wrapElements skip the element instead of failing, so these two
        // kinds get no node.
        if (elem instanceof JRGenericElement)
            return null;
        if (elem instanceof JRComponentElement)
            return null;
            
        // A null entry in the list also reaches this line, because instanceof is false for null,
        // and the call to getClass then throws a NullPointerException.
        throw new RuntimeException("Unrecognized element: " + elem.getClass().getName());
    }

	public static List wrapElements(DesignNode parent, List children) 
	{
        // The list is sized to the input, but it can end up shorter. For example, [text field,
        // generic element, line] yields two nodes, still in that order.
        List elements = new ArrayList(children.size());
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            Object child = iter.next();
            ElementModel element = createElement(parent, child);
            if (element != null)
                elements.add(element);                
        }
        return elements;
	}
}
