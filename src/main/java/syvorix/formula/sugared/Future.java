/*
 * Formula node for eventually; a sugared traverser gets the transformed operand, and any other
 * traverser gets the plain until expansion.
 */
package syvorix.formula.sugared;

import syvorix.formula.Formula;
import syvorix.formula.UnaryFormula;
import syvorix.formula.Until;
import syvorix.formula.sugared.visitor.SugaredTraverser;
import syvorix.formula.visitor.Traverser;

/**
 * F a; a traverser without sugar sees true U a.
 */
public class Future<AP> extends UnaryFormula<AP> {

	public Future(Formula<AP> formula) {
		super(formula);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		if (traverser instanceof SugaredTraverser)
			return ((SugaredTraverser<? super AP, R, V>) traverser).future(traverser.transform(formula));
		// The expansion is built anew on each traversal and visits the operand once.
		return new Until<AP>(Formula.TRUE, formula).traverse(traverser);
	}
}
