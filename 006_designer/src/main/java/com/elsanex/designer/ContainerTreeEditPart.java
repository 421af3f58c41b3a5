/*
 * Tree edit part for container nodes that adds a container policy and a tree container policy on
 * top of the base policies.
 */
package com.elsanex.designer;

public final class ContainerTreeEditPart extends BaseEditPart {

  public ContainerTreeEditPart(Object model) {
    super(model);
  }

  @Override
  protected final void createEditPolicies() {
    super.createEditPolicies();
    installEditPolicy("ContainerEditPolicy", new DefaultRootEditPart());
    installEditPolicy("TreeContainerEditPolicy", new NullCreateEditPolicy());
  }
}
