package com.ez.mainframe.data.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A text selection within a file with given path. The stored bounds structure
 * keeps the positions of the selection.<br/>
 * Particular data of the concrete element can be attached as properties.<br/>
 * There are several kinds of constructors: <br/>
 * -> with no bounds(null) <br/>
 * -> with integers <br/>
 * -> with strings -> these shall be parsed to int values
 */
public class TextSelectionInFile {

	/** the Copyright */
	public static final String COPYRIGHT =
			"\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n"
					+ "\ufffd\ufffd Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted "
					+ "Rights - Use, duplication or disclosure\nrestricted by GSA "
					+ "ADP Schedule Contract with Sample Vendor.\n\n";

	private static final Logger L = LoggerFactory.getLogger(TextSelectionInFile.class);

	/** key for the Vertex bean stored into the 'properties' map */
	public static final String VERTEX_ID_KEY = "vertexID";

	private String fileName;
	private int[] bounds;
	private String prgType;

	/**
	 * A generic reference to the particular modeled object - in form of a map
	 */
	private Map<String, Object> properties = new HashMap<>();

	/**
	 * @param fileName
	 * @param prgType
	 */
	public TextSelectionInFile(final String fileName, final String prgType) {
		this.fileName = fileName;
		this.prgType = prgType;
	}

	/**
	 * @param fileName
	 * @param prgType
	 * @param intPositionInfo
	 */
	public TextSelectionInFile(final String fileName, final String prgType,
			final Integer... intPositionInfo) {
		this.fileName = fileName;
		this.prgType = prgType;
		// Passing no varargs gives an empty array rather than null, so bounds becomes int[0],
		// which is not equal to the null bounds set by the two-argument constructor.
		if (null != intPositionInfo) {
			int[] bds = new int[intPositionInfo.length];
			for (int i = 0; i < intPositionInfo.length; i++) {
				// A null element throws NullPointerException while unboxing. The varargs order
				// becomes the bounds order.
				bds[i] = intPositionInfo[i].intValue();
			}
			this.bounds = bds;
		}
	}

	/**
	 * @param fileName
	 * @param prgType
	 * @param positionInfos
	 */
	public TextSelectionInFile(final String fileName, final String prgType,
			final String... positionInfos) {
		this.fileName = fileName;
		this.prgType = prgType;
		if (null != positionInfos) {
			int[] bds = new int[positionInfos.length];
			for (int i = 0; i < positionInfos.length; i++) {
				// Every string must parse as an int, otherwise NumberFormatException escapes the
				// constructor.
				bds[i] = Integer.parseInt(positionInfos[i]);
			}
			this.bounds = bds;
		}
	}

	/**
	 * @param bounds
	 *            the bounds to set
	 */
	public void setBounds(int[] bounds) {
		// The array is stored as given, so later changes by the caller alter this object's hash
		// and equality.
		this.bounds = bounds;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return the bounds
	 */
	public int[] getBounds() {
		return bounds;
	}

	/**
	 * @return the prgType
	 */
	public String getPrgType() {
		return prgType;
	}

	/**
	 * Properties take no part in hashing or equality, so selections differing only in properties
	 * are equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(bounds);
		result = prime * result + ((fileName == null) ? 0 : fileName.hashCode());
		result = prime * result + ((prgType == null) ? 0 : prgType.hashCode());
		return result;
	}

	/**
	 * Uses exact class comparison, so a subclass instance is never equal to a base instance with
	 * the same fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TextSelectionInFile other = (TextSelectionInFile) obj;
		if (!Arrays.equals(bounds, other.bounds))
			return false;
		if (fileName == null) {
			if (other.fileName != null)
				return false;
		} else if (!fileName.equals(other.fileName))
			return false;
		if (prgType == null) {
			if (other.prgType != null)
				return false;
		} else if (!prgType.equals(other.prgType))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "TextSelectionInFile [fileName=" + fileName + ", bounds=" + Arrays.toString(bounds)
				+ ", prgType=" + prgType + "]";
	}

	/**
	 * To add specific properties, on-demand<br/>
	 * 
	 * @param name
	 * @param value
	 */
	public void addProperty(final String name, final Object value) {
		properties.put(name, value);
	}

	/**
	 * To retrieve properties
	 * 
	 * @param name
	 * @return the object, if a property for the given name is found
	 */
	public Object getProperty(final String name) {
		return properties.get(name);
	}

}
