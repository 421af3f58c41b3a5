/*
 * Names three traversal directions whose toString returns a localized label, and offers two tests
 * that tell a caller which sides to walk.
 */
package com.ez.mainframe.model;

import com.ez.mainframe.data.internal.Messages;

public enum Direction {
	FORWARD
		{
		@Override
		public String toString()
			{
			return Messages.getString(Direction.class, "forward.dir");
			}
		},
	BACKWARD
		{
		@Override
		public String toString()
			{
			return Messages.getString(Direction.class, "backward.dir");
			}
		},
	BOTH
		{
		@Override
		public String toString()
			{
			return Messages.getString(Direction.class, "both.dir");
			}
		};

	public static boolean doBackward(Direction cgDirection)
		{
		return BACKWARD.equals(cgDirection) || BOTH.equals(cgDirection);
		}

	public static boolean doForward(Direction cgDirection)
		{
		// A null direction counts as forward only, so doForward(null) is true while
		// doBackward(null) is false.
		return FORWARD.equals(cgDirection) || BOTH.equals(cgDirection) || cgDirection == null;
		}
}
