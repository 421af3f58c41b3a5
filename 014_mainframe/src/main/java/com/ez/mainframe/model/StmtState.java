/*
 * Holds the current string setting for one statement type, along with its default. getValue falls
 * back to the default while no value has been set, and restoreDefault puts the default back. The
 * two-argument constructor starts both fields with the same value.
 */
package com.ez.mainframe.model;

public class StmtState
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Holdings\n5737-B16\n" + //$NON-NLS-1$
			"\ufffd\ufffd Copyright Sample Holdings 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Sample Holdings.\n\n"; //$NON-NLS-1$


	private String value = null;
	private String defValue = null;
	private StmtType stmtType;

	public StmtState() {
	}

	public StmtState(StmtType type) {
		super();
		setStmtType(type);
	}

	public StmtState(StmtType type, String defaultValue) {
		this(type);
		setDefValue(defaultValue);
		setValue(defaultValue);
	}

	public String getDefValue() {
		return defValue;
	}

	public void setDefValue(String defValue) {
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
	 * defValue "Y", this returns and stores "Y"; a later setDefValue("N") leaves it at "Y".
	 */
	public String getValue() {
		if (value == null) {
			value = this.getDefValue();
		}
		return value;
	}

	public void setValue(String value) {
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
