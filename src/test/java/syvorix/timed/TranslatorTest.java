/*
 * Tests the timed translation pipeline: parse, simplify, negation normal form, graph building,
 * then complete and minimize. In the words checked here, time bounds appear as
 * TimeFlavor.UpperBound events next to plain event names. One test runs Translator.main with stdin
 * and stdout redirected, then checks the printed formula and three dot files. The other tests
 * compare accepted and rejected words, check that minimization keeps the language, and check that
 * a strict lower bound is refused.
 */
package syvorix.timed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import syvorix.automaton.AcceptingFlavor;
import syvorix.automaton.Automaton;
import syvorix.cup_parser.CupParser;
import syvorix.formula.Formula;
import syvorix.formula.timed.visitor.NNFVisitor;
import syvorix.formula.timed.visitor.SimplifyVisitor;

class TranslatorTest {
	/**
	 * Fixed paths that translatorProgram expects main to write.
	 */
	static final String[] DOT = {"/Users/user/automaton_basic.dot", "/Users/user/automaton_single.dot", "/Users/user/automaton_minimal.dot"};

	static Formula<String> read(String formula) throws Exception {
		// The formula is simplified first and only then brought into negation normal form.
		return NNFVisitor.apply(SimplifyVisitor.apply(CupParser.parse(formula)));
	}

	static Automaton minimal(String formula) throws Exception {
		// The graph is completed before it is minimized.
		return new SingleTranslator<String>().buildGraph(read(formula)).complete().minimize();
	}

	/**
	 * Unlike the conjunction test helper, there is no OTHER fallback, so an event must match an
	 * edge key exactly, UpperBound objects included.
	 */
	static boolean accepts(Automaton automaton, Object... word) {
		int state = automaton.getInit();
		for (Object event : word) {
			state = automaton.successors(state).getOrDefault(event, -1);
			if (state < 0)
				return false;
		}
		return !automaton.listColors(state, AcceptingFlavor.INSTANCE).isEmpty();
	}

	@Test
	void translatorProgram() throws Exception {
		// Old files are deleted first so the later startsWith checks can only pass on files
		// written by this run.
		Files.createDirectories(Path.of("/Users/user"));
		for (String dot : DOT)
			Files.deleteIfExists(Path.of(dot));
		// The original streams are kept and restored in finally, so later tests get the console
		// back even if main throws.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("G (a -> F_[0,5] b)\n".getBytes()));
			System.setOut(new PrintStream(printed));
			Translator.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// G is expected to print as false R, and the implication as a disjunction with a negated
		// a.
		assertTrue(printed.toString().contains("Interpreting formula as: (false R ((! a) \\/ (true U_[0,5] b)))"));
		for (String dot : DOT)
			assertTrue(Files.readString(Path.of(dot)).startsWith("digraph"), dot);
		Automaton single = new SingleTranslator<String>().buildGraph(read("G (a -> F_[0,5] b)"));
		List<Object> marks = new ArrayList<>();
		// Gathers every time colour from states below lastState into one list.
		for (int state = 0; state < single.lastState(); state++)
			marks.addAll(single.listColors(state, TimeFlavor.INSTANCE));
		assertTrue(marks.contains(new TimeFlavor.UpperBound(5, false)));
		// Reading a and b alone is rejected; the same word followed by the five-unit bound event
		// is accepted.
		assertFalse(accepts(single, "a", "b"));
		assertTrue(accepts(single, "a", "b", new TimeFlavor.UpperBound(5, false)));
		assertFalse(accepts(single, "a", SingleTranslator.OTHER));
		Automaton until = minimal("a U_[2,4] b");
		// For the window 2 to 4, a with one two-unit step is rejected; adding b and a second
		// two-unit step is accepted.
		assertFalse(accepts(until, "a", new TimeFlavor.UpperBound(2, false)));
		assertTrue(accepts(until, "a", new TimeFlavor.UpperBound(2, false), "b", new TimeFlavor.UpperBound(2, false)));
		assertTrue(accepts(minimal("a R_[2,4] b"), "a"));
		Automaton release = minimal("(a R_[2,4] b) /\\ G_[0,3] (a \\/ b \\/ c)");
		assertTrue(accepts(release, "a", new TimeFlavor.UpperBound(3, false)));
		// The same bound sequence is accepted after b but rejected after c.
		assertTrue(accepts(release, "b", new TimeFlavor.UpperBound(2, false), new TimeFlavor.UpperBound(1, false), new TimeFlavor.UpperBound(1, false)));
		assertFalse(accepts(release, "c", new TimeFlavor.UpperBound(2, false), new TimeFlavor.UpperBound(1, false), new TimeFlavor.UpperBound(1, false)));
	}

	@Test
	void wordsOfPlainFormulas() throws Exception {
		Automaton future = minimal("F a");
		assertFalse(accepts(future));
		assertTrue(accepts(future, SingleTranslator.OTHER, "a"));
		assertFalse(accepts(future, SingleTranslator.OTHER));
		Automaton never = minimal("G ! a");
		assertTrue(accepts(never));
		assertTrue(accepts(never, SingleTranslator.OTHER, SingleTranslator.OTHER));
		assertFalse(accepts(never, SingleTranslator.OTHER, "a"));
		assertFalse(accepts(minimal("X a"), SingleTranslator.OTHER));
		assertTrue(accepts(minimal("X a"), SingleTranslator.OTHER, "a"));
		assertTrue(accepts(minimal("Y a"), SingleTranslator.OTHER));
		assertFalse(accepts(minimal("Y a"), SingleTranslator.OTHER, "b"));
		Automaton until = minimal("a U b");
		assertTrue(accepts(until, "a", "a", "b"));
		assertTrue(accepts(until, "b"));
		assertFalse(accepts(until, "a"));
		assertFalse(accepts(until, "a", SingleTranslator.OTHER, "b"));
	}

	@Test
	void minimizeKeepsLanguage() throws Exception {
		Automaton single = new SingleTranslator<String>().buildGraph(read("G (a -> X b) /\\ F b"));
		Automaton minimal = single.complete().minimize();
		// Minimization is expected to produce strictly fewer states.
		assertTrue(minimal.lastState() < single.lastState());
		String[] events = {"a", "b", SingleTranslator.OTHER};
		List<String[]> words = new ArrayList<>();
		words.add(new String[0]);
		// The loop stops at the first word of length 5, so all words up to length 5 exist:
		// 1+3+9+27+81+243 = 364.
		for (int i = 0; i < words.size() && words.get(i).length < 5; i++)
			for (String event : events) {
				String[] word = java.util.Arrays.copyOf(words.get(i), words.get(i).length + 1);
				word[word.length - 1] = event;
				words.add(word);
			}
		for (String[] word : words)
			assertEquals(accepts(single, (Object[]) word), accepts(minimal, (Object[]) word), String.join(" ", word));
	}

	@Test
	void strictLowerBoundIsUnsupported() {
		// An interval opening with "(" on the lower bound is expected to throw.
		assertThrows(UnsupportedOperationException.class, () -> minimal("a U_(1,3] b"));
	}
}
