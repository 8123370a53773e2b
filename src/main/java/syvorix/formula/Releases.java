/*
 * Release node: traverse transforms left then right and passes both to releases, keeping operand
 * order.
 */
package syvorix.formula;

import syvorix.formula.visitor.Traverser;

public class Releases<AP> extends BinaryFormula<AP> {

	public Releases(Formula<AP> left, Formula<AP> right) {
		super(left, right);
	}

	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		return traverser.releases(traverser.transform(left), traverser.transform(right));
	}
}
