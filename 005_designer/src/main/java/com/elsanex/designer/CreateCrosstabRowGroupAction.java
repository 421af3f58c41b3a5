package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Adds a row group to a crosstab.
 */
public class CreateCrosstabRowGroupAction extends DesignerAction {

    public static final String CROSSTAB_ROW_GROUP_ID = 
    	"com.elsanex.designer.createCrosstabRowGroup";

    /**
     * @param part The workbench part this action is applied to.
     */
    public CreateCrosstabRowGroupAction(IWorkbenchPart part) {
        super(part);
        setId(CROSSTAB_ROW_GROUP_ID);
        setText("Add RowGroup");
        setImageDescriptor(DesignerImages.ROW_GROUP);
    }
    
    /**
     * Returns true if the given selection is applicable
     * to this action.
     */
    public boolean isApplicable(Object selection) {
        // Enabled only when the selected object is a NameRegistry.
        return selection instanceof NameRegistry;
    }
    
    public Class getCachedClass() {
    	// A static cache shared by every action, filled on first use without locking.
    	if(cachedClass == null) {
    		cachedClass = classForName("com.elsanex.designer.nj");
    	}
    	return cachedClass;
    }
    public static Class cachedClass;
    
public static Class classForName(String s) {
    try {
      return Class.forName(s);
   } catch(ClassNotFoundException classnotfoundexception) {
        // Turns the checked lookup failure into an Error so that callers need no throws clause.
        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
}
}
