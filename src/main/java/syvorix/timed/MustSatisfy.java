/*
 * Answers bottom-up from fixed rules. true, weak next, releases and their timed forms answer
 * false, while false, atoms, negation, strong next, until and their timed forms answer true
 * whatever their operands. Only conjunction and disjunction look at their operands' answers.
 */
package syvorix.timed;

import syvorix.formula.timed.TimeConstraint;
import syvorix.formula.timed.visitor.AbstractTimedVisitor;

/**
 * Whether a formula still needs a further position, that is, is false on the empty rest of a
 * finite trace.
 */
public class MustSatisfy extends AbstractTimedVisitor<Object, Boolean>
{
	/**
	 * One shared instance serves every caller, since the visitor keeps no state.
	 */
	public static final MustSatisfy INSTANCE = new MustSatisfy();

	@Override
	public Boolean t()
	{
		return false;
	}

	@Override
	public Boolean f()
	{
		return true;
	}

	@Override
	public Boolean atomic(Object ap)
	{
		return true;
	}

	@Override
	public Boolean not(Boolean value)
	{
		// Ignores the operand's answer.
		return true;
	}

	@Override
	public Boolean next(Boolean value)
	{
		return true;
	}

	@Override
	public Boolean weaknext(Boolean value)
	{
		return false;
	}

	@Override
	public Boolean and(Boolean left, Boolean right)
	{
		// A conjunction needs a further position if either side does.
		return left || right;
	}

	@Override
	public Boolean or(Boolean left, Boolean right)
	{
		// A disjunction needs one only if both sides do: for p or (weak next q) the sides answer
		// true and false, so the result is false.
		return left && right;
	}

	@Override
	public Boolean until(Boolean left, Boolean right)
	{
		return true;
	}

	@Override
	public Boolean releases(Boolean left, Boolean right)
	{
		return false;
	}

	@Override
	public Boolean timedNext(Boolean value, TimeConstraint i)
	{
		return true;
	}

	@Override
	public Boolean timedWeakNext(Boolean value, TimeConstraint i)
	{
		return false;
	}

	@Override
	public Boolean timedUntil(Boolean left, Boolean right, TimeConstraint i)
	{
		return true;
	}

	@Override
	public Boolean timedReleases(Boolean left, Boolean right, TimeConstraint i)
	{
		return false;
	}
}
