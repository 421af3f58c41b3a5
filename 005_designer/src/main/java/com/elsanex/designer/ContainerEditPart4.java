/*
 * Edit part that adds container and tree-container edit policies after the inherited ones;
 * MoveAction looks up the tree-container key.
 */
package com.elsanex.designer;

public class ContainerEditPart4 extends ReportEditPart {

  public ContainerEditPart4(Object model) {
    super(model);
  }

  public void createEditPolicies() {
    super.createEditPolicies();
    installEditPolicy("ContainerEditPolicy", new PlainElement());
    installEditPolicy("TreeContainerEditPolicy", new ReportTreeContainerEditPolicy());
  }

}
