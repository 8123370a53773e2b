package syvorix.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import syvorix.formula.sugared.Equals;
import syvorix.formula.sugared.Future;
import syvorix.formula.sugared.Globally;
import syvorix.formula.sugared.Implies;
import syvorix.formula.timed.TimeConstraint;
import syvorix.formula.timed.TimedFuture;
import syvorix.formula.timed.TimedGlobally;
import syvorix.formula.timed.TimedNext;
import syvorix.formula.timed.TimedReleases;
import syvorix.formula.timed.TimedUntil;
import syvorix.formula.timed.TimedWeakNext;
import syvorix.formula.timed.visitor.IsTimed;
import syvorix.formula.timed.visitor.Mapper;
import syvorix.formula.timed.visitor.NNFVisitor;
import syvorix.formula.timed.visitor.NegateVisitor;
import syvorix.formula.timed.visitor.RemoveTimeTraverser;
import syvorix.formula.timed.visitor.SimplifyVisitor;

class FormulaTest {
	static final Formula<String> A = new Atomic<>("a");
	static final Formula<String> B = new Atomic<>("b");
	/**
	 * The closed interval [0,5], used wherever a test needs some time constraint.
	 */
	static final TimeConstraint I = new TimeConstraint(0, 5, false, false);

	/**
	 * Checks the printed text: no F, G or -> may remain, and every "(! " must open a negation of a
	 * bare atom. Splitting on "(! " and on "(! atom)" gives equal piece counts only then; e.g.
	 * "((! a) U b)" yields 2 both ways, while "(! (a /\ b))" yields 2 and 1. The -1 limit keeps
	 * trailing empty pieces, so a match at the end still counts.
	 */
	private static void assertNormal(Formula<String> formula) {
		String text = formula.toString();
		assertFalse(text.matches(".*(\\(F|\\(G|->).*"), text);
		assertEquals(text.split("\\(! ", -1).length, text.split("\\(! [a-z][\\w.]*\\)", -1).length, text);
	}

	@SuppressWarnings("unchecked")
	@Test
	void normalFormLeavesNoSugar() {
		Formula<String> timed = new Not<>(new TimedGlobally<>(new Implies<>(A, new Next<>(B)), I));
		Formula<String> nnf = NNFVisitor.apply(SimplifyVisitor.apply(timed));
		assertNormal(nnf);
		// Not G_I (a -> X b) becomes true U_I (a /\ weak next not b): negation turns G into a
		// timed until and X into its weak dual.
		assertEquals(new TimedUntil<String>(Formula.TRUE, new And<>(A, new WeakNext<>(new Not<>(B))), I), nnf);
		// A negated equivalence of G and F forms, and a timed F over a negated or with a timed
		// weak next, must also end with negation only on atoms.
		assertNormal(NNFVisitor.apply(SimplifyVisitor.apply(new Not<>(new Equals<>(new Globally<>(A), new Future<>(new Not<>(B)))))));
		assertNormal(NNFVisitor.apply(SimplifyVisitor.apply(new TimedFuture<>(new Not<>(new Or<>(A, new TimedWeakNext<>(B, I))), I))));
	}

	@SuppressWarnings("unchecked")
	@Test
	void negationSwapsDuals() {
		// In these cases Next and WeakNext, And and Or, Until and Releases, and the timed
		// operators each swap, a Not is removed, and TRUE becomes FALSE.
		NegateVisitor<String> negate = (NegateVisitor<String>) NegateVisitor.INSTANCE;
		assertEquals(new WeakNext<>(new Not<>(A)), new Next<>(A).traverse(negate));
		assertEquals(A, new Not<>(A).traverse(negate));
		assertEquals(Formula.FALSE, Formula.TRUE.traverse(negate));
		assertEquals(new Or<>(new Not<>(A), B), new And<>(A, new Not<>(B)).traverse(negate));
		assertEquals(new And<>(new Not<>(A), new Not<>(B)), new Or<>(A, B).traverse(negate));
		assertEquals(new Releases<>(new Not<>(A), new Not<>(B)), new Until<>(A, B).traverse(negate));
		assertEquals(new Until<>(new Not<>(A), new Not<>(B)), new Releases<>(A, B).traverse(negate));
		assertEquals(new Next<>(A), new WeakNext<>(new Not<>(A)).traverse(negate));
		// Negating the inner Not b removes it, giving b rather than a double negation.
		assertEquals(new TimedReleases<>(new Not<>(A), B, I), new TimedUntil<>(A, new Not<>(B), I).traverse(negate));
		assertEquals(new TimedWeakNext<>(new Not<>(A), I), new TimedNext<>(A, I).traverse(negate));
	}

	@Test
	void removeTimeKeepsFutureAndGlobally() {
		Formula<String> timed = new And<>(new TimedFuture<>(A, I), new TimedGlobally<>(new TimedUntil<>(A, new TimedNext<>(B, I), I), I));
		Formula<String> plain = RemoveTimeTraverser.apply(timed);
		// Each timed operator becomes its untimed form, including operators nested inside others.
		assertEquals(new And<>(new Future<>(A), new Globally<>(new Until<>(A, new Next<>(B)))), plain);
		assertTrue(IsTimed.apply(timed));
		assertFalse(IsTimed.apply(plain));
		// Implies and Equals carry no time constraint, so this formula counts as untimed despite
		// the sugar.
		assertFalse(IsTimed.apply(new Implies<>(new Globally<>(A), new Equals<>(A, B))));
		// A timed operator nested under Not and Or still makes the whole formula timed.
		assertTrue(IsTimed.apply(new Not<>(new Or<>(A, new TimedWeakNext<>(B, I)))));
	}

	@Test
	void mapperRenamesAtomsAndKeepsConstraints() {
		Formula<Integer> mapped = Mapper.apply(Map.of("a", 1, "b", 2), new Or<>(new TimedReleases<>(A, B, I), new Not<>(new TimedNext<>(A, I))));
		assertEquals(new Or<Integer>(new TimedReleases<>(new Atomic<>(1), new Atomic<>(2), I), new Not<>(new TimedNext<>(new Atomic<>(1), I))), mapped);
	}

	@SuppressWarnings("unchecked")
	@Test
	void printsEveryOperator() {
		// Every binary operator is printed inside its own parentheses, and WeakNext prints as Y.
		assertEquals("(((! a) /\\ (a \\/ b)) -> ((a <-> b) U ((X a) R (Y b))))",
				new Implies<>(new And<>(new Not<>(A), new Or<>(A, B)), new Until<>(new Equals<>(A, B), new Releases<>(new Next<>(A), new WeakNext<>(B)))).toString());
		assertEquals("((F true) /\\ (G false))", new And<String>(new Future<>(Formula.TRUE), new Globally<>(Formula.FALSE)).toString());
		TimeConstraint open = new TimeConstraint(1, 4, true, false);
		// Interval brackets follow the strictness flags, lower then upper, e.g. (1,4] for a strict
		// lower bound and [2,5) for a strict upper one.
		assertEquals("((X_[0,5] a) U_(1,4] ((Y_[2,5) a) R_[0,5] ((F_[0,5] a) /\\ (G_[0,5] b))))",
				new TimedUntil<>(new TimedNext<>(A, I), new TimedReleases<>(new TimedWeakNext<>(A, new TimeConstraint(2, 5, false, true)), new And<>(new TimedFuture<>(A, I), new TimedGlobally<>(B, I)), I), open).toString());
	}
}
