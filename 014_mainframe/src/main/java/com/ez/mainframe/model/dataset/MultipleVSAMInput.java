/*
 * Represents one VSAM dataset name that maps to several database entries, each kept as a pair of
 * database id and generation number text. The constructors seed the list with one pair, and
 * addInfo appends more. getSimpleObjects and getIds build their results from the pairs on the
 * first call and then cache them, so every addInfo must come before either call.
 */
package com.ez.mainframe.model.dataset;

import com.ez.internal.utils.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MultipleVSAMInput extends VSAMInput {
	public static final String	COPYRIGHT		= "\n\nLicensed Materials - Property of Northwind\n" + "5737-B16\n" + "\ufffd\ufffd Copyright Northwind Ltd. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";

	private static final long	serialVersionUID	= 1L;

	/**
	 * Each pair holds a database id and the generation number as a string, or null when there is
	 * none; duplicate pairs are kept.
	 */
	List<Pair<Integer, String>>	infos;
	List<VSAMInput>				lst					= null;
	Set<Integer>				ids					= null;
	boolean						isIncomplete		= false;

	public MultipleVSAMInput(String datasetName, Integer dbID) {
		super(datasetName, null, null);
		this.infos = new ArrayList<Pair<Integer, String>>();
		Pair<Integer, String> p = new Pair<Integer, String>(dbID, null);
		infos.add(p);
	}

	public MultipleVSAMInput(String name, String memberName, Integer dbID, Integer genNumber) {
		super(name, dbID, genNumber, memberName);
		this.infos = new ArrayList<Pair<Integer, String>>();
		Pair<Integer, String> p = new Pair<Integer, String>(dbID, genNumber != null ? genNumber.toString() : null);
		infos.add(p);
	}

	public void addInfo(Integer dbID, String number) {
		Pair<Integer, String> p = new Pair<Integer, String>(dbID, number);
		infos.add(p);
	}

	public boolean isIncomplete() {
		return isIncomplete;
	}

	public void setIncomplete(boolean isIncomplete) {
		this.isIncomplete = isIncomplete;
	}

	public Collection<VSAMInput> getSimpleObjects() {
		if (this.lst == null) {
			this.lst = new ArrayList<VSAMInput>();
			Iterator<Pair<Integer, String>> iterator = infos.iterator();
			while (iterator.hasNext()) {
				Pair<Integer, String> p = iterator.next();
				Integer id = p.getFirst();
				String number = p.getSecond();
				// Generation text that is not a valid integer makes Integer.valueOf throw
				// NumberFormatException. The member is passed as null, so for example the pair (7,
				// "3") yields a VSAMInput with id 7, generation 3 and no member.
				VSAMInput obj = new VSAMInput(name, id, number != null ? Integer.valueOf(number) : null, null);
				lst.add(obj);
			}
		}
		return this.lst;
	}

	@Override
	public String getListableName() {
		// Unlike the base class, the generation number is never shown: name "A.B" with member "M"
		// lists as "A.B(M)", and without a member as "A.B".
		return name + (memberName == null || memberName.isEmpty() ? "" : "(" + memberName + ")");
	}

	@Override
	public Collection<Integer> getIds() {
		if (this.ids == null) {
			// A set, so pairs that share an id contribute it once, and a null id is kept as a null
			// element.
			this.ids = new HashSet<Integer>();
			Iterator<Pair<Integer, String>> iterator = infos.iterator();
			while (iterator.hasNext()) {
				Pair<Integer, String> p = iterator.next();
				Integer id = p.getFirst();
				this.ids.add(id);
			}
		}
		return this.ids;
	}

	@Override
	public int compareTo(Object o) {
		int res = super.compareTo(o);
		if (res == 0) {

			// Reached only when the base comparison ties; o must then be a MultipleVSAMInput, or
			// the cast throws ClassCastException.
			MultipleVSAMInput other = (MultipleVSAMInput) o;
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

		return res;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		MultipleVSAMInput other = (MultipleVSAMInput) obj;
		if (memberName == null) {
			if (other.memberName != null)
				return false;
		} else if (!memberName.equals(other.memberName))
			return false;
		return true;
	}

}
