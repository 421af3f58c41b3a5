package com.elsanex.designer.builder;

import com.elsanex.designer.DesignNode;
import com.elsanex.designer.DesignVisitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the model object of each visited design node to that node.
 */
final class ReportCollector implements DesignVisitor {

    /**
     * Keys are model objects and values are design nodes; a later node with the same model
     * replaces the earlier one.
     */
    public Map reportsByName = new HashMap();

    public final boolean accepts(DesignNode designer) {
        reportsByName.put(designer.getModel(), designer);
        return true;
    }

}
