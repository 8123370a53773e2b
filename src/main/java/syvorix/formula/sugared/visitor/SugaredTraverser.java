package syvorix.formula.sugared.visitor;

import syvorix.formula.visitor.Traverser;

/**
 * Adds the sugared operators: future, globally, implication and equivalence.
 */
public interface SugaredTraverser<AP, R, V> extends Traverser<AP, R, V> {
	public R future(V value);

	public R globally(V value);

	/**
	 * Binary callbacks receive the left operand first, then the right.
	 */
	public R implies(V left, V right);

	public R equals(V left, V right);
}
