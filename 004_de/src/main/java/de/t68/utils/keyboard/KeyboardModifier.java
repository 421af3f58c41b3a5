package de.t68.utils.keyboard;

/**
 * The modifier a keyboard is in: it decides which of a key's contents is typed.
 */
public enum KeyboardModifier {
	normal, shift, alt, altshift
}
