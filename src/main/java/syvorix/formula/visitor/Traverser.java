package syvorix.formula.visitor;

import syvorix.formula.Formula;

/**
 * One callback per kind of node; each child reaches its callback through transform.
 */
public interface Traverser<AP, R, V> {
	public R t();

	public R f();

	public R atomic(AP ap);

	public R not(V value);

	public R next(V value);

	public R weaknext(V value);

	public R and(V left, V right);

	public R or(V left, V right);

	public R until(V left, V right);

	public R releases(V left, V right);

	/**
	 * V is what a callback receives per child; each implementation chooses whether transform
	 * visits the child or hands it on.
	 */
	public V transform(Formula<? extends AP> formula);
}
