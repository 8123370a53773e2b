/*
 * Holds one fixed operand, which parts returns alone for equality and hashing.
 */
package syvorix.formula;

/**
 * A node over one operand.
 */
public abstract class UnaryFormula<AP> extends Formula<AP> {
	protected final Formula<AP> formula;

	protected UnaryFormula(Formula<AP> formula) {
		this.formula = formula;
	}

	@Override
	protected Object[] parts() {
		return new Object[] {formula};
	}
}
