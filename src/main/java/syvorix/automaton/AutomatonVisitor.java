package syvorix.automaton;

import java.util.List;

/**
 * Callbacks of Automaton.dfs: V is threaded through pre and post in visiting order, C is
 * computed bottom-up when a state is left.
 */
public interface AutomatonVisitor<V, C> {
	public V init();

	public V pre(Automaton a, int source, Object trans, int target, V value);

	public V post(Automaton a, int source, Object trans, int target, V value);

	public C colorpost(Automaton a, int state, List<C> child);
}
