package syvorix.formula;

import java.util.Arrays;

import syvorix.formula.timed.visitor.StringVisitor;
import syvorix.formula.visitor.Traverser;

/**
 * A node of a formula over atoms of type AP. Nodes are immutable and compare structurally.
 */
public abstract class Formula<AP> {

	/**
	 * Each constant is its own anonymous class, so equals makes it equal only to itself.
	 */
	@SuppressWarnings("rawtypes")
	public static final Formula TRUE = new Formula<Object>() {
		@Override
		public <R, V> R traverse(Traverser<? super Object, R, V> traverser) {
			return traverser.t();
		}
	};

	@SuppressWarnings("rawtypes")
	public static final Formula FALSE = new Formula<Object>() {
		@Override
		public <R, V> R traverse(Traverser<? super Object, R, V> traverser) {
			return traverser.f();
		}
	};

	/**
	 * 0 means not yet computed; caching is sound only because nodes never change.
	 */
	private int hash;

	public abstract <R, V> R traverse(Traverser<? super AP, R, V> traverser);

	/**
	 * The operands and constraints that make two nodes of one class equal.
	 */
	protected Object[] parts() {
		return new Object[0];
	}

	@Override
	public boolean equals(Object other) {
		// Classes must match exactly, so Until and Releases over the same operands differ.
		return other != null && other.getClass() == getClass() && Arrays.equals(parts(), ((Formula<?>) other).parts());
	}

	@Override
	public int hashCode() {
		if (hash == 0)
			hash = getClass().getName().hashCode() * 31 + Arrays.hashCode(parts());
		return hash;
	}

	@Override
	public String toString() {
		// The text comes from StringVisitor.
		return traverse(new StringVisitor());
	}
}
