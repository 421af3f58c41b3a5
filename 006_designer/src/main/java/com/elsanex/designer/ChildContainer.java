/*
 * Interface for containers that decide whether to accept a child identified by class id.
 */
package com.elsanex.designer;

public interface ChildContainer {

  public boolean accept(String childClassId);

}
