package com.elsanex.designer;

/** The folder node of a report's templates: new templates go into it. */
public interface ContainerModel extends DesignNode {
}
