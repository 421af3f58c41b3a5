package coldfusion.runtime;

import java.util.ArrayList;

/** Positional arguments of a function call. */
public class ArgumentList extends ArrayList
{
}
