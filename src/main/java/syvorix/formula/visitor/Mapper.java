/*
 * Translates a formula over atoms of one type into one over another. transform recurses, so
 * children are mapped first and every node is rebuilt bottom-up over the mapped children. Sugared
 * nodes reach it in their plain expansion, since it is not a sugared traverser.
 */
package syvorix.formula.visitor;

import java.util.Map;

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
 * Renames atoms through the map, rebuilding every node above them.
 */
public class Mapper<From, To> implements Traverser<From, Formula<To>, Formula<To>> {
	/**
	 * Kept as given, not copied, so later changes to the map affect later traversals.
	 */
	private final Map<From, To> map;

	public Mapper(Map<From, To> map) {
		this.map = map;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Formula<To> t() {
		return Formula.TRUE;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Formula<To> f() {
		return Formula.FALSE;
	}

	@Override
	public Formula<To> atomic(From ap) {
		// By the Map contract an absent key gives null, so an unmapped atom becomes an atom
		// holding null. Atoms mapped to the same value merge: with p and q both mapped to x, the
		// conjunction of p and q becomes the conjunction of x with itself.
		return new Atomic<>(map.get(ap));
	}

	@Override
	public Formula<To> not(Formula<To> value) {
		return new Not<>(value);
	}

	@Override
	public Formula<To> next(Formula<To> value) {
		return new Next<>(value);
	}

	@Override
	public Formula<To> weaknext(Formula<To> value) {
		return new WeakNext<>(value);
	}

	@Override
	public Formula<To> and(Formula<To> left, Formula<To> right) {
		return new And<>(left, right);
	}

	@Override
	public Formula<To> or(Formula<To> left, Formula<To> right) {
		return new Or<>(left, right);
	}

	@Override
	public Formula<To> until(Formula<To> left, Formula<To> right) {
		return new Until<>(left, right);
	}

	@Override
	public Formula<To> releases(Formula<To> left, Formula<To> right) {
		return new Releases<>(left, right);
	}

	@Override
	public Formula<To> transform(Formula<? extends From> formula) {
		return formula.traverse(this);
	}
}
