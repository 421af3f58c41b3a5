/*
 * Action that creates a variable. It is enabled only when the selected object is a
 * VariablesContainer, and it reports a target class that is looked up by name on first use.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action for creation new variable.<br>
 * 
 *
 */
public class AddVariableAction extends DesignerAction {

    public static final String CREATE_VARIABLE_ID = "com.elsanex.designer.createVariable";
    
    public AddVariableAction(IWorkbenchPart part) {
        super(part);
        setId(CREATE_VARIABLE_ID);
        setText("Add Variable");
        setImageDescriptor(DesignerImages.ADD_VARIABLE);
    }
    
    public boolean isEnabledFor(Object selectedObject) {
        return selectedObject instanceof VariablesContainer;
    }

    
    public static Class targetClass;
    /**
     * The class is loaded on the first call and cached in a static field shared by all instances.
     */
    public Class getTargetClass() {
        return targetClass == null ? (targetClass = loadClass("com.elsanex.designer.iP")) : targetClass;
    }
    /**
     * A missing class surfaces as NoClassDefFoundError carrying the original message.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
