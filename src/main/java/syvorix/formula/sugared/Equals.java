/*
 * Formula node for the equivalence of two subformulas; traverse hands a sugared traverser the
 * transformed operands and any other traverser the plain expansion.
 */
package syvorix.formula.sugared;

import syvorix.formula.And;
import syvorix.formula.BinaryFormula;
import syvorix.formula.Formula;
import syvorix.formula.Not;
import syvorix.formula.Or;
import syvorix.formula.sugared.visitor.SugaredTraverser;
import syvorix.formula.visitor.Traverser;

/**
 * a <-> b; a traverser without sugar sees (a /\ b) \/ ((! a) /\ (! b)).
 */
public class Equals<AP> extends BinaryFormula<AP> {

	public Equals(Formula<AP> left, Formula<AP> right) {
		super(left, right);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		if (traverser instanceof SugaredTraverser)
			return ((SugaredTraverser<? super AP, R, V>) traverser).equals(traverser.transform(left), traverser.transform(right));
		// A new expansion is built on every traversal, and left and right each occur twice in it,
		// so a plain traverser visits each operand twice.
		return new Or<AP>(new And<AP>(left, right), new And<AP>(new Not<AP>(left), new Not<AP>(right))).traverse(traverser);
	}
}
