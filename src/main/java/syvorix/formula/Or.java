/*
 * Disjunction node: traverse transforms left then right and passes both to or.
 */
package syvorix.formula;

import syvorix.formula.visitor.Traverser;

public class Or<AP> extends BinaryFormula<AP> {

	public Or(Formula<AP> left, Formula<AP> right) {
		super(left, right);
	}

	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		return traverser.or(traverser.transform(left), traverser.transform(right));
	}
}
