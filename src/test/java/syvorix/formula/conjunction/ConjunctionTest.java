/*
 * Checks that conjunction structures built from LTL formulas give an automaton whose language
 * equals the intersection of the automata of their separate conjuncts, and that grouping, cached
 * automata and size statistics change as expected under add, remove and balance. The accepts
 * helper runs a word through any automaton. The assertLanguage helper compares the combined
 * automaton against the conjuncts on every short word. The partitions helper builds the expected
 * grouping from strings. Each test builds its own conjunction, so no state is shared between
 * tests.
 */
package syvorix.formula.conjunction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.naming.OperationNotSupportedException;

import org.junit.jupiter.api.Test;

import syvorix.LTL2Automaton;
import syvorix.automaton.AcceptingFlavor;
import syvorix.automaton.Automaton;
import syvorix.formula.Formula;
import syvorix.timed.SingleTranslator;

class ConjunctionTest {
	/**
	 * The alphabet for enumerated words; OTHER is included so words also drive the fallback edge
	 * used in accepts.
	 */
	static final String[] EVENTS = {"a", "b", "c", "d", SingleTranslator.OTHER};

	static Formula<String> parse(String formula) throws Exception {
		return LTL2Automaton.INSTANCE.parse(formula);
	}

	/**
	 * Accepts only if every event leads to some state and the final state has an accepting colour;
	 * the empty word is judged by the initial state alone.
	 */
	static boolean accepts(Automaton automaton, String... word) {
		int state = automaton.getInit();
		for (String event : word) {
			// An event with no edge of its own is looked up as OTHER; if that edge is missing too,
			// -1 ends the run with rejection.
			state = automaton.successors(state).getOrDefault(automaton.successors(state).containsKey(event) ? event : SingleTranslator.OTHER, -1);
			if (state < 0)
				return false;
		}
		return !automaton.listColors(state, AcceptingFlavor.INSTANCE).isEmpty();
	}

	static void assertLanguage(Conjunction<String> conjunction) {
		Automaton automaton = conjunction.getAutomaton();
		List<Automaton> parts = new ArrayList<>();
		for (Formula<String> formula : conjunction)
			parts.add(LTL2Automaton.INSTANCE.translate(formula));
		List<String[]> words = new ArrayList<>();
		words.add(new String[0]);
		// The list grows while it is read, so it works as a queue: 1+5+25+125+625 = 781 words, in
		// order of length, up to length 4.
		for (int i = 0; i < words.size(); i++) {
			String[] word = words.get(i);
			// Starts true and is ANDed with each part, so a word is expected only when every
			// conjunct accepts it.
			boolean expected = true;
			for (Automaton part : parts)
				expected &= accepts(part, word);
			// The message is the word joined by spaces, so a failure names the offending word.
			assertEquals(expected, accepts(automaton, word), String.join(" ", word));
			// Words of length 4 are still checked but not extended, which bounds the enumeration.
			if (word.length < 4)
				for (String event : EVENTS) {
					String[] longer = Arrays.copyOf(word, word.length + 1);
					longer[word.length] = event;
					words.add(longer);
				}
		}
	}

	/**
	 * Each argument is one group with formulas separated by ";"; a set of sets makes the
	 * comparison ignore the order of groups and of formulas.
	 */
	static Set<Set<Formula<String>>> partitions(String... groups) throws Exception {
		Set<Set<Formula<String>>> result = new HashSet<>();
		for (String group : groups) {
			Set<Formula<String>> set = new HashSet<>();
			for (String formula : group.split(";"))
				set.add(parse(formula));
			result.add(set);
		}
		return result;
	}

	@Test
	void translatePlainFormula() throws Exception {
		Automaton response = LTL2Automaton.INSTANCE.translate(parse("G (a -> F b)"));
		// The empty word holds no a, so the response property is met.
		assertTrue(accepts(response));
		assertTrue(accepts(response, "a", "c", "b"));
		assertFalse(accepts(response, "a", "c"));
		// A trailing a with no later b is rejected even though an earlier b occurred.
		assertFalse(accepts(response, "b", "a"));
	}

