/*
 * Supplies GEF creation requests with new design nodes taken from the current
 * TextFieldInfoTransfer contents, turning each ReportExpression into its design expression in the
 * same order.
 */
package com.elsanex.designer;

import org.eclipse.gef.requests.CreationFactory;

final class ElementCreationFactory2 implements CreationFactory {
    private CreationDropTargetListener owner;
    
    ElementCreationFactory2(CreationDropTargetListener owner) {
    }
    
    public final Object getNewObject() {
        try {
            ReportExpression[] reportExpressions = (ReportExpression[])TextFieldInfoTransfer.getInstance().getObject();
            DesignNode[] nodes = new DesignNode[reportExpressions.length];
            for (int i = 0; i < nodes.length; i++) {
                nodes[i] = reportExpressions[i].toDesignExpression();
            }
            return nodes;
        }
        catch (Exception error) {
            DesignerPlugin.logError("Internal Error", error);
            return null;
        }
    }
    
    public final Object getObjectType() {
        return ExpressionHolder2.class;
    } 
}
