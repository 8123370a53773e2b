/*
 * Gathers every atom that occurs in a formula into a set, bottom-up. Atoms give one-element sets,
 * constants give empty ones, binary operators give the union of both sides, and unary operators,
 * timed ones included, pass their operand's set up unchanged. Time constraints play no part.
 */
package syvorix.timed;

import java.util.HashSet;
import java.util.Set;

import syvorix.formula.Formula;
import syvorix.formula.timed.TimeConstraint;
import syvorix.formula.timed.visitor.AbstractTimedVisitor;

/**
 * Collects the atoms of a formula, negated ones included.
 */
public class APCollector<AP> extends AbstractTimedVisitor<AP, Set<AP>>
{

	/**
	 * Uses a new collector per call; for (p U (not q)) and p the result is {p, q}, with the
	 * repeated p kept once.
	 */
	public static <AP> Set<AP> apply(Formula<AP> formula)
	{
		return formula.traverse(new APCollector<AP>());
	}

	/**
	 * Copies left before adding right, so neither argument set is altered.
	 */
	private Set<AP> union(Set<AP> left, Set<AP> right)
	{
		Set<AP> result = new HashSet<AP>(left);
		result.addAll(right);
		return result;
	}

	@Override
	public Set<AP> t()
	{
		return new HashSet<AP>();
	}

	@Override
	public Set<AP> f()
	{
		return new HashSet<AP>();
	}

	@Override
	public Set<AP> atomic(AP ap)
	{
		Set<AP> result = new HashSet<AP>();
		result.add(ap);
		return result;
	}

	@Override
	public Set<AP> not(Set<AP> value)
	{
		// The operand's set is passed up as it is, not copied, so atoms under a negation are
		// collected like any other.
		return value;
	}

	@Override
	public Set<AP> next(Set<AP> value)
	{
		return value;
	}

	@Override
	public Set<AP> weaknext(Set<AP> value)
	{
		return value;
	}

	@Override
	public Set<AP> and(Set<AP> left, Set<AP> right)
	{
		return union(left, right);
	}

	@Override
	public Set<AP> or(Set<AP> left, Set<AP> right)
	{
		return union(left, right);
	}

	@Override
	public Set<AP> until(Set<AP> left, Set<AP> right)
	{
		return union(left, right);
	}

	@Override
	public Set<AP> releases(Set<AP> left, Set<AP> right)
	{
		return union(left, right);
	}

	/**
	 * The constraint is ignored; only the operand's atoms count.
	 */
	@Override
	public Set<AP> timedNext(Set<AP> value, TimeConstraint i)
	{
		return value;
	}

	@Override
	public Set<AP> timedWeakNext(Set<AP> value, TimeConstraint i)
	{
		return value;
	}

	@Override
	public Set<AP> timedUntil(Set<AP> left, Set<AP> right, TimeConstraint i)
	{
		return union(left, right);
	}

	@Override
	public Set<AP> timedReleases(Set<AP> left, Set<AP> right, TimeConstraint i)
	{
		return union(left, right);
	}
}
