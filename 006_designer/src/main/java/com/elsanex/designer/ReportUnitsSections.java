/*
 * Builds three guide containers for a report design, two from MarginPositionListener and one from
 * PageWidthListener, and refreshes them when the design fires a "report.units" change.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Provides three guide sections for a report design and refreshes them
 * when the report units change.
 */
public final class ReportUnitsSections extends SectionProvider implements PropertyChangeListener {
    
    private ReportDesign designerModel;
    private MarginPositionListener sectionOne;
    private PageWidthListener sectionTwo;
    private MarginPositionListener sectionThree;
    
    public ReportUnitsSections(ReportDesign designerModel)  {
        this.designerModel = designerModel;
        
        // The first and third sections differ only in the number passed, 1 or 4.
        sectionOne = new MarginPositionListener(designerModel, 1);
        sectionTwo = new PageWidthListener(designerModel);
        sectionThree = new MarginPositionListener(designerModel, 4);
        
        // After this registration, each units event on the design reaches propertyChange, which
        // calls refresh.
        designerModel.addPropertyChangeListener("report.units", this);        
    }
    
    public final GuideContainer[] getSections()  {
        // A new array is built on each call, but it always holds the same three objects in the
        // same order.
        return new GuideContainer[] {
            sectionOne, sectionTwo, sectionThree};
    }
    
    public final Units getReportRoot()  {
        return designerModel.getUnits();
    }
    
    public final void propertyChange(PropertyChangeEvent event)  {
        refresh();
    }

    public final GuideContainer getSectionTwo()  {
        return sectionTwo;
    }
}
