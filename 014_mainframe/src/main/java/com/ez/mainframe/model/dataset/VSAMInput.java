/*
 * Describes a VSAM dataset as a resource input made of a name, a database id, an optional
 * generation number held in the inherited type field, an optional member name and optional extra
 * strings. getListableName builds the display form, equals matches on name and member, and
 * compareTo orders by name, then generation, then member.
 */
package com.ez.mainframe.model.dataset;

import com.ez.common.model.BaseResourceInput;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.BaseMainframeResourceInput;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class VSAMInput extends BaseMainframeResourceInput {
	public static final String	COPYRIGHT		= "\n\nLicensed Materials - Property of Northwind\n" + "5737-B16\n" + "\ufffd\ufffd Copyright Northwind Ltd. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";

	private static final long	serialVersionUID	= 1L;

	private String[]			extra;
	/**
	 * Only the constructors set this; each stores null unless Utils.filterNullValue returns
	 * non-null for the given value.
	 */
	protected String			memberName;

	public VSAMInput(String datasetName, Integer dbID, String memberName) {
		super(datasetName, null, dbID);
		this.memberName = Utils.filterNullValue(memberName) != null ? memberName : null;
	}

	public VSAMInput(String datasetName, Integer dbID, Integer genNumber, String memberName) {
		super(datasetName, genNumber, dbID);
		this.memberName = Utils.filterNullValue(memberName) != null ? memberName : null;
	}

	public VSAMInput(String datasetName, Integer dbID, Integer genNumber, String memberName, String[] extra) {
		super(datasetName, genNumber, dbID);
		this.memberName = Utils.filterNullValue(memberName) != null ? memberName : null;
		this.extra = extra;
	}

	// resource type code of VSAM datasets
	@Override
	public Integer getTypeCode() {
		return 12;
	}

	@Override
	public String getListableName() {
		if (type == null) {
			// With no generation the member is appended in parentheses, as in "A.B(M)". With a
			// generation only the number is shown, so generation 3 gives "A.B(3)" even when a
			// member is set.
			return name + (Utils.filterNullValue(memberName) == null || memberName.isEmpty() ? "" : "(" + memberName + ")");
		} else {
			return name + "(" + type + ")";
		}
	}

	@Override
	public String getName() {
		return name;
	}

	public String getMemberName() {
		return memberName;
	}

	public Integer getGenerationNumber() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof VSAMInput)) {
			return false;
		}
		VSAMInput o2 = (VSAMInput) obj;

		// Names match ignoring case and member names must match exactly; the generation number and
		// database id play no part.
		boolean ret = false;
		if (name != null) {
			ret = name.equalsIgnoreCase(o2.name);
		} else {
			ret = o2.name == null;
		}

		if (ret) {
			if (memberName == null) {
				if (o2.memberName != null) {
					return false;
				}
			} else if (!memberName.equals(o2.memberName)) {
				return false;
			}
		}

		return ret;
	}

	public String[] getExtra() {
		String[] ret = null;
		if (extra != null) {
			// Hands out a copy of the array, though the constructor and setExtra store the
			// caller's array itself.
			ret = new String[extra.length];
			System.arraycopy(extra, 0, ret, 0, extra.length);
		}
		return ret;
	}

	public Collection<Integer> getIds() {
		Set<Integer> lst = new HashSet<Integer>();
		// Always exactly one element, the database id, even when that id is null.
		lst.add(resourceID);
		return lst;
	}

	public int compareTo(Object o) {
		int res = 0;
		if (o instanceof BaseResourceInput) {
			// An o that is a BaseResourceInput but not a VSAMInput makes this cast throw, and any
			// other o compares as 0. Names compare case-sensitively and must not be null.
			VSAMInput other = (VSAMInput) o;
			res = name.compareTo(other.name);
			if (res == 0) {
				if (type == null) {
					if (other.type != null) {
						return -1;
					}
				} else if (other.type == null) {
					return 1;
				} else if (!type.equals(other.type)) {
					// Negated so that higher generations sort first: 5 against 3 gives compareTo
					// 1, negated to -1, which puts generation 5 ahead. Null generations and null
					// members sort before any value.
					res = -type.compareTo(other.type);
				}
				if (res == 0) {
					if (memberName == null) {
						if (other.memberName == null) {
							return 0;
						} else {
							return -1;
						}
					} else if (other.memberName == null) {
						return 1;
					} else if (!memberName.equals(other.memberName)) {
						res = memberName.compareTo(other.memberName);
					}
				}
			}
		}
		return res;
	}

	public void setExtra(String[] extra) {
		this.extra = extra;
	}

}
