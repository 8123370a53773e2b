/*
 * Stores a deterministic labelled automaton as two lists indexed by state, one mapping labels to
 * targets and one mapping flavors to colour lists. States are only appended, through createState,
 * and state 0 exists from construction on as the initial state. dfs walks the reachable states
 * through AutomatonVisitor callbacks, complete copies into a CompleteAutomaton with every label
 * filled in, and clone copies both lists.
 */
package syvorix.automaton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dk.klafbang.tools.Pair;

/**
 * A deterministic automaton over states 0 .. lastState() - 1, 0 the initial one. Each state maps
 * labels to targets, a target of -1 meaning no successor, and carries colours of several flavors.
 */
public class Automaton implements Cloneable {
	/**
	 * Entry i holds state i's edges; each label appears once per state, which keeps the automaton
	 * deterministic.
	 */
	protected List<Map<Object, Integer>> transitions = new ArrayList<Map<Object, Integer>>();
	protected List<Map<Flavor<?>, List<Object>>> colors = new ArrayList<Map<Flavor<?>, List<Object>>>();

	public Automaton() {
		createState();
	}

	public int getInit() {
		return 0;
	}

	public int createState() {
		transitions.add(new LinkedHashMap<Object, Integer>());
		colors.add(new LinkedHashMap<Flavor<?>, List<Object>>());
		// A state's index is its position, so the constructor's call returns 0 and each later call
		// returns the next number.
		return transitions.size() - 1;
	}

	public int lastState() {
		return transitions.size();
	}

	public void addTransition(int source, int target, Object label) {
		// Another call with the same source and label replaces the earlier target.
		transitions.get(source).put(label, target);
	}

	public Map<Object, Integer> successors(int state) {
		return Collections.unmodifiableMap(transitions.get(state));
	}

	public void addColor(int state, Flavor<?> flavor, Object color) {
		// The list is made on first use, and a colour already listed is not added again.
		List<Object> list = colors.get(state).computeIfAbsent(flavor, f -> new ArrayList<Object>());
		if (!list.contains(color))
			list.add(color);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> listColors(int state, Flavor<T> flavor) {
		List<Object> list = colors.get(state).get(flavor);
		// A flavor never set on this state yields an empty list rather than null.
		return list == null ? Collections.<T>emptyList() : Collections.unmodifiableList((List<T>) list);
	}

	public Collection<Flavor<?>> listFlavors() {
		Set<Flavor<?>> flavors = new LinkedHashSet<Flavor<?>>();
		for (Map<Flavor<?>, List<Object>> map : colors)
			flavors.addAll(map.keySet());
		return flavors;
	}

	/**
	 * Depth first search from the initial state, each reachable state visited once.
	 */
	public <V, C> Pair<V, C> dfs(AutomatonVisitor<V, C> visitor) {
		// The tables are sized from lastState() when dfs starts, so visitors must not create
		// states during the walk.
		List<C> finished = new ArrayList<C>(Collections.<C>nCopies(lastState(), null));
		boolean[] visited = new boolean[lastState()];
		boolean[] done = new boolean[lastState()];
		// The running value sits in a one-element list so nested visits can replace it and the
		// caller reads the last one.
		List<V> value = new ArrayList<V>(Collections.singletonList(visitor.init()));
		C color = visit(visitor, -1, null, getInit(), value, visited, done, finished);
		return Pair.createPair(value.get(0), color);
	}

	private <V, C> C visit(AutomatonVisitor<V, C> visitor, int source, Object trans, int state, List<V> value, boolean[] visited, boolean[] done, List<C> finished) {
		visited[state] = true;
		value.set(0, visitor.pre(this, source, trans, state, value.get(0)));
		List<C> children = new ArrayList<C>();
		for (Map.Entry<Object, Integer> e : transitions.get(state).entrySet()) {
			int target = e.getValue();
			if (target < 0)
				continue;
			if (!visited[target])
				visit(visitor, state, e.getKey(), target, value, visited, done, finished);
			// A target still on the current path is visited but not done, so an edge back to it
			// adds no child colour.
			if (done[target])
				children.add(finished.get(target));
		}
		C color = visitor.colorpost(this, state, children);
		finished.set(state, color);
		done[state] = true;
		value.set(0, visitor.post(this, source, trans, state, value.get(0)));
		return color;
	}

	@Override
	public Automaton clone() {
		try {
			// super.clone copies only the list references, so both lists are rebuilt here; labels
			// and colour objects stay shared.
			Automaton clone = (Automaton) super.clone();
			clone.transitions = new ArrayList<Map<Object, Integer>>();
			clone.colors = new ArrayList<Map<Flavor<?>, List<Object>>>();
			for (int state = 0; state < lastState(); state++) {
				clone.transitions.add(new LinkedHashMap<Object, Integer>(transitions.get(state)));
				Map<Flavor<?>, List<Object>> map = new LinkedHashMap<Flavor<?>, List<Object>>();
				for (Map.Entry<Flavor<?>, List<Object>> e : colors.get(state).entrySet())
					map.put(e.getKey(), new ArrayList<Object>(e.getValue()));
				clone.colors.add(map);
			}
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A copy in which every state has an entry for every label of the automaton, -1 where it had
	 * none.
	 */
	public CompleteAutomaton complete() {
		Set<Object> labels = labels();
		CompleteAutomaton result = new CompleteAutomaton();
		for (int state = 0; state < lastState(); state++) {
			// The CompleteAutomaton already has state 0, so creating states from state 1 on keeps
			// indices equal.
			if (state > 0)
				result.createState();
			for (Map.Entry<Flavor<?>, List<Object>> e : colors.get(state).entrySet())
				for (Object color : e.getValue())
					result.addColor(state, e.getKey(), color);
			for (Object label : labels)
				result.addTransition(state, transitions.get(state).getOrDefault(label, -1), label);
		}
		return result;
	}

	public Set<Object> labels() {
		Set<Object> labels = new LinkedHashSet<Object>();
		for (Map<Object, Integer> map : transitions)
			labels.addAll(map.keySet());
		return labels;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int state = 0; state < lastState(); state++) {
			sb.append("State ").append(state).append(state == getInit() ? " (initial)" : "");
			for (Map.Entry<Flavor<?>, List<Object>> e : colors.get(state).entrySet())
				sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
			sb.append('\n');
			for (Map.Entry<Object, Integer> e : transitions.get(state).entrySet())
				sb.append("  ").append(e.getKey()).append(" -> ").append(e.getValue()).append('\n');
		}
		return sb.toString();
	}
}
