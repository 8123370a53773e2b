/*
 * Tests the automaton library on small hand-built graphs: strongly connected component detection
 * and its traversals, reduction, completion with -1 for missing labels, minimisation, and DOT
 * output. Helpers create numbered states, add edges from flat triples and mark accepting states
 * with the accepting color.
 */
package syvorix.automaton;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import syvorix.automaton.scc.AbstractVisitor;
import syvorix.automaton.scc.SCCFlavor;
import syvorix.automaton.scc.SCCGraph;

class AutomatonTest {

	/**
	 * Edges come as source, label, target triples and are reordered into addTransition's source,
	 * target, label order; e.g. 0, "a", 1 adds an a edge from 0 to 1. States are created until
	 * lastState reaches the given number.
	 */
	private static Automaton build(int states, Object... edges) {
		Automaton automaton = new Automaton();
		while (automaton.lastState() < states)
			automaton.createState();
		for (int i = 0; i < edges.length; i += 3)
			automaton.addTransition((Integer) edges[i], (Integer) edges[i + 2], edges[i + 1]);
		return automaton;
	}

	private static void accept(Automaton automaton, int... states) {
		for (int state : states)
			automaton.addColor(state, AcceptingFlavor.INSTANCE, AcceptingFlavor.Accepting.ACCEPTS);
	}

	@Test
	void stronglyConnectedComponents() {
		// States 0 and 1 form one cycle, and 2 and 3 another, entered by c from 1. x leads from 3
		// to -1, and 4 only enters the first cycle, so two components hold more than one state.
		Automaton automaton = build(5, 0, "a", 1, 1, "b", 0, 1, "c", 2, 2, "d", 3, 3, "e", 2, 3, "x", -1, 4, "f", 0);
		SCCGraph<Automaton> graph = new SCCGraph<>(automaton);
		Automaton sccs = graph.getAutomaton();
		assertEquals(2, sccs.lastState());
		// SCC states are colored with the states they contain, listed here as [1, 0] and [3, 2].
		assertEquals(Arrays.asList(1, 0), sccs.listColors(0, SCCFlavor.INSTANCE));
		assertEquals(Arrays.asList(3, 2), sccs.listColors(1, SCCFlavor.INSTANCE));
		assertEquals(Map.of(0, 0, 1, 1), sccs.successors(0));

		AbstractVisitor<Automaton, List<List<Integer>>> order = new AbstractVisitor<>() {
			@Override
			public List<List<Integer>> init() {
				return new ArrayList<>();
			}

			@Override
			public List<List<Integer>> visitFrom(Automaton a, List<Integer> states, List<List<Integer>> value) {
				value.add(states);
				return value;
			}
		};
		// Forward traversal gives the component holding the initial state before the one it leads
		// to; backwards reverses that.
		assertEquals(Arrays.asList(Arrays.asList(1, 0), Arrays.asList(3, 2)), graph.traverseForward(order));
		assertEquals(Arrays.asList(Arrays.asList(3, 2), Arrays.asList(1, 0)), graph.traverseBackwards(order));

		List<String> colored = new ArrayList<>();
		graph.color(new AbstractVisitor<Automaton, String>() {
			@Override
			public String color(Automaton a, List<Integer> states, List<String> children) {
				colored.add(states + " after " + children);
				return states.toString();
			}
		});
		// Children are colored before their parents: [3, 2] first with no children, then [1, 0]
		// with the result for [3, 2].
		assertEquals(Arrays.asList("[3, 2] after []", "[1, 0] after [[3, 2]]"), colored);

		SCCGraph<CompleteAutomaton> reducedGraph = graph.reduce();
		// After reduction the second component is listed as [2, 3].
		assertEquals(Arrays.asList(Arrays.asList(1, 0), Arrays.asList(2, 3)), reducedGraph.traverseForward(order));
		Automaton reduced = reducedGraph.getUnderlying();
		assertEquals(4, reduced.lastState());
		assertEquals(1, (int) reduced.successors(0).get("a"));
		assertEquals(0, (int) reduced.successors(1).get("b"));
		assertEquals(3, (int) reduced.successors(1).get("c"));
		assertEquals(2, (int) reduced.successors(3).get("d"));
		assertEquals(3, (int) reduced.successors(2).get("e"));
		// State 2 has no a edge in the input, so -1 here shows the reduced automaton is complete.
		assertEquals(-1, (int) reduced.successors(2).get("a"));
	}

	@Test
	void completeFillsMissingLabels() {
		CompleteAutomaton complete = build(2, 0, "a", 1, 1, "b", 1).complete();
		// Every state gets every label, and labels without an edge map to -1.
		assertEquals(Map.of("a", 1, "b", -1), complete.successors(0));
		assertEquals(Map.of("a", -1, "b", 1), complete.successors(1));
	}

	@Test
	void minimizeMergesEquivalentStates() {
		// 0 goes to 1, 2 and 5 on a, b and c; 1 and 2 both go to 3 on a; 3 loops on b, 5 loops on
		// a, and 6 goes to 3 on a.
		Automaton automaton = build(7, 0, "a", 1, 0, "b", 2, 1, "a", 3, 2, "a", 3, 3, "b", 3, 0, "c", 5, 5, "a", 5, 6, "a", 3);
		accept(automaton, 3);
		CompleteAutomaton minimal = automaton.complete().minimize();
		// 1 and 2 are equivalent, so a and b from 0 reach one state; 5 never reaches acceptance,
		// so c goes to -1.
		assertEquals(3, minimal.lastState());
		assertEquals(minimal.successors(0).get("a"), minimal.successors(0).get("b"));
		assertEquals(-1, (int) minimal.successors(0).get("c"));
		int accepting = minimal.successors(minimal.successors(0).get("a")).get("a");
		assertEquals(List.of(AcceptingFlavor.Accepting.ACCEPTS), minimal.listColors(accepting, AcceptingFlavor.INSTANCE));

		accept(automaton, 2);
		// Accepting 2 as well tells 1 and 2 apart, which adds one state.
		assertEquals(4, automaton.complete().minimize().lastState());
	}

	@Test
	void dotText() {
		Automaton automaton = build(2, 0, "a", 1, 1, "b", -1, 1, "c", 1);
		accept(automaton, 1);
		automaton.addColor(0, SCCFlavor.INSTANCE, 7);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DOTVisualizer.visualize(automaton, "a \\/ \"b\"", out);
		// The expected text shows the title with backslashes and quotes escaped, no line for the
		// edge to -1, a double circle for the accepting state, and the SCC color printed as [7]
		// under the state number.
		assertEquals(String.join(System.lineSeparator(), "digraph automaton {", "  label=\"a \\\\/ \\\"b\\\"\";", "  init [shape=point];", "  init -> s0;",
				"  s0 [shape=circle, label=\"0\\n[7]\"];", "  s0 -> s1 [label=\"a\"];", "  s1 [shape=doublecircle, label=\"1\"];", "  s1 -> s1 [label=\"c\"];", "}", ""), out.toString());
	}
}
