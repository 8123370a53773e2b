/*
 * Tests CupParser.parse against formulas built directly or against their printed form. It covers
 * timed operators and their bracket strictness, shorthands that parse into other operators,
 * operator precedence, a print-and-reparse round trip, and syntax errors.
 */
package syvorix.cup_parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import syvorix.formula.And;
import syvorix.formula.Atomic;
import syvorix.formula.Formula;
import syvorix.formula.Or;
import syvorix.formula.Until;
import syvorix.formula.sugared.Globally;
import syvorix.formula.sugared.Implies;
import syvorix.formula.timed.TimeConstraint;
import syvorix.formula.timed.TimedFuture;
import syvorix.formula.timed.TimedNext;
import syvorix.formula.timed.TimedUntil;

class CupParserTest {
	static final Formula<String> A = new Atomic<>("a");
	static final Formula<String> B = new Atomic<>("b");

	@Test
	void readsTimedFormula() throws Exception {
		// A closed interval [0,5] gives both strictness flags false.
		assertEquals(new Globally<>(new Implies<>(A, new TimedFuture<>(B, new TimeConstraint(0, 5, false, false)))), CupParser.parse("G (a -> F_[0,5] b)"));
	}

	@Test
	void bracketsGiveStrictness() throws Exception {
		// The flags give lower then upper strictness: a round bracket makes that end strict, and
		// the separator may be a comma or a semicolon.
		assertEquals(new TimedUntil<>(A, B, new TimeConstraint(1, 4, true, false)), CupParser.parse("a U_(1,4] b"));
		assertEquals(new TimedUntil<>(A, B, new TimeConstraint(1, 4, true, true)), CupParser.parse("a U_(1;4) b"));
		assertEquals(new TimedUntil<>(A, B, new TimeConstraint(1, 4, false, true)), CupParser.parse("a U_[1,4) b"));
		assertEquals(new TimedUntil<>(A, B, new TimeConstraint(1, 4, false, false)), CupParser.parse("a U_[1,4] b"));
	}

	@Test
	void shorthandsAndRewrites() throws Exception {
		TimedNext<String> next = new TimedNext<>(A, new TimeConstraint(0, 3, false, false));
		// A bare number after X, with or without parentheses, means the interval [0, n].
		assertEquals(next, CupParser.parse("X 3 a"));
		assertEquals(next, CupParser.parse("X (3) a"));
		// W parses into its expansion, G a or a U b, keeping any time constraint on the until
		// part.
		assertEquals(new Or<>(new Globally<>(A), new Until<>(A, B)), CupParser.parse("a W b"));
		assertEquals(new Or<>(new Globally<>(A), new TimedUntil<>(A, B, new TimeConstraint(0, 2, false, false))), CupParser.parse("a W_[0,2] b"));
	}

	@Test
	void precedence() throws Exception {
		// Binding from tightest to loosest is the unary operators, U, /\, \/, -> and <->, so both
		// texts nest purely by precedence.
		assertEquals("((((((! a) U b) /\\ c) \\/ d) -> e) <-> f)", CupParser.parse("! a U b /\\ c \\/ d -> e <-> f").toString());
		assertEquals("(a <-> (b -> (c \\/ (d /\\ (e U (X f))))))", CupParser.parse("a <-> b -> c \\/ d /\\ e U X f").toString());
		// Braces group like parentheses.
		assertEquals(new And<>(A, new And<>(B, A)), CupParser.parse("a /\\ {b /\\ a}"));
	}

	@Test
	void printedFormulaParsesBack() throws Exception {
		// Mixes past, release, weak until, true and false, and an identifier with a dot, digit and
		// underscore, so toString must print all of them in a form that parse reads back as an
		// equal formula.
		Formula<String> formula = CupParser.parse("! (a <-> b) -> G_[0,5] (Y_(2,5) a R_[1,3) X b) \\/ F (true W false) /\\ t1.x_2 U_[0,4] c");
		assertEquals(formula, CupParser.parse(formula.toString()));
	}

	@Test
	void errors() {
		// A dangling operator and an unknown symbol both raise SyntaxParserException.
		assertThrows(SyntaxParserException.class, () -> CupParser.parse("a /\\"));
		assertThrows(SyntaxParserException.class, () -> CupParser.parse("a # b"));
	}
}
