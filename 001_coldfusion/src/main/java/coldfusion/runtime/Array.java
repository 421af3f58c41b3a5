/*
 * Implements the runtime array as a Vector that also records a dimension of 1 to 3, plus static
 * Array* functions that work on any List. Positions in those functions are 1-based and shifted to
 * Java's 0-based indexes, and out-of-range positions raise dedicated exceptions. Multi-dimensional
 * targets accept only Arrays one dimension lower. Writes pass through CfJspPage._arrayAssign, and
 * an UnsupportedOperationException from a list that cannot change is reported as an
 * UnsupportedFunctionException naming the function and the list class. dimensionOf treats any
 * other List as one-dimensional.
 */
package coldfusion.runtime;

import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class Array extends Vector
{

	/**
	 * A value of n means elements are expected to be arrays of dimension n-1.
	 */
	private int dimension;

	public Array()
	{
		dimension = 1;
	}

	/**
	 * Only 1, 2 and 3 are accepted.
	 */
	public Array(int d) 
	{
		if (d < 1 || d > 3) {
			throw new ArrayConstructorDimensionException(d);
		}
		dimension = d;
	}

	/**
	 * Recursively copies nested runtime arrays so they are not shared with the source; every other
	 * element, including Java arrays excluded by the getClass().isArray() test, is shared.
	 */
	static Array copy(Array src)
	{
		Array result = new Array();
		result.dimension = src.dimension;

		int count = src.size();
		for(int i = 0; i < count; i++) {
			if(CFPage.IsArray(src.elementAt(i)) && !(src.elementAt(i).getClass().isArray())) {
				result.addElement(copy(Cast._Array(src.elementAt(i))));
			}
			else {
				result.addElement(src.elementAt(i));
			}
		}
		return result;
	}

    static Array Duplicate(Array src) throws IllegalAccessException
    {
      return Duplicate(src,null);
    }

    /**
     * Every element goes through ObjectDuplicator with the same identity cache, the caller's or a
     * new one; the copy keeps src's dimension.
     */
    static Array Duplicate(Array src,Map refCache) throws IllegalAccessException
    {
      Array dst = new Array(src.dimension);
      Object obj;
      if(refCache==null)
      {
		 refCache = new IdentityHashMap();
      }
      // The copy is cached under src itself before the elements are duplicated, so the
      // cache already maps src to dst while nested elements are processed.
      refCache.put(src,dst);

      int s = src.size();
      for(int i =0; i < s;i++)
      {
        obj = src.elementAt(i);
        dst.addElement(ObjectDuplicator.duplicate(obj,refCache));
      }
      return dst;
    }

	/**
	 * Like copy(Array) but takes any List; a List that is not an Array gives a one-dimensional
	 * result.
	 */
	static Array copy(List src)
	{
		Array result = new Array();

		if(src instanceof Array) {
			result.dimension = ((Array)src).dimension;
		}
		else {
			result.dimension = 1;
		}

		int count = src.size();
		for(int i = 0; i < count; i++) {
			if(CFPage.IsArray(src.get(i)) && !(src.get(i).getClass().isArray())){
				result.addElement(copy(Cast._Array(src.get(i))));
			}
			else {
				result.addElement(src.get(i));
			}
		}
		return result;
	}

	public int getDimension()
	{
		return dimension;
	}

	/**
	 * For an Array of dimension n > 1, obj must be an Array of dimension n-1, so a 2-D array
	 * accepts only 1-D arrays; Lists that are not Arrays skip the check.
	 */
	public static boolean ArrayAppend(List v,Object obj)
    {
		if (v instanceof Array) {
			Array a = (Array)v;
			if(a.getDimension() > 1) {
				if(obj instanceof Array) {
					if ((((Array)obj).getDimension() + 1) != a.getDimension()) {
						throw new ArrayGenericMultiDimException();
					}
				}
				else {
					throw new ArrayGenericMultiDimException();
				}
			}
		}
       	try
       	{
        	v.add(CfJspPage._arrayAssign(obj));
       	}
       	catch(UnsupportedOperationException e)
       	{
       		throw new UnsupportedFunctionException("ArrayAppend", (v.getClass()).getName());
       	}
		return true;
    }

	/**
	 * An empty list returns 0 instead of dividing 0 by 0. A non-numeric element is reported by
	 * 1-based position: [2, 4, "x"] fails at 3.
	 */
	public static double ArrayAvg(List v)
	{
		double d = 0;
		int count = v.size();

		if( v instanceof Array && ((Array)v).getDimension() > 1 ) {
			throw new ArrayNotOneDimensionException();
		}
		if( v.size() == 0) {
			return 0;
		}

		for(int i=0;i<count;i++)
		{
			try
			{
				d += Cast._double(v.get(i));
			}
			catch(Exception e)
			{
				throw new ValueNotNumericException(i+1);
			}
		}
		return d/count;
	}

	public static boolean ArrayClear(List v)
	{
		v.clear();
		return true;
	}

	/**
	 * pos must lie in 1..size, so deleting from an empty list always throws.
	 */
	public static boolean ArrayDeleteAt(List v,int pos)
	{
		if(pos <= 0 || pos > v.size()) {
			throw new InvalidArrayIndexException(pos, v.size());
		}
		v.remove(pos-1);
		return true;
	}

	/**
	 * pos must lie in 1..size, so this cannot add past the last element: in a 3-element list, pos
	 * 3 puts val before the current third element. v is cast to Array for the dimension check.
	 */
	public static boolean ArrayInsertAt(List v,int pos,Object val)
	{
		if(pos <= 0 || pos > v.size()) {
			throw new InvalidArrayIndexException(pos, v.size());
		}

		if(Cast._Array(v).getDimension() > 1) {
			if(val instanceof Array) {
				if ( Cast._Array(val).getDimension() + 1 != Cast._Array(v).getDimension() ) {
					throw new ArrayGenericMultiDimException();
				}
			}
			else {
				throw new ArrayGenericMultiDimException();
			}
		}
      	try
       	{
	     	v.add(pos-1,CfJspPage._arrayAssign(val));
       	}
       	catch(UnsupportedOperationException e)
       	{
       		throw new UnsupportedFunctionException("ArrayInsertAt", (v.getClass()).getName());
       	}
		return true;
	}

	/**
	 * A null list counts as not empty.
	 */
	public static boolean ArrayIsEmpty(List v)
	{
		return v != null && v.size() == 0;
	}

    public static int ArrayLen(List array)
	{
	   	return array.size();
	}

	/**
	 * The first element seeds the maximum, so all-negative lists work; an empty list returns 0.
	 * [3, 7, 5] gives 7.
	 */
	public static double ArrayMax(List v)
	{
		double max = 0;
		
		if(Cast._Array(v).getDimension() != 1) {
			throw new ArrayNotOneDimensionException();
		}
		int vsize = v.size();
		for(int i=0;i<vsize;i++)
		{
			try
			{
				if (i==0) {
					max = Cast._double(v.get(i));
				} else {
					double comp = Cast._double(v.get(i));
					if(comp > max) {
						max = comp;
					}
				} 
			}
			catch(Exception e)
			{
				throw new ValueNotNumericException(i+1);
			}
		}
		return max;
	}

	/**
	 * Mirrors ArrayMax: the first element seeds the minimum and an empty list returns 0.
	 */
	public static double ArrayMin(List v)
	{
		double min = 0;
		
		if(Cast._Array(v).getDimension() != 1) {
			throw new ArrayNotOneDimensionException();
		}
		int vsize = v.size();
		for(int i=0;i<vsize;i++)
		{
			try
			{
				if (i==0) {
					min = Cast._double(v.get(i));
				} else {
					double comp = Cast._double(v.get(i));
					if(comp < min) {
						min = comp;
					}
				} 
			}
			catch(Exception e)
			{
				throw new ValueNotNumericException(i+1);
			}
		}
		return min;
	}

	public static boolean ArrayPrepend(List v,Object val)
	{
		if (v instanceof Array) {
			Array a = (Array)v;
			if(a.getDimension() > 1) {
				if(val instanceof Array) {
					if ((Cast._Array(val).getDimension() + 1) != a.getDimension()) {
						throw new ArrayGenericMultiDimException();
					}
				}
				else {
					throw new ArrayGenericMultiDimException();
				}
			}
		}

      	try
       	{
			v.add(0,CfJspPage._arrayAssign(val));
       	}
       	catch(UnsupportedOperationException e)
       	{
       		throw new UnsupportedFunctionException("ArrayPrepend", (v.getClass()).getName());
       	}
		return true;
	}

	/**
	 * Only grows; a list already size long or longer is left alone. New slots hold null for
	 * one-dimensional arrays and ArgumentLists, otherwise an empty Array one dimension lower; v
	 * must be one of those two types.
	 */
	public static boolean ArrayResize(List v,int size)
	{
		Object filler;
		
		if (size<=0)
		{
			throw new ArrayResizeException();
		}
		int vsize = v.size();
		if (vsize>=size) 
			return true;
		if(v instanceof ArgumentList)
			filler = null;
		else
		{
			if( ((Array)v).getDimension() == 1 )
				filler = null;
			else
			{
				int newdim = ((Array)v).getDimension() - 1;
				filler = new Array(newdim);
			}
		}

      	try
       	{
			for (int i=vsize;i<size;i++)
				v.add(CfJspPage._arrayAssign(filler));
       	}
       	catch(UnsupportedOperationException e)
       	{
       		throw new UnsupportedFunctionException("ArrayResize", (v.getClass()).getName());
       	}		
		return true;
	}

	/**
	 * Fills 1-based positions s..e inclusive with val. A list shorter than s is padded with nulls
	 * to s-1 elements: size 2 with s=4, e=5 adds a null at 3, then appends val at 4 and 5.
	 * Existing positions are overwritten.
	 */
	public static boolean ArraySet(List v, int s, int e, Object val)
	{
		if (s>e || s <= 0)
			throw new ArraySetRangeException(s, e);
		
		if(Cast._Array(v).getDimension() > 1) {
			if(val instanceof Array) {
				if ( (Cast._Array(val).getDimension() + 1) != Cast._Array(v).getDimension() ) {
					throw new ArrayGenericMultiDimException();
				}
			}
			else {
				throw new ArrayGenericMultiDimException();
			}
		}
      	try
       	{
       		if (v.size()<s) {
				Object filler = null; //Reuse this
	       		for (int i=v.size();i<s-1;i++)
	       			v.add(CfJspPage._arrayAssign(filler));
       		}
       		for (int i=s-1;i<e;i++)
       		{
				if (i<v.size())
					v.set(i,CfJspPage._arrayAssign(val));
				else
					v.add(CfJspPage._arrayAssign(val));
       		}
       	}
       	catch(UnsupportedOperationException exp)
       	{
       		throw new UnsupportedFunctionException("ArraySet", (v.getClass()).getName());
       	}		
		return true;
	}

	/**
	 * An empty sort_type means text. text compares case-sensitively and textnocase ignores case,
	 * both after checking every element is simple; numeric accepts numbers and numeric dates.
	 * Descending reverses the ascending result in place.
	 */
	public static boolean ArraySort(List v, String sort_type, String sort_order)
	{
		if(Cast._Array(v).getDimension() != 1) {
			throw new ArrayNotOneDimensionException();
		}

		int vsize;
		if(sort_type.equalsIgnoreCase("text") || sort_type.equals(""))
		{
			vsize = v.size();
			for (int i=0;i<vsize;i++)
			{
				if (!CFPage.IsSimpleValue(v.get(i)))
					throw new ArraySortSimpleValueException(i+1);
			}
			Collections.sort(v, new MyStringCompare());
		}
		else if(sort_type.equalsIgnoreCase("numeric"))
		{
			vsize = v.size();
			for (int i=0;i<vsize;i++)
			{
				if (!coldfusion.runtime.CFPage.IsNumeric(v.get(i)) && !coldfusion.runtime.CFPage.IsNumericDate(v.get(i)))
					throw new ValueNotNumericException(i+1);
			}
			NumberCompare c = new NumberCompare();
			Collections.sort(v, c);
		}
		else if(sort_type.equalsIgnoreCase("textnocase"))
		{
			vsize = v.size();
			for (int i=0;i<vsize;i++)
			{
				if (!CFPage.IsSimpleValue(v.get(i)))
					throw new ArraySortSimpleValueException(i+1);
			}
			Collections.sort(v, new MyStringCompare(false));
		}
		else
		{
			// Throw invalid sort error
			throw new InvalidSortTypeException(sort_type);
		}
		
		if(sort_order.equals("")) {
			sort_order = "asc";
		}

		// The order is checked only after sorting, so an invalid order throws with the list
		// already sorted ascending.
		if (!sort_order.equalsIgnoreCase("desc") && !sort_order.equalsIgnoreCase("asc")) {
			throw new InvalidSortOrderException(sort_order);
		}
		if(sort_order.equalsIgnoreCase("desc")) 
		{
			int j,i;
			for(i=0,j=v.size()-1;i<j;i++, j--) 
			{
				Object temp = v.get(i);
				v.set(i, v.get(j));
				v.set(j, temp);
			}
		}
		return true;
	}
	
	/**
	 * The no-argument constructor is case-sensitive; false ignores case. Both compare the values
	 * cast to strings.
	 */
	private static class MyStringCompare implements Comparator
	{
		private boolean CaseSensitive = false; 
		
		public MyStringCompare()
		{
			CaseSensitive = true; 
		}
		
		public MyStringCompare(boolean b)
		{
			this.CaseSensitive = b; 
		}
		
		public int compare(Object a, Object b)
		{
			String s_a = Cast._String(a);
			String s_b = Cast._String(b);
			
			if(!CaseSensitive)
			{
				return s_a.compareToIgnoreCase(s_b);
			}
			else
			{
			    return s_a.compareTo(s_b);
			}
		}
	}
	
	/**
	 * Compares values as doubles; a NumberFormatException makes the pair compare equal. Any two
	 * instances are equal to each other.
	 */
	private static class NumberCompare implements Comparator
	{
		public int compare(Object a, Object b)
		{
			double val1, val2;
			try
			{
				val1 = Cast._double(a);
				val2 = Cast._double(b);
				if(val1 < val2) return -1;
				else if(val1 > val2) return 1;
				else return 0;
			}
			catch(NumberFormatException e)
			{
			}
			return 0;
		}

		public boolean equals(Object c)
		{
			return (c instanceof NumberCompare);			
		}
	}


	/**
	 * An empty list sums to 0; a non-numeric element is reported by 1-based position.
	 */
	public static double ArraySum(List v)
	{
		double sum = 0;
		if(Cast._Array(v).getDimension() != 1) {
			throw new ArrayNotOneDimensionException();
		}
		int vsize = v.size();
		for(int i=0;i<vsize;i++)
		{
			try
			{
				sum += Cast._double(v.get(i));	
			}
			catch(Exception e)
			{
				throw new ValueNotNumericException(i+1);
			}	
		}
		return sum;
	}

   	public static boolean ArraySwap(List array,int position1,int position2)
	{
	  --position1;
	  --position2;
      	// Positions are made 0-based first, and the exception reports them 1-based again. Both
      	// bounds are checked here.
      	if( position1 < 0 || position1 >= array.size() ) {
			throw new ArraySwapRangeException(position1+1, array.size());
		}
 	     if( position2 < 0 || position2 >= array.size() ) {
			throw new ArraySwapRangeException(position2+1, array.size());
		}
	
	      Object temp = array.get(position1);
      	try
       	{
	 	     array.set(position1, array.get(position2));
	 	     array.set(position2, temp);
	       }
       	catch(UnsupportedOperationException e)
       	{
       		throw new UnsupportedFunctionException("ArraySwap", (array.getClass()).getName());
       	}		
	      
	      return true;
	}

	/**
	 * The delimiter goes only between items: [1, 2, 3] with "," gives "1,2,3", and an empty list
	 * gives "".
	 */
	public static String ArrayToList(List a,String delimiter)
    {
		verifySingleDimension(a);
		
		StringBuffer str = new StringBuffer();
		int asize = a.size();
		for (int i = 0; i < asize; i++) {
			if (i != 0)
				str.append(delimiter);
			str.append(Cast._String(a.get(i)));
		}	
		return str.toString();
    }
	
    /**
     * Only Array targets of dimension 2 or more are checked, and the element must be exactly one
     * dimension lower. A 3-D element raises ArrayAssignmentDimensionException; any other mismatch,
     * scalars (dimension 0) and wrong-sized arrays alike, raises
     * ArrayAssignmentInvalidScalarException, so a 1-D array put into a 3-D array gives the scalar
     * exception.
     */
    public static void checkArrayAssignmentDimensionality(Object target, Object element) {
		if (target instanceof Array) {
			int targetDimension = dimensionOf(target);
			if (targetDimension > 1) {
				int elementDimension = dimensionOf(element);
				if (elementDimension != targetDimension - 1) {
					if (elementDimension == 3) { // inserting an array of general dimension
						throw new ArrayAssignmentDimensionException(element, elementDimension);
					}
					throw new ArrayAssignmentInvalidScalarException(element);
				}
			}
		}
	}
	
	/**
	 * A plain List counts as one-dimensional; a non-List has dimension 0 and is refused.
	 */
	public static void verifySingleDimension(List a) {
		if (dimensionOf(a) != 1) {
			throw new ArrayNotOneDimensionException();
		}
	}
	
	/**
	 * Arrays report their stored dimension, any other List counts as 1, and everything else, null
	 * included, as 0.
	 */
	public static int dimensionOf(Object x) {
		if (x instanceof Array) {
			return ((Array)x).getDimension();
		}
		else if (x instanceof List) {
			return 1;
		}
		return 0;
	}
	
	public static class ArrayAssignmentInvalidScalarException extends ExpressionException {
		
		public String elementType;
		
		/**
		 * Records the class name of the rejected element.
		 */
		public ArrayAssignmentInvalidScalarException(Object element) 
        {
			this.elementType = element.getClass().getName();
		}
	}
	
	public static class ArrayAssignmentDimensionException extends ArrayAssignmentInvalidScalarException {
		
		public int elementDimension;
		
		public ArrayAssignmentDimensionException(Object element, int elementDimension) {
			super(element);
			this.elementDimension = elementDimension;
		}
	}
}
