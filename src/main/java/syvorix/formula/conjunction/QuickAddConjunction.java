/*
 * Wraps an UnsortedTreeConjunction and caches an automaton for it and for the held formulas. add
 * translates the formula through LTL2Automaton, multiplies it into the cache and holds it. balance
 * moves held formulas into the wrapped conjunction and balances it. A null cache is stale and is
 * rebuilt on demand.
 */
package syvorix.formula.conjunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.naming.OperationNotSupportedException;

import syvorix.LTL2Automaton;
import syvorix.automaton.Automaton;
import syvorix.formula.Formula;

/**
 * Wraps a conjunction; add multiplies the current automaton by the new formula's at once and holds
 * the formula outside the wrapped conjunction until balance moves it in.
 */
public class QuickAddConjunction<AP> implements Conjunction<AP> {
	private final UnsortedTreeConjunction<AP> conjunction;
	private final List<Formula<AP>> held = new ArrayList<Formula<AP>>();
	private Automaton automaton;

	public static <AP> ConjunctionFactory<AP, QuickAddConjunction<AP>> getFactory(final ConjunctionFactory<AP, ? extends UnsortedTreeConjunction<AP>> factory) {
		return new ConjunctionFactory<AP, QuickAddConjunction<AP>>() {
			@Override
			public QuickAddConjunction<AP> instance(Collection<Formula<AP>> formulas) {
				return new QuickAddConjunction<AP>(factory.instance(formulas));
			}
		};
	}

	public QuickAddConjunction(UnsortedTreeConjunction<AP> conjunction) {
		this.conjunction = conjunction;
	}

	@Override
	public void add(Formula<AP> formula) {
		// getAutomaton runs first so a stale cache is rebuilt before the new factor joins it.
		automaton = UnsortedTreeConjunction.product(getAutomaton(), LTL2Automaton.INSTANCE.translate(formula));
		held.add(formula);
	}

	@Override
	public void remove(Formula<AP> formula) throws OperationNotSupportedException {
		// A held formula is not in the wrapped conjunction yet, so removal waits for balance.
		if (held.contains(formula))
			throw new OperationNotSupportedException("Cannot remove " + formula + " before a balance");
		conjunction.remove(formula);
		automaton = null;
	}

	@Override
	public Automaton getAutomaton() {
		if (automaton == null) {
			automaton = conjunction.getAutomaton();
			for (Formula<AP> formula : held)
				automaton = UnsortedTreeConjunction.product(automaton, LTL2Automaton.INSTANCE.translate(formula));
		}
		return automaton;
	}

	@Override
	public void balance() {
		for (Formula<AP> formula : held)
			conjunction.add(formula);
		held.clear();
		conjunction.balance();
		// Held formulas now live in the wrapped conjunction, so the next rebuild uses it alone.
		automaton = null;
	}

	@Override
	public Iterator<Formula<AP>> iterator() {
		List<Formula<AP>> formulas = new ArrayList<Formula<AP>>();
		for (Formula<AP> formula : conjunction)
			formulas.add(formula);
		// Wrapped formulas come first, then held ones in order of adding.
		formulas.addAll(held);
		return formulas.iterator();
	}
}
