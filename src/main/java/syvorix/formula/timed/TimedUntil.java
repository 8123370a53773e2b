/*
 * Formula node for until between two operands under a time constraint.
 */
package syvorix.formula.timed;

import syvorix.formula.BinaryFormula;
import syvorix.formula.Formula;
import syvorix.formula.timed.visitor.TimedTraverser;
import syvorix.formula.visitor.Traverser;

public class TimedUntil<AP> extends BinaryFormula<AP> {
	private final TimeConstraint constraint;

	public TimedUntil(Formula<AP> left, Formula<AP> right, TimeConstraint constraint) {
		super(left, right);
		this.constraint = constraint;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		// Transforms left and then right, then casts without checking, so the traverser must
		// implement TimedTraverser or a ClassCastException is thrown.
		return ((TimedTraverser<? super AP, R, V>) traverser).timedUntil(traverser.transform(left), traverser.transform(right), constraint);
	}

	@Override
	protected Object[] parts() {
		return new Object[] {left, right, constraint};
	}
}
