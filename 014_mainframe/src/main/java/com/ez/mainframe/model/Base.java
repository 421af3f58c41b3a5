package com.ez.mainframe.model;

import java.io.Serializable;

/** A model object with a repository id. */
public class Base implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
