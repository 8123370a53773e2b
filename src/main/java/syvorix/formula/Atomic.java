/*
 * Leaf holding one atom: traverse gives it straight to atomic, and parts makes equality compare
 * the atoms.
 */
package syvorix.formula;

import syvorix.formula.visitor.Traverser;

public class Atomic<AP> extends Formula<AP> {
	private final AP ap;

	public Atomic(AP ap) {
		this.ap = ap;
	}

	public AP getAP() {
		return ap;
	}

	@Override
	public <R, V> R traverse(Traverser<? super AP, R, V> traverser) {
		return traverser.atomic(ap);
	}

	@Override
	protected Object[] parts() {
		return new Object[] {ap};
	}
}
