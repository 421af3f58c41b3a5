/*
 * Holds the current integer weight for one statement type, along with its default, keyed through
 * Base. getValue falls back to the default while no value has been set, and restoreDefault puts
 * the default back. The two-argument constructor starts both fields with the same value.
 */
package com.ez.mainframe.model;

public class StmtWeight extends Base
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Holdings\n5737-B16\n" + //$NON-NLS-1$
			"\ufffd\ufffd Copyright Sample Holdings 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Sample Holdings.\n\n"; //$NON-NLS-1$

	private Integer value;
	private Integer defValue;

	private StmtType stmtType;

	public StmtWeight() {
	}

	public StmtWeight(StmtType type) {
		super();
		setStmtType(type);
	}

	public StmtWeight(StmtType type, Integer defaultValue) {
		this(type);
		setDefValue(defaultValue);
		setValue(defaultValue);
	}

	public Integer getDefValue() {
		return defValue;
	}

	public void setDefValue(Integer defValue) {
		this.defValue = defValue;
	}

	public StmtType getStmtType() {
		return stmtType;
	}

	public void setStmtType(StmtType stmtType) {
		this.stmtType = stmtType;
	}

	/**
	 * A null value is filled from the default on first read and then kept. For example, with
	 * defValue 5, this returns and stores 5; a later setDefValue(8) leaves it at 5.
	 */
	public Integer getValue() {
		if (value == null) {
			value = this.getDefValue();
		}
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	/**
	 * Needs stmtType to be set, because it starts with that type's name.
	 */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(stmtType.getName());
		buff.append(" - defValue: ").append(defValue); //$NON-NLS-1$
		buff.append(" - value: ").append(value); //$NON-NLS-1$

		return buff.toString();
	}

	public void restoreDefault() {
		this.setValue(this.getDefValue());
	}
}
