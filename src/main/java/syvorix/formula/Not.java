/*
 * Negation node: traverse transforms the operand and passes it to not, and getFormula exposes the
 * operand.
 */
package syvorix.formula;

import syvorix.formula.visitor.Traverser;

public class Not<AP> extends UnaryFormula<AP> {

	public Not(Formula<AP> formula) {
		super(formula);
	}

	public Formula<AP> getFormula() {
		return formula;
	}

	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		return traverser.not(traverser.transform(formula));
	}
}
