/*
 * Builds the condensation of an automaton. Tarjan's algorithm runs from the initial state and
 * groups the reachable states into strongly connected components. Each component becomes one state
 * of a separate automaton, whose SCC colors list its members and whose edges link components.
 * Tarjan's working arrays exist only while the graph is being built. The traversals search the
 * component graph depth first and pass each component's members to an SCCVisitor. reduce renumbers
 * the visited states into a new completed automaton and carries the component graph over.
 */
package syvorix.automaton.scc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import syvorix.automaton.Automaton;
import syvorix.automaton.AutomatonVisitor;
import syvorix.automaton.CompleteAutomaton;
import syvorix.automaton.Flavor;

public class SCCGraph<A extends Automaton> {
	private final A automaton;

	/**
	 * Compute the successor graph
	 */
	private int[] index;
	/**
	 * Smallest discovery index reachable from a state's DFS subtree through an edge back onto the
	 * stack; it equals index only at a component root.
	 */
	private int[] lowlink;
	private int idx = 0;
	/**
	 * Tarjan stack of visited states whose component is still open; Sindex marks which states are
	 * on it.
	 */
	private LinkedList<Integer> S;
	private boolean[] Sindex;
	/**
	 * Maps an original state to its component state, or to -1 when the search from init never
	 * reached it.
	 */
	private int[] stateMap;
	/**
	 * Component graph; each edge is labelled with its target component.
	 */
	private Automaton sccs;

	public SCCGraph(A a) {
		this(a, true);
	}

	/**
	 * The arrays are sized by lastState(), so states must be numbered below it. The second loop
	 * turns each valid transition into an edge between components, so an edge inside one component
	 * becomes a self-loop.
	 */
	private void init(A a) {
		Sindex = new boolean[a.lastState()];
		Arrays.fill(Sindex, false);
		index = new int[a.lastState()];
		Arrays.fill(index, -1);
		lowlink = new int[a.lastState()];
		stateMap = new int[a.lastState()];
		Arrays.fill(stateMap, -1);
		S = new LinkedList<Integer>();

		sccs = new Automaton();
		scc(a.getInit());

		for (int s = a.getInit(); s < a.lastState(); s++) {

			int source = stateMap[s];
			if (source < 0)
				continue;
			for (Map.Entry<Object, Integer> succ : a.successors(s).entrySet()) {
				// Filter invalid transition
				if (succ.getValue() < 0) {
					continue;
				}
				int target = stateMap[succ.getValue()];
				// A successor of a reached state was reached by the same search, so it has a
				// component.
				assert target >= 0;
				sccs.addTransition(source, target, target);
			}
		}
		// Drops the working state so that only sccs stays referenced.
		stateMap = null;
		assert S.isEmpty();
		Sindex = null;
		index = null;
		lowlink = null;
		S = null;
		idx = 0;
	}

	/**
	 * Recursive Tarjan step. Each unvisited successor is searched first and its lowlink folded in,
	 * while a successor still on the stack contributes its index.
	 */
	private void scc(int v) {
		index[v] = idx;
		lowlink[v] = idx;
		idx++;
		S.push(v);
		Sindex[v] = true;
		for (Map.Entry<Object, Integer> e : automaton.successors(v).entrySet()) {
			int w = e.getValue();
			// Filter invalid transition
			if (w < 0) {
				continue;
			}
			if (index[w] < 0) {
				scc(w);
				lowlink[v] = Math.min(lowlink[v], lowlink[w]);
			} else if (Sindex[w]) {
				lowlink[v] = Math.min(lowlink[v], index[w]);
			}
		}

		// v is a root, so the states above it on S form its component. Example: with 0→1, 1→0 and
		// 1→2 visited in that order, state 2 closes alone, then popping down to 0 yields {1, 0}.
		if (lowlink[v] == index[v]) {
			List<Integer> members = new ArrayList<Integer>();
			boolean init = false;
			int ss;
			do {
				Integer s = S.pop();
				ss = s;
				if (ss == automaton.getInit()) {
					init = true;
				}
				Sindex[s] = false;
				members.add(s);
			} while (ss != v);
			int state;
			// The component holding the original initial state takes the component graph's
			// existing initial state.
			if (init) {
				state = sccs.getInit();
			} else {
				state = sccs.createState();
			}
			for (Integer color : members) {
				stateMap[color] = state;
				sccs.addColor(state, SCCFlavor.INSTANCE, color);
			}
		}
	}

	private SCCGraph(A a, boolean init) {
		automaton = a;
		if (init) {
			init(a);
		}
	}

