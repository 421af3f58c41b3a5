package com.ez.internal.analysis.config.inputs;

/** Analysis input of this kind; its identity and properties live in {@link EZObjectType}. */
public class EZDDCLGroup extends EZObjectType {
}
