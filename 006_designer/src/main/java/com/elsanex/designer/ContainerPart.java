/*
 * Edit part for container nodes that, on top of the base policies, installs a layout policy for
 * the container role and a create policy under a tree-container key.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * Edit part for container nodes.
 */
public final class ContainerPart
  extends BaseEditPart
{

  public ContainerPart(Object model) {
    super(model);
  }

  @Override
  protected final void createEditPolicies() {
    super.createEditPolicies();
    installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerLayoutPolicy());
    installEditPolicy("TreeContainerEditPolicy", new NullCreateContainerPolicy());
  }

}
