/*
 * Base SCCVisitor whose three hooks all return null, so a subclass overrides only the hooks it
 * needs.
 */
package syvorix.automaton.scc;

import java.util.List;

import syvorix.automaton.Automaton;

public abstract class AbstractVisitor<A extends Automaton, V> implements SCCVisitor<A, V> {

	@Override
	public V visitFrom(A automaton, List<Integer> states, V value) {
		return null;
	}

	@Override
	public V color(A automaton, List<Integer> states, List<V> colors) {
		return null;
	}
	
	@Override
	public V init() {
		return null;
	}

}
