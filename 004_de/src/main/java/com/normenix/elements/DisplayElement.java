package com.normenix.elements;

/**
 * DisplayElements are used to create content in a display stage. They contain
 * instances of class Token. DisplayElements have the job to divide the set
 * value into several subValues which can be assigned via getTokens to its
 * Token
 */
public interface DisplayElement {

	/**
	 * @return an array of Token of the DisplayElement which can be used to set
	 *         a value for each Token
	 */
	public Token[] getTokens();

};
