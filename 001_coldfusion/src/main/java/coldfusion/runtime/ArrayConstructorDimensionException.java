/*
 * Expression error recording the dimension count given to an array constructor.
 */
package coldfusion.runtime;

public class ArrayConstructorDimensionException extends ExpressionException
{
    public int dimension;
    public ArrayConstructorDimensionException(int dimension) { this.dimension = dimension; }
}
