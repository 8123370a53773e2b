package syvorix.automaton.scc;

import java.util.List;

import syvorix.automaton.Automaton;

/**
 * Callbacks through which SCCGraph hands a component's member states to user code.
 */
public interface SCCVisitor<A extends Automaton, V> {
	public V visitFrom(A automaton, List<Integer> state, V value);
	public V color(A automaton, List<Integer> state, List<V> children);
	public V init();
}
