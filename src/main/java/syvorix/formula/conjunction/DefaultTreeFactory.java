/*
 * Factory that passes the formulas straight to a new UnsortedTreeConjunction.
 */
package syvorix.formula.conjunction;

import java.util.Collection;

import syvorix.formula.Formula;

/**
 * Makes plain UnsortedTreeConjunctions.
 */
public class DefaultTreeFactory<AP> implements ConjunctionFactory<AP, UnsortedTreeConjunction<AP>> {

	@Override
	public UnsortedTreeConjunction<AP> instance(Collection<Formula<AP>> formulas) {
		return new UnsortedTreeConjunction<AP>(formulas);
	}
}
