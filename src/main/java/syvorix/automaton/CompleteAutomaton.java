/*
 * Adds minimize to automata built with an entry for every label. minimize finds the reachable
 * states breadth first and sorts them into classes by colour. It refines the classes by where each
 * label leads until their number stops growing, then builds one state per class. An extra sink
 * index stands for -1.
 */
package syvorix.automaton;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An automaton in which every state has an entry for every label.
 */
public class CompleteAutomaton extends Automaton {

	/**
	 * The minimal automaton of the same language: unreachable states dropped, and states merged by
	 * partition refinement over the labels, starting from classes of equal colours. -1 stands for
	 * the rejecting sink, so states equivalent to it disappear.
	 */
	public CompleteAutomaton minimize() {
		List<Object> labels = new ArrayList<Object>(labels());
		List<Integer> reachable = new ArrayList<Integer>();
		boolean[] seen = new boolean[lastState()];
		Deque<Integer> queue = new ArrayDeque<Integer>();
		queue.add(getInit());
		seen[getInit()] = true;
		while (!queue.isEmpty()) {
			int state = queue.poll();
			reachable.add(state);
			for (int target : transitions.get(state).values())
				if (target >= 0 && !seen[target]) {
					seen[target] = true;
					queue.add(target);
				}
		}

		// The sink takes index lastState() and has no colours.
		int sink = lastState();
		int[] block = new int[sink + 1];
		Map<Object, Integer> classes = new HashMap<Object, Integer>();
		// The sink has no colours, so it takes class 0 along with every reachable state that lacks
		// non-empty colours.
		block[sink] = classes.computeIfAbsent(new HashMap<Flavor<?>, Set<Object>>(), k -> classes.size());
		for (int state : reachable)
			block[state] = classes.computeIfAbsent(colorSignature(state), k -> classes.size());
		int count;
		// A state's signature is its class plus its targets' classes in label order; classes only
		// split, so an unchanged count means the partition is stable.
		do {
			count = classes.size();
			classes.clear();
			int[] next = new int[sink + 1];
			next[sink] = classes.computeIfAbsent(signature(sink, block, labels), k -> classes.size());
			for (int state : reachable)
				next[state] = classes.computeIfAbsent(signature(state, block, labels), k -> classes.size());
			block = next;
		} while (classes.size() != count);

		CompleteAutomaton result = new CompleteAutomaton();
		int[] number = new int[classes.size()];
		Arrays.fill(number, -1);
		// Result states are numbered as classes are first met, and the initial state's class takes
		// state 0 unless it is the sink's class.
		if (block[getInit()] != block[sink])
			number[block[getInit()]] = result.getInit();
		for (int state : reachable) {
			if (block[state] == block[sink])
				continue;
			if (number[block[state]] < 0)
				number[block[state]] = result.createState();
			for (Map.Entry<Flavor<?>, List<Object>> e : colors.get(state).entrySet()) {
				// Colours of all members are unioned into the class's state, and a null union adds
				// nothing.
				Object[] merged = e.getKey().union(e.getValue().toArray(), result.listColors(number[block[state]], e.getKey()).toArray());
				if (merged != null)
					for (Object color : merged)
						result.addColor(number[block[state]], e.getKey(), color);
			}
		}
		for (int state : reachable)
			if (block[state] != block[sink])
				for (Object label : labels) {
					int target = transitions.get(state).getOrDefault(label, -1);
					// The sink's class keeps number -1, so edges into states equivalent to the
					// sink become -1.
					result.addTransition(number[block[state]], target < 0 ? -1 : number[block[target]], label);
				}
		if (block[getInit()] == block[sink])
			for (Object label : labels)
				result.addTransition(result.getInit(), -1, label);
		return result;
	}

	private Map<Flavor<?>, Set<Object>> colorSignature(int state) {
		Map<Flavor<?>, Set<Object>> signature = new HashMap<Flavor<?>, Set<Object>>();
		for (Map.Entry<Flavor<?>, List<Object>> e : colors.get(state).entrySet())
			if (!e.getValue().isEmpty())
				signature.put(e.getKey(), new LinkedHashSet<Object>(e.getValue()));
		return signature;
	}

	private List<Integer> signature(int state, int[] block, List<Object> labels) {
		List<Integer> signature = new ArrayList<Integer>();
		signature.add(block[state]);
		for (Object label : labels) {
			// The sink, the last index, has no row in transitions; its labels, like missing labels
			// and -1 targets, all lead to the sink.
			Integer target = state == block.length - 1 ? null : transitions.get(state).get(label);
			signature.add(block[target == null || target < 0 ? block.length - 1 : target]);
		}
		return signature;
	}
}
