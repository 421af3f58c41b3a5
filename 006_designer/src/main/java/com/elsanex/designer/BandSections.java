package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * The vertical ruler's model: one section per band of the design page, in page order, each
 * holding that band's guides. Rebuilt when bands or units change.
 */
final class BandSections extends SectionProvider implements PropertyChangeListener {

    private final ReportDesign design;

    BandSections(ReportDesign design) {
        this.design = design;
        design.addPropertyChangeListener(this);
    }

    public GuideContainer[] getSections() {
        List bands = design.getBands();
        GuideContainer[] sections = new GuideContainer[bands.size()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = ((BandNode) bands.get(i)).getPropertySource();
        }
        return sections;
    }

    public Units getReportRoot() {
        return design.getUnits();
    }

    public void propertyChange(PropertyChangeEvent event) {
        String name = event.getPropertyName();
        if ("children".equals(name) || "report.units".equals(name)) {
            refresh();
        }
    }
}
