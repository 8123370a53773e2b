/*
 * transform recurses, so each callback receives its operands already negated and only has to pick
 * the dual: and and or swap, until and releases swap, and next and weak next swap. true and false
 * swap, and an atom becomes its negation. Sugared nodes are negated through their plain expansion.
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
 * Yields the negation of a formula: each operator becomes its dual over negated operands.
 */
public class NegateVisitor<AP> implements Traverser<AP, Formula<AP>, Formula<AP>> {

	@SuppressWarnings("unchecked")
	@Override
	public Formula<AP> t() {
		return Formula.FALSE;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Formula<AP> f() {
		return Formula.TRUE;
	}

	@Override
	public Formula<AP> atomic(AP ap) {
		return new Not<>(new Atomic<>(ap));
	}

	/**
	 * The operand arrives negated, so a negation over it is dropped.
	 */
	@Override
	public Formula<AP> not(Formula<AP> value) {
		// For not p the operand arrives as not p and is unwrapped to p. For not (p and q) it
		// arrives as (not p) or (not q), which is not a Not, so the result is a negation of that
		// disjunction: equivalent to p and q, but not the same tree.
		if (value instanceof Not)
			return ((Not<AP>) value).getFormula();
		return new Not<>(value);
	}

	@Override
	public Formula<AP> next(Formula<AP> value) {
		return new WeakNext<>(value);
	}

	@Override
	public Formula<AP> weaknext(Formula<AP> value) {
		return new Next<>(value);
	}

	@Override
	public Formula<AP> and(Formula<AP> left, Formula<AP> right) {
		// Negating p and q gives (not p) or (not q), since transform has already negated both
		// operands.
		return new Or<>(left, right);
	}

	@Override
	public Formula<AP> or(Formula<AP> left, Formula<AP> right) {
		return new And<>(left, right);
	}

	@Override
	public Formula<AP> until(Formula<AP> left, Formula<AP> right) {
		return new Releases<>(left, right);
	}

	@Override
	public Formula<AP> releases(Formula<AP> left, Formula<AP> right) {
		return new Until<>(left, right);
	}

	@Override
	public Formula<AP> transform(Formula<? extends AP> formula) {
		return formula.traverse(this);
	}
}
