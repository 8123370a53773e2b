/*
 * Supplies one callback per plain operator, each building a new node of the same kind from the
 * values it is given; true and false come back as the shared constants. Because transform returns
 * the child as it is, traversing a formula with this visitor yields a new top node over the
 * original children. Subclasses that override only callbacks therefore rewrite just that top node.
 */
package syvorix.formula.visitor;

import syvorix.formula.And;
import syvorix.formula.Atomic;
import syvorix.formula.Formula;
import syvorix.formula.Next;
import syvorix.formula.Not;
import syvorix.formula.Or;
import syvorix.formula.Releases;
import syvorix.formula.Until;
import syvorix.formula.WeakNext;

/**
 * Rebuilds each node from the children it is given; transform hands a child on unchanged.
 */
public class CloneVisitor<AP> implements Traverser<AP, Formula<AP>, Formula<AP>> {

	@SuppressWarnings("unchecked")
	@Override
	public Formula<AP> t() {
		return Formula.TRUE;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Formula<AP> f() {
		return Formula.FALSE;
	}

	@Override
	public Formula<AP> atomic(AP ap) {
		// Builds a fresh atom around the same value instead of reusing the old atom node.
		return new Atomic<>(ap);
	}

	@Override
	public Formula<AP> not(Formula<AP> value) {
		return new Not<>(value);
	}

	@Override
	public Formula<AP> next(Formula<AP> value) {
		return new Next<>(value);
	}

	@Override
	public Formula<AP> weaknext(Formula<AP> value) {
		return new WeakNext<>(value);
	}

	@Override
	public Formula<AP> and(Formula<AP> left, Formula<AP> right) {
		return new And<>(left, right);
	}

	@Override
	public Formula<AP> or(Formula<AP> left, Formula<AP> right) {
		return new Or<>(left, right);
	}

	@Override
	public Formula<AP> until(Formula<AP> left, Formula<AP> right) {
		return new Until<>(left, right);
	}

	@Override
	public Formula<AP> releases(Formula<AP> left, Formula<AP> right) {
		return new Releases<>(left, right);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Formula<AP> transform(Formula<? extends AP> formula) {
		// Does not recurse; SimplifyVisitor overrides this method when every depth must be
		// rebuilt.
		return (Formula<AP>) formula;
	}
}
