/*
 * Checks that the mainframe generator is one shared instance mapping numeric type codes to input
 * classes, where the same code can mean different classes in different families.
 */
package com.ez.mainframe.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ez.internal.analysis.config.inputs.EZCobolProgram;
import com.ez.internal.analysis.config.inputs.EZDDCLGenericType;
import com.ez.internal.analysis.config.inputs.EZDDCLSchema;
import com.ez.internal.analysis.config.inputs.EZSCLProgram;
import com.ez.internal.analysis.config.inputs.EZSmartSubroutine;
import com.ez.internal.analysis.config.inputs.EZSourceScreen;

import org.junit.jupiter.api.Test;

class GeneratorTest {

	@Test
	void typeCodesMapToInputTypesPerFamily() {
		EZObjectTypeGeneratorForMainframe g = EZObjectTypeGeneratorForMainframe.getInstanceGenerator();
		// getInstanceGenerator hands back the same object on each call.
		assertSame(g, EZObjectTypeGeneratorForMainframe.getInstanceGenerator());
		assertEquals(EZCobolProgram.class, g.getObjectClass(1));
		// Code 6 resolves to three classes depending on the family passed; codes 1 and 19 are
		// looked up without a family.
		assertEquals(EZSmartSubroutine.class, g.getObjectClass(6, EZObjectTypeGeneratorForMainframe.DEFAULT_TYPE));
		assertEquals(EZSourceScreen.class, g.getObjectClass(6, EZObjectTypeGeneratorForMainframe.MAINFRAME_RESOURCE_TYPE));
		assertEquals(EZDDCLSchema.class, g.getObjectClass(6, EZObjectTypeGeneratorForMainframe.MAINFRAME_DDCL_ELEM_TYPE));
		assertEquals(EZSCLProgram.class, g.getObjectClass(19));
		// unmapped codes: DDCL elements fall back to the generic type, the others to nothing
		assertEquals(EZDDCLGenericType.class, g.getObjectClass(999, EZObjectTypeGeneratorForMainframe.MAINFRAME_DDCL_ELEM_TYPE));
		assertNull(g.getObjectClass(999));
	}
}
