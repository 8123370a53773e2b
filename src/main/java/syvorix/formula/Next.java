/*
 * Next node: traverse transforms the single operand and passes the result to next.
 */
package syvorix.formula;

import syvorix.formula.visitor.Traverser;

public class Next<AP> extends UnaryFormula<AP> {

	public Next(Formula<AP> formula) {
		super(formula);
	}

	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		return traverser.next(traverser.transform(formula));
	}
}
