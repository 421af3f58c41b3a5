package com.ez.workspace.model.segments;

/** Id segment whose presence marks the entity as of this kind. */
public class EZSourceAAUTOJobIDSg {
}
