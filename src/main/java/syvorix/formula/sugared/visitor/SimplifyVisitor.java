/*
 * Turns each sugared callback into its plain expansion, while the inherited plain callbacks
 * rebuild plain nodes, so the output holds only plain operators.
 */
package syvorix.formula.sugared.visitor;

import syvorix.formula.And;
import syvorix.formula.Formula;
import syvorix.formula.Not;
import syvorix.formula.Or;
import syvorix.formula.Until;

/**
 * Rewrites the sugared operators into the plain ones, at every depth.
 */
public class SimplifyVisitor<AP> extends CloneVisitor<AP> {

	@SuppressWarnings("unchecked")
	@Override
	public Formula<AP> future(Formula<AP> value) {
		return new Until<>(Formula.TRUE, value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Formula<AP> globally(Formula<AP> value) {
		return new Not<>(new Until<>(Formula.TRUE, new Not<>(value)));
	}

	@Override
	public Formula<AP> implies(Formula<AP> left, Formula<AP> right) {
		return new Or<>(new Not<>(left), right);
	}

	@Override
	public Formula<AP> equals(Formula<AP> left, Formula<AP> right) {
		return new Or<>(new And<>(left, right), new And<>(new Not<>(left), new Not<>(right)));
	}

	/**
	 * Recursing here, instead of using the inherited pass-through, simplifies the children before
	 * their parent's callback runs; without it, sugar below the top node would stay. For example,
	 * G (a -> b) becomes ! (true U ! ((! a) \/ b)).
	 */
	@Override
	public Formula<AP> transform(Formula<? extends AP> formula) {
		return formula.traverse(this);
	}
}
