package com.elsanex.designer;

/**
 *  Generates its names based on a prefix.
 */
public class UniqueNameGenerator
{
	/**  The name prefix. */
	private String prefix;

	/**  The counter that keeps track of generated names. */
	private int counter = 1;
	
	/**  The checker responsible for determining if a certain name is available. */
	private NameAvailabilityChecker filter;
	
	/**
	 * A <tt>NameAvailabilityChecker</tt> that always returns <tt>true</tt> for
	 * all names specified in <tt>isNameAvailable()</tt> calls.
	 */
	private static final NameAvailabilityChecker ACCEPT_ALL = new NameAvailabilityChecker()
	{
		public boolean isNameAvailable(String name)
		{
			return true;
		}
	};

	/**
	 *  Creates a new generator using the provided prefix and accepting all names
	 *  as potentially usable.
	 *  @param prefix the prefix to use for its names
	 */
	public UniqueNameGenerator(String prefix)
	{
		this(prefix, ACCEPT_ALL);
	}

	/**
	 *  Creates a new generator using the provided prefix and filter.
	 *  @param prefix the prefix to use for its names
	 *  @param filter the filter that will determine if a certain name can be used.
	 */
	public UniqueNameGenerator(String prefix, NameAvailabilityChecker filter)
	{
		this.prefix = prefix;
		this.filter = filter;
	}

	/**
	 *  Returns the next name.
	 */
	public String nextName()
	{
		String newName = null;
		// Numbers are never reused: the counter advances even for rejected names, so with prefix
		// "Field", if "Field1" is taken the result is "Field2", and the next call starts at 3.
		do
		{
			newName = prefix + Integer.toString(counter++);
		} while(!filter.isNameAvailable(newName));

		return newName;
	}

	/**
	 *  Returns a suitable name for a copy of the provided name.
	 *  @param name the name for which the new copy needs a name
	 */
	public String copyName(String name)
	{
		// A name that is still available is returned as it is.
		if (filter.isNameAvailable(name)) return name;

		String newName = null;
		int i = 1;

		do
		{
			// The first try is "Copy_of_name", then "Copy_2_of_name", "Copy_3_of_name" and so on;
			// the loop runs until the filter accepts a name.
			if (i == 1)
			{
				newName = "Copy_" + "of_" + name;
			}
			else
			{
				newName = "Copy_" + Integer.toString(i) + "_of_" + name;
			}
			++i;
		} while(!filter.isNameAvailable(newName));

		return newName;
	}
}
