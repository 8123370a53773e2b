/*
 * Until node: traverse transforms left then right and passes both to until, keeping operand order.
 */
package syvorix.formula;

import syvorix.formula.visitor.Traverser;

public class Until<AP> extends BinaryFormula<AP> {

	public Until(Formula<AP> left, Formula<AP> right) {
		super(left, right);
	}

	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		return traverser.until(traverser.transform(left), traverser.transform(right));
	}
}
