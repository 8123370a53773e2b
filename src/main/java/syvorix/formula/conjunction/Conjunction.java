package syvorix.formula.conjunction;

import javax.naming.OperationNotSupportedException;

import syvorix.automaton.Automaton;
import syvorix.formula.Formula;

/**
 * A conjunction of formulas, its conjuncts, kept with the automaton of them all.
 */
public interface Conjunction<AP> extends Iterable<Formula<AP>> {
	/**
	 * An implementation may refuse with OperationNotSupportedException when it cannot take the
	 * change at that point.
	 */
	public void add(Formula<AP> formula) throws OperationNotSupportedException;

	public void remove(Formula<AP> formula) throws OperationNotSupportedException;

	public Automaton getAutomaton();

	/**
	 * Lets an implementation reorganise how it holds its conjuncts.
	 */
	public void balance();
}
