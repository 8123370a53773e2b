/*
 * Formula node for implication; a sugared traverser gets both transformed operands, and any other
 * traverser gets the disjunction expansion.
 */
package syvorix.formula.sugared;

import syvorix.formula.BinaryFormula;
import syvorix.formula.Formula;
import syvorix.formula.Not;
import syvorix.formula.Or;
import syvorix.formula.sugared.visitor.SugaredTraverser;
import syvorix.formula.visitor.Traverser;

/**
 * a -> b; a traverser without sugar sees (! a) \/ b.
 */
public class Implies<AP> extends BinaryFormula<AP> {

	public Implies(Formula<AP> left, Formula<AP> right) {
		super(left, right);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		if (traverser instanceof SugaredTraverser)
			return ((SugaredTraverser<? super AP, R, V>) traverser).implies(traverser.transform(left), traverser.transform(right));
		// Built anew on each traversal; left is visited under a negation and right as it stands.
		return new Or<AP>(new Not<AP>(left), right).traverse(traverser);
	}
}
