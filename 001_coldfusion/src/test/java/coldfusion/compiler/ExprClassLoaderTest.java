/*
 * Checks ExprClassLoader.evaluate for operator precedence, parentheses, concatenation with & and
 * signs that follow an operator; numeric results come back as doubles.
 */
package coldfusion.compiler;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExprClassLoaderTest
{
    @Test
    void operatorsBindByPrecedence()
    {
        assertEquals(7.0, ExprClassLoader.evaluate("1 + 2 * 3", null));
        assertEquals(9.0, ExprClassLoader.evaluate("(1 + 2) * 3", null));
        assertEquals("ab", ExprClassLoader.evaluate("'a' & \"b\"", null));
    }

    @Test
    void aProductAfterAParenthesisIsSplit()
    {
        // the scan for + - & leaves no parenthesis depth behind for the scan for * /
        assertEquals(2.0, ExprClassLoader.evaluate("(1)*2", null));
        // The concatenation yields '12', and 12 divided by 2 gives 6.0.
        assertEquals(6.0, ExprClassLoader.evaluate("('1' & '2') / 2", null));
    }

    @Test
    void aSignAfterAnOperatorBelongsToItsOperand()
    {
        assertEquals(-6.0, ExprClassLoader.evaluate("2*-3", null));
        assertEquals(-3.0, ExprClassLoader.evaluate("6 / -2", null));
        assertEquals(-1.0, ExprClassLoader.evaluate("1+-2", null));
    }
}
