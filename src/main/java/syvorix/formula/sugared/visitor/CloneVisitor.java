/*
 * Extends the plain clone visitor with callbacks for the four sugared operators. It keeps the
 * inherited transform, which hands a child on unchanged. A sugared node traversed with it
 * therefore comes back as a new node of the same kind over the very same child formulas.
 */
package syvorix.formula.sugared.visitor;

import syvorix.formula.Formula;
import syvorix.formula.sugared.Equals;
import syvorix.formula.sugared.Future;
import syvorix.formula.sugared.Globally;
import syvorix.formula.sugared.Implies;

/**
 * Rebuilds sugared nodes as sugared nodes.
 */
public class CloneVisitor<AP> extends syvorix.formula.visitor.CloneVisitor<AP> implements
		SugaredTraverser<AP, Formula<AP>, Formula<AP>> {

	@Override
	public Formula<AP> future(Formula<AP> value) {
		return new Future<>(value);
	}

	@Override
	public Formula<AP> globally(Formula<AP> value) {
		return new Globally<>(value);
	}

	@Override
	public Formula<AP> implies(Formula<AP> left, Formula<AP> right) {
		return new Implies<>(left, right);
	}

	@Override
	public Formula<AP> equals(Formula<AP> left, Formula<AP> right) {
		return new Equals<>(left, right);
	}
}
