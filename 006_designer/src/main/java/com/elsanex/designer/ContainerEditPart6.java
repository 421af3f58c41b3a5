/*
 * Edit part that installs, after the base policies, a ContainerEditPolicy and a
 * NoCreateLayoutPolicy under the fixed role keys shown.
 */
package com.elsanex.designer;

public final class ContainerEditPart6 extends BaseEditPart {

  public ContainerEditPart6(Object child) {
    super(child);
  }

  protected final void createEditPolicies() {
    super.createEditPolicies();
    installEditPolicy("ContainerEditPolicy", new ContainerEditPolicy());
    installEditPolicy("TreeContainerEditPolicy", new NoCreateLayoutPolicy());
  }

}