	/**
	 * visitFrom runs in the search's pre hook with the target component's members and the threaded
	 * value; the first element of the dfs result is returned.
	 */
	public <V> V traverseForward(final SCCVisitor<? super A, V> visitor) {
		return sccs.dfs(new AutomatonVisitor<V, Object>() {
			@Override
			public V pre(Automaton a, int source, Object trans, int target, V value) {
				return visitor.visitFrom(automaton, sccs.listColors(target, SCCFlavor.INSTANCE), value);
			}

			@Override
			public Object colorpost(Automaton a, int state, List<Object> child) {
				return null;
			}

			@Override
			public V post(Automaton a, int source, Object trans, int target, V value) {
				return value;
			}
			
			@Override
			public V init() {
				return visitor.init();
			}
		}).getFirst();
	}
	/**
	 * Like traverseForward, except that visitFrom runs in the post hook, after the search below
	 * the target returns.
	 */
	public <V> V traverseBackwards(final SCCVisitor<? super A, V> visitor) {
		return sccs.dfs(new AutomatonVisitor<V, Object>() {
			@Override
			public V post(Automaton a, int source, Object trans, int target, V value) {
				return visitor.visitFrom(automaton, sccs.listColors(target, SCCFlavor.INSTANCE), value);
			}

			@Override
			public Object colorpost(Automaton a, int state, List<Object> child) {
				return null;
			}

			@Override
			public V pre(Automaton a, int source, Object trans, int target, V value) {
				return value;
			}
			
			@Override
			public V init() {
				return visitor.init();
			}
		}).getFirst();
	}

	/**
	 * visitor.color receives each component's members together with the results already computed
	 * for its children.
	 */
	public <C> void color(final SCCVisitor<? super A, C> visitor) {
		sccs.dfs(new AutomatonVisitor<Object, C>() {
			@Override
			public Object pre(Automaton a, int source, Object trans, int target, Object value) {
				return null;
			}

			@Override
			public C colorpost(Automaton a, int state, List<C> child) {
				return visitor.color(automaton, sccs.listColors(state, SCCFlavor.INSTANCE), child);
			}

			@Override
			public Object post(Automaton a, int source, Object trans, int target, Object value) {
				return null;
			}
			
			@Override
			public Object init() {
				return null;
			}
		}).getSecond();
	}

	/**
	 * Each visited member gets a fresh state, and the initial state maps to the new initial state;
	 * unvisited states stay -1 and filter drops them.
	 */
	public SCCGraph<CompleteAutomaton> reduce() {
		final int[] mapping = createMapping();
		final Automaton result = createEmptyCopy();
		traverseForward(new AbstractVisitor<Automaton, Object>() {
			@Override
			public Object visitFrom(Automaton a, List<Integer> states, Object value) {
				for (int s : states) {
					if (s != a.getInit()) {
						mapping[s] = result.createState();
					} else {
						mapping[s] = result.getInit();
					}
				}
				return null;
			}
		});

		// Because the graph is built without init, its SCC graph is not recomputed; a copy of this
		// one is used instead, its member states renumbered through mapping.
		SCCGraph<CompleteAutomaton> filtered = filter(mapping, result, false);
		filtered.sccs = new Automaton();
		// State 0 serves component 0 and one state is created for each later component, so numbers
		// stay aligned if createState counts up from 1. Member colors go through mapping; edge
		// labels are copied unchanged.
		for (int scc = 0; scc < sccs.lastState(); scc++) {
			if (scc > 0)
				filtered.sccs.createState();
			for (int color : sccs.listColors(scc, SCCFlavor.INSTANCE))
				filtered.sccs.addColor(scc, SCCFlavor.INSTANCE, mapping[color]);
			for (Map.Entry<Object, Integer> e : sccs.successors(scc).entrySet())
				filtered.sccs.addTransition(scc, e.getValue(), e.getKey());
		}
		return filtered;
	}

	private int[] createMapping() {
		int[] mapping = new int[automaton.lastState()];
		Arrays.fill(mapping, -1);
		return mapping;
	}

	private Automaton createEmptyCopy() {
		Automaton result;
		if (automaton instanceof CompleteAutomaton) {
			result = new CompleteAutomaton();
		} else {
			result = new Automaton();
		}
		return result;
	}

	/**
	 * Copies every flavor's colors and the transitions of each mapped state, keeping a transition
	 * only when its target is valid and mapped.
	 */
	private SCCGraph<CompleteAutomaton> filter(int[] mapping, Automaton result, boolean init) {
		for (int state = automaton.getInit(); state < automaton.lastState(); state++) {
			int s;
			if ((s = mapping[state]) < 0) {
				continue;
			}
			for (Flavor<?> flavor : automaton.listFlavors()) {
				for (Object o : automaton.listColors(state, flavor)) {
					result.addColor(s, flavor, o);
				}
			}
			for (Map.Entry<Object, Integer> e : automaton.successors(state).entrySet()) {
				int ss = e.getValue();
				if (ss < 0 || mapping[ss] < 0) {
					continue;
				}
				result.addTransition(s, mapping[ss], e.getKey());
			}
		}
		return new SCCGraph<CompleteAutomaton>(result.complete(), init);
	}

	/**
	 * Returns the component graph, not the underlying automaton.
	 */
	public Automaton getAutomaton() {
		return sccs;
	}

	public A getUnderlying() {
		return automaton;
	}

}
