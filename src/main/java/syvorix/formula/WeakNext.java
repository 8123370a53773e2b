/*
 * Weak next node: traverse transforms the operand and passes the result to weaknext.
 */
package syvorix.formula;

import syvorix.formula.visitor.Traverser;

public class WeakNext<AP> extends UnaryFormula<AP> {

	public WeakNext(Formula<AP> formula) {
		super(formula);
	}

	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		return traverser.weaknext(traverser.transform(formula));
	}
}
