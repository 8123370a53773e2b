package syvorix.automaton;

/**
 * A kind of colour that states carry, and how the colours of two states combine: union when
 * states merge, intersection when they pair up. A null answer drops the flavor.
 */
public interface Flavor<T> {
	public boolean providesColor(T color);

	/**
	 * The arguments are the colours of two states; either may be empty.
	 */
	public T[] union(Object[] o1, Object[] o2);

	public T[] intersection(Object[] o1, Object[] o2);
}
