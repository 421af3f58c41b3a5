/*
 * Produces names that the supplied ChildContainer accepts. nextName tries a prefix plus a running
 * counter. copyName keeps a base name or derives "Copy" variants of it. The counter lives in the
 * instance and never resets, so a generator should be reused for the names of one container.
 */
package com.elsanex.designer;

public final class NameGenerator
{
    private static final ChildContainer DEFAULT_CHECKER = new AcceptAllFilter(); 
    
    private int counter = 1;
    private String prefix;
    private ChildContainer checker;

    public NameGenerator(String prefix)
    {
        this(prefix, DEFAULT_CHECKER);
    }
    
    public NameGenerator(String prefix, ChildContainer nameChecker)
    {
        this.prefix = prefix;
        checker = nameChecker;
    }

    public final String nextName()
    {
        String newName = null;
        do
        {
            // The counter advances on every attempt, including rejected ones. With prefix "Field",
            // if "Field1" is rejected the method returns "Field2", and the next call starts at
            // "Field3".
            newName = prefix + Integer.toString(this.counter++);
        } while (!checker.accept(newName));
        
        return newName;
    }

    public final String copyName(String uniqueBase)
    {
        if (checker.accept(uniqueBase))
        {
            return uniqueBase;
        }
        else
        {
            String newName = null;
            int i = 1;
            // The first attempt is "Copy_of_X". Later attempts count from 2: "Copy_2_of_X",
            // "Copy_3_of_X", and so on until the checker accepts one.
            do
            {
                if (i == 1)
                {
                    newName = "Copy_of_" + uniqueBase;
                }
                else
                {
                    newName = "Copy_" + Integer.toString(i) + "_of_" + uniqueBase;
                }
                i++;
            } while (!checker.accept(newName));
            
            return newName;
        }
    }
}
