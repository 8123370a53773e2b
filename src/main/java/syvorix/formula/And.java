/*
 * Conjunction node: traverse passes the traverser's transforms of the left, then the right operand
 * to and, and the getters let callers split conjunctions.
 */
package syvorix.formula;

import syvorix.formula.visitor.Traverser;

public class And<AP> extends BinaryFormula<AP> {

	public And(Formula<AP> left, Formula<AP> right) {
		super(left, right);
	}

	public Formula<AP> getLeft() {
		return left;
	}

	public Formula<AP> getRight() {
		return right;
	}

	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		return traverser.and(traverser.transform(left), traverser.transform(right));
	}
}
