package com.elsanex.designer;

import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;

/** Receives the copies made by {@link JRDesignCopier}: elements and element groups. */
public interface ElementCollector {

    void addElement(JRDesignElement element);

    void addElementGroup(JRDesignElementGroup elementGroup);
}
