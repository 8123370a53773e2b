/*
 * Formula node for always within a time constraint. A SugaredTimedTraverser gets the transformed
 * operand and the constraint; any other traverser gets the negated timed until over the negated
 * operand.
 */
package syvorix.formula.timed;

import syvorix.formula.Formula;
import syvorix.formula.Not;
import syvorix.formula.UnaryFormula;
import syvorix.formula.timed.visitor.SugaredTimedTraverser;
import syvorix.formula.visitor.Traverser;

/**
 * G_i a; a traverser without timed sugar sees ! (true U_i ! a).
 */
public class TimedGlobally<AP> extends UnaryFormula<AP> {
	private final TimeConstraint constraint;

	public TimedGlobally(Formula<AP> formula, TimeConstraint constraint) {
		super(formula);
		this.constraint = constraint;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		if (traverser instanceof SugaredTimedTraverser)
			return ((SugaredTimedTraverser<? super AP, R, V>) traverser).timedGlobally(traverser.transform(formula), constraint);
		// The constraint passes unchanged to the inner timed until, and the expansion is built on
		// each traversal; since it contains a TimedUntil, the traverser must implement
		// TimedTraverser.
		return new Not<AP>(new TimedUntil<AP>(Formula.TRUE, new Not<AP>(formula), constraint)).traverse(traverser);
	}

	@Override
	protected Object[] parts() {
		return new Object[] {formula, constraint};
	}
}
