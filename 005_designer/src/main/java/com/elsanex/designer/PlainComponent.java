package com.elsanex.designer;

/**
 * An element container edit policy without additional behaviour.
 */ 
public class PlainComponent extends ElementContainerEditPolicy
{
}
