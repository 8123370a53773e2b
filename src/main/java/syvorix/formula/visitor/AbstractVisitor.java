package syvorix.formula.visitor;

import syvorix.formula.Formula;

/**
 * Base for visitors whose child values are their own results: each child is visited first.
 */
public abstract class AbstractVisitor<AP, R> implements Traverser<AP, R, R> {

	@Override
	public R transform(Formula<? extends AP> formula) {
		// Visits the child here, so each callback receives the child's result rather than the
		// child.
		return formula.traverse(this);
	}
}
