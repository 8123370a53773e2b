/*
 * Formula node for always; a sugared traverser gets the transformed operand, and any other
 * traverser gets the expansion into negation and until.
 */
package syvorix.formula.sugared;

import syvorix.formula.Formula;
import syvorix.formula.Not;
import syvorix.formula.UnaryFormula;
import syvorix.formula.Until;
import syvorix.formula.sugared.visitor.SugaredTraverser;
import syvorix.formula.visitor.Traverser;

/**
 * G a; a traverser without sugar sees ! (true U ! a).
 */
public class Globally<AP> extends UnaryFormula<AP> {

	public Globally(Formula<AP> formula) {
		super(formula);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		if (traverser instanceof SugaredTraverser)
			return ((SugaredTraverser<? super AP, R, V>) traverser).globally(traverser.transform(formula));
		// Built anew on each traversal; a plain traverser meets two negations, one around the
		// operand and one around the until.
		return new Not<AP>(new Until<AP>(Formula.TRUE, new Not<AP>(formula))).traverse(traverser);
	}
}
