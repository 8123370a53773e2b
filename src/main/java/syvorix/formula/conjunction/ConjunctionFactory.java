/*
 * Makes conjunctions, either from a list of conjuncts or from one formula flattened at its
 * top-level And nodes.
 */
package syvorix.formula.conjunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import syvorix.formula.And;
import syvorix.formula.Formula;

public interface ConjunctionFactory<AP, C extends Conjunction<AP>> {

	/**
	 * The conjunction of the conjuncts of formula, split at its top-level /\.
	 */
	public default C instance(Formula<AP> formula) {
		List<Formula<AP>> conjuncts = new ArrayList<Formula<AP>>();
		List<Formula<AP>> pending = new ArrayList<Formula<AP>>();
		pending.add(formula);
		while (!pending.isEmpty()) {
			Formula<AP> f = pending.remove(pending.size() - 1);
			if (f instanceof And) {
				// Right is pushed before left so left pops first: (a /\ b) /\ c yields a, b, c in
				// that order.
				pending.add(((And<AP>) f).getRight());
				pending.add(((And<AP>) f).getLeft());
			} else {
				conjuncts.add(f);
			}
		}
		return instance(conjuncts);
	}

	public C instance(Collection<Formula<AP>> formulas);
}
