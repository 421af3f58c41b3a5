/*
 * Turns report element objects into designer parts attached to a given parent model. createPart
 * picks the part class by testing the element's type in a fixed order. createParts applies it to
 * each element of a list in turn and keeps the list order. An element that matches none of the
 * tests stops the whole conversion with a RuntimeException.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRBreak;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JREllipse;
import net.sf.jasperreports.engine.JRFrame;
import net.sf.jasperreports.engine.JRImage;
import net.sf.jasperreports.engine.JRLine;
import net.sf.jasperreports.engine.JRRectangle;
import net.sf.jasperreports.engine.JRStaticText;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRTextField;

/**
 * Creates designer models for report elements.
 */
public class ElementPartFactory
{
    /**
     * The tests run top to bottom and the first match wins. An object that is both a JRFrame and a
     * JRElementGroup therefore becomes a FrameEditPart, never an ElementGroupPart, and reordering
     * the branches would change which part it gets.
     */
    public static Designable createPart(PasteableModel parent, Object element)
    {
        Designable part;
        
        // A null element fails every instanceof test and reaches the final branch, where
        // element.getClass() throws a NullPointerException instead of the RuntimeException.
        if (element instanceof JREllipse)
            part = new EllipseElement(parent, (JREllipse) element);
        else if (element instanceof JRImage)
            part = new ImageElement(parent, (JRImage) element);
        else if (element instanceof JRLine)
            part = new LineElement(parent, (JRLine) element);
        else if (element instanceof JRRectangle)
            part = new RectangleElement(parent, (JRRectangle) element);
        else if (element instanceof JRStaticText)
            part = new StaticTextElement(parent, (JRStaticText) element);
        else if (element instanceof JRSubreport)
            part = new SubreportElement(parent, (JRSubreport) element);
        else if (element instanceof JRTextField)
            part = new TextFieldElement(parent, (JRTextField) element);
        else if (element instanceof JRChart)
            part = new ChartElement(parent, (JRChart) element);
        else if (element instanceof JRFrame)
            part = new FrameEditPart(parent, (JRFrame) element);
        else if (element instanceof JRElementGroup)
            part = new ElementGroupPart(parent, (JRElementGroup) element);
        else if (element instanceof JRCrosstab)
            part = new CrosstabElement(parent, (JRCrosstab) element);
        else if (element instanceof JRBreak)
            part = new BreakElement(parent, (JRBreak) element);
        else
            throw new RuntimeException("Unrecognized element: " + element.getClass().getName());
        
        return part;
    }

    public static List createParts(PasteableModel parent, List elements)
    {
        // The result is sized to the input, with one part per element. An empty list gives an
        // empty result, and an unrecognized element aborts the loop, so no partial list is
        // returned.
        List result = new ArrayList(elements.size());
        
        for (Iterator it = elements.iterator(); it.hasNext();)
            result.add(createPart(parent, it.next()));
        
        return result;
    }
}