	@Test
	void groupedConjunction() throws Exception {
		GroupedTreeConjunction<String> conjunction = GroupedTreeConjunction.getFactory(new DefaultTreeFactory<String>()).instance(parse("F a /\\ G (a -> F b) /\\ G ! c /\\ (! d) W c"));
		// The a/b formulas and the c/d formulas are expected to form two separate groups.
		assertEquals(partitions("F a;G (a -> F b)", "G ! c;(! d) W c"), new HashSet<>(conjunction.getPartitions()));
		assertEquals(2, conjunction.getAutomata().size());
		assertLanguage(conjunction);
		conjunction.add(parse("G (b -> ! X c)"));
		// After the new conjunct, which mentions both b and c, all five formulas are expected in a
		// single group.
		assertEquals(partitions("F a;G (a -> F b);G ! c;(! d) W c;G (b -> ! X c)"), new HashSet<>(conjunction.getPartitions()));
		assertLanguage(conjunction);
		// Balance is called before the removals that follow.
		conjunction.balance();
		conjunction.remove(parse("G (b -> ! X c)"));
		assertEquals(2, conjunction.getNumberOfPartitions());
		assertLanguage(conjunction);
		conjunction.remove(parse("G (a -> F b)"));
		assertEquals(partitions("F a", "G ! c;(! d) W c"), new HashSet<>(conjunction.getPartitions()));
		assertLanguage(conjunction);
	}

	@Test
	void quickAdd() throws Exception {
		QuickAddConjunction<String> conjunction = QuickAddConjunction.getFactory(GroupedTreeConjunction.getFactory(new DefaultTreeFactory<String>())).instance(parse("F a"));
		Formula<String> response = parse("G (a -> F b)");
		conjunction.add(response);
		assertLanguage(conjunction);
		// Removing directly after a quick add is expected to throw; after balance the same removal
		// succeeds.
		assertThrows(OperationNotSupportedException.class, () -> conjunction.remove(response));
		conjunction.balance();
		conjunction.remove(response);
		assertLanguage(conjunction);
		// Once the response conjunct is gone, only F a remains, so the single event a is accepted.
		assertTrue(accepts(conjunction.getAutomaton(), "a"));
	}

	@Test
	void treeStatistics() throws Exception {
		UnsortedTreeConjunction<String> conjunction = new DefaultTreeFactory<String>().instance(parse("F a /\\ F b /\\ G ! c"));
		Automaton automaton = conjunction.getAutomaton();
		// The expected cache counts follow the sequence getAutomaton, add, balance, then
		// getAutomaton again.
		assertEquals(5, conjunction.getNumberCachedAutomata());
		conjunction.add(parse("F d"));
		assertEquals(4, conjunction.getNumberCachedAutomata());
		conjunction.balance();
		assertEquals(3, conjunction.getNumberCachedAutomata());
		// Before the rebuild, the maximum with and without the root is expected to be equal.
		assertEquals(0, conjunction.getMaxStates() - conjunction.getMaxStatesSansRoot());
		Automaton balanced = conjunction.getAutomaton();
		assertEquals(7, conjunction.getNumberCachedAutomata());
		// After the rebuild, the largest state count is that of the new root automaton.
		assertEquals(balanced.lastState(), conjunction.getMaxStates());
		assertTrue(conjunction.getMaxStatesSansRoot() < conjunction.getMaxStates());
		assertEquals(UnsortedTreeConjunction.events(balanced), conjunction.getMaxEvents());
		// The total is expected to exceed the balanced automaton plus half of the first one.
		assertTrue(conjunction.getTotalStates() > balanced.lastState() + automaton.lastState() / 2);
		assertTrue(conjunction.getTotalEvents() > conjunction.getMaxEvents() + conjunction.getMaxEventsSansRoot());
	}
}
