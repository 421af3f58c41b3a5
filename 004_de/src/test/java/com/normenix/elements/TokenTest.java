/*
 * Checks a new ArrowToken: it starts with the unchanged arrow and an empty display value, its
 * color model can be changed, setting the model to null still leaves a model, and setting a value
 * changes the arrow type.
 */
package com.normenix.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class TokenTest {

	@Test
	void arrowTokenStartsUnchangedWithADefaultColorModel() {
		ArrowToken token = new ArrowToken();
		assertSame(ArrowToken.UNCHANGED, token.getArrowType());
		assertEquals("", token.getDisplayValue());
		token.getColorModel().setColor(Color.RED);
		assertEquals(Color.RED, token.getColorModel().getColor());
		token.setColorModel(null);
		assertNotNull(token.getColorModel());
		token.setValue(ArrowToken.INCREASING);
		assertSame(ArrowToken.INCREASING, token.getArrowType());
	}
}
