package com.ez.common.model;

/** Something shown in a list by a name. */
public interface BaseListable {

	String getListableName();
}
