package com.ez.internal.model;

/** Told when the list of mainframe projects changes. */
public interface MFProjListChangedListener {
}
