/*
 * Holds two fixed operands; parts returns them left then right, so equality and hashing compare
 * both in order.
 */
package syvorix.formula;

/**
 * A node over two operands.
 */
public abstract class BinaryFormula<AP> extends Formula<AP> {
	protected final Formula<AP> left;
	protected final Formula<AP> right;

	protected BinaryFormula(Formula<AP> left, Formula<AP> right) {
		this.left = left;
		this.right = right;
	}

	@Override
	protected Object[] parts() {
		return new Object[] {left, right};
	}
}
