/*
 * Immutable interval of time with a lower and an upper bound, plus a flag for each saying whether
 * it is strict. decrease shifts the interval, and equals and hashCode compare all four fields.
 */
package syvorix.formula.timed;

/**
 * An interval of time; an upper bound of -1 means no upper bound.
 */
public class TimeConstraint {
	private final int lower;
	private final int upper;
	private final boolean strictLower;
	private final boolean strictUpper;

	public TimeConstraint(int lower, int upper, boolean strictLower, boolean strictUpper) {
		this.lower = lower;
		this.upper = upper;
		this.strictLower = strictLower;
		this.strictUpper = strictUpper;
	}

	public int getLower() {
		return lower;
	}

	public int getUpper() {
		return upper;
	}

	public boolean isStrictLower() {
		return strictLower;
	}

	public boolean isStrictUpper() {
		return strictUpper;
	}

	/**
	 * Subtracts amount from both bounds but keeps -1 as it is: [2,5] decreased by 1 is [1,4], and
	 * (3,-1] decreased by 1 is (2,-1]. The lower bound is not held at zero.
	 */
	public TimeConstraint decrease(int amount) {
		return new TimeConstraint(lower - amount, upper == -1 ? -1 : upper - amount, strictLower, strictUpper);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TimeConstraint))
			return false;
		TimeConstraint c = (TimeConstraint) other;
		return lower == c.lower && upper == c.upper && strictLower == c.strictLower && strictUpper == c.strictUpper;
	}

	@Override
	public int hashCode() {
		// Combines all four fields with multiplier 31, the same fields that equals compares.
		return ((lower * 31 + upper) * 31 + (strictLower ? 1 : 0)) * 31 + (strictUpper ? 1 : 0);
	}

	@Override
	public String toString() {
		// An upper bound of -1 prints as -1, for example [3,-1].
		return (strictLower ? "(" : "[") + lower + "," + upper + (strictUpper ? ")" : "]");
	}
}
