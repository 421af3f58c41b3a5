/*
 * Gives access to two container models, a design model and a source model.
 */
package com.elsanex.designer;

public interface ModelProvider {
	public ContainerModel getDesignModel();
	public ContainerModel getSourceModel();
}
