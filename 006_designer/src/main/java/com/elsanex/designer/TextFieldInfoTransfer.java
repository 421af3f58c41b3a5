/*
 * Provides one shared drag-and-drop transfer with a data format of its own, registered with SWT
 * once when the class loads.
 */
package com.elsanex.designer;

import org.eclipse.gef.dnd.SimpleObjectTransfer;

public final class TextFieldInfoTransfer extends SimpleObjectTransfer
{

    public static TextFieldInfoTransfer getInstance()
    {
        return INSTANCE;
    }
    
    private TextFieldInfoTransfer()
    {
        // NOOP
    }

    protected final int[] getTypeIds()
    {
        return new int[] { TYPE_ID };
    }

    protected final String[] getTypeNames()
    {
        return new String[] { TYPE_NAME };
    }

    private static final TextFieldInfoTransfer INSTANCE = new TextFieldInfoTransfer();
    /**
     * The name includes the load time and the instance's hash code, so the name differs from run
     * to run. INSTANCE must be declared above this line, because its hash code is read while the
     * statics initialise.
     */
    private static final String TYPE_NAME = "text-field-info-transfer-format"
        + System.currentTimeMillis() + ":" + INSTANCE.hashCode();
    /**
     * registerType turns the name into the id that SWT uses for this format.
     */
    private static final int TYPE_ID = registerType(TYPE_NAME);

}
