/*
 * Formula node for next within a time constraint, which it carries along with its operand.
 */
package syvorix.formula.timed;

import syvorix.formula.Formula;
import syvorix.formula.UnaryFormula;
import syvorix.formula.timed.visitor.TimedTraverser;
import syvorix.formula.visitor.Traverser;

public class TimedNext<AP> extends UnaryFormula<AP> {
	private final TimeConstraint constraint;

	public TimedNext(Formula<AP> formula, TimeConstraint constraint) {
		super(formula);
		this.constraint = constraint;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		// Casts without checking first, so every traverser that reaches this node must implement
		// TimedTraverser or a ClassCastException is thrown.
		return ((TimedTraverser<? super AP, R, V>) traverser).timedNext(traverser.transform(formula), constraint);
	}

	@Override
	protected Object[] parts() {
		return new Object[] {formula, constraint};
	}
}
