/*
 * Formula node for eventually within a time constraint. A SugaredTimedTraverser gets the
 * transformed operand and the constraint; any other traverser gets the timed until expansion,
 * built anew on each traversal.
 */
package syvorix.formula.timed;

import syvorix.formula.Formula;
import syvorix.formula.UnaryFormula;
import syvorix.formula.timed.visitor.SugaredTimedTraverser;
import syvorix.formula.visitor.Traverser;

/**
 * F_i a; a traverser without timed sugar sees true U_i a.
 */
public class TimedFuture<AP> extends UnaryFormula<AP> {
	private final TimeConstraint constraint;

	public TimedFuture(Formula<AP> formula, TimeConstraint constraint) {
		super(formula);
		this.constraint = constraint;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		if (traverser instanceof SugaredTimedTraverser)
			return ((SugaredTimedTraverser<? super AP, R, V>) traverser).timedFuture(traverser.transform(formula), constraint);
		// The expansion is a TimedUntil, whose traverse casts to TimedTraverser, so the traverser
		// must still implement TimedTraverser.
		return new TimedUntil<AP>(Formula.TRUE, formula, constraint).traverse(traverser);
	}

	@Override
	protected Object[] parts() {
		return new Object[] {formula, constraint};
	}
}
