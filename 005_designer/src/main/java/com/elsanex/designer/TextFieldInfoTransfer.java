/*
 * Singleton GEF object transfer that carries text field info objects in drag and drop, registered
 * under a type name generated for each run.
 */
package com.elsanex.designer;

import org.eclipse.gef.dnd.SimpleObjectTransfer;

/**
 * Transfer for text field info objects.
 */
public class TextFieldInfoTransfer extends SimpleObjectTransfer {

  private static final TextFieldInfoTransfer INSTANCE = new TextFieldInfoTransfer();
  /**
   * INSTANCE must be declared above this field, because static fields initialize in order; the
   * current time plus the instance's hash code make the name differ from run to run.
   */
  private static final String TRANSFER_TYPE_NAME = "text-field-info-transfer-format"
      + System.currentTimeMillis()
      + ":"
      + INSTANCE.hashCode();
  private static final int TRANSFER_TYPE_ID = registerType(TRANSFER_TYPE_NAME);

  public static TextFieldInfoTransfer getInstance() {
    return INSTANCE;
  }

  private TextFieldInfoTransfer() {
    super();
  }

  public int[] getTypeIds() {
    return new int[] { TRANSFER_TYPE_ID };
  }

  public String[] getTypeNames() {
    return new String[] { TRANSFER_TYPE_NAME };
  }
}
