/*
 * Defines the time colors an automaton state may carry: the RESET marker and UpperBound values,
 * which pair an integer bound with whether it is strict. Merging two color arrays keeps each
 * distinct color once, in first-seen order, and intersection returns the same merged array as
 * union.
 */
package syvorix.timed;

import java.util.LinkedHashSet;
import java.util.Set;

import syvorix.automaton.Flavor;

/**
 * Marks the time a state may wait (its UpperBounds) and the states that reset the clock.
 */
public class TimeFlavor implements Flavor<Object>
{
	/**
	 * Shared instance; the class keeps no state.
	 */
	public static final TimeFlavor INSTANCE = new TimeFlavor();

	/**
	 * Recognised by identity in providesColor, so this constant itself must be passed, not an
	 * equal string.
	 */
	public static final String RESET = "reset";

	public static class UpperBound implements Comparable<UpperBound>
	{
		private final int bound;
		private final boolean strict;

		public UpperBound(int bound, boolean strict)
		{
			this.bound = bound;
			this.strict = strict;
		}

		public int getBound()
		{
			return bound;
		}

		public boolean isStrict()
		{
			return strict;
		}

		/**
		 * Keeps strictness, so decrementing <=5 by 2 gives <=3.
		 */
		public UpperBound decrement(int amount)
		{
			return new UpperBound(bound - amount, strict);
		}

		/**
		 * By bound; on a tie the strict bound comes first.
		 */
		@Override
		public int compareTo(UpperBound o)
		{
			if (bound != o.bound)
				return Integer.compare(bound, o.bound);
			// Negating strictness makes a strict bound sort before a non-strict one, e.g. <3
			// before <=3, and both before <4.
			return Boolean.compare(!strict, !o.strict);
		}

		@Override
		public boolean equals(Object other)
		{
			return other instanceof UpperBound && ((UpperBound) other).bound == bound && ((UpperBound) other).strict == strict;
		}

		@Override
		public int hashCode()
		{
			// Equal bound and strictness give equal hashes, matching equals; e.g. <=3 hashes to 6
			// and <3 to 7.
			return bound * 2 + (strict ? 1 : 0);
		}

		@Override
		public String toString()
		{
			return (strict ? "<" : "<=") + bound;
		}
	}

	@Override
	public boolean providesColor(Object color)
	{
		return color == RESET || color instanceof UpperBound;
	}

	@Override
	public Object[] union(Object[] o1, Object[] o2)
	{
		// LinkedHashSet drops repeats by equals, so an UpperBound equal in both arrays appears
		// once.
		Set<Object> colors = new LinkedHashSet<Object>();
		for (Object color : o1)
			colors.add(color);
		for (Object color : o2)
			colors.add(color);
		return colors.toArray();
	}

	@Override
	public Object[] intersection(Object[] o1, Object[] o2)
	{
		return union(o1, o2);
	}

	@Override
	public String toString()
	{
		return "Time";
	}
}
