package syvorix.formula.conjunction;

import java.util.Collection;
import java.util.Set;

import syvorix.automaton.Automaton;
import syvorix.formula.Formula;

/**
 * A conjunction split into partitions: the sets of formulas that share atoms, directly or through
 * other formulas.
 */
public interface PartitionedConjunction<AP> extends Conjunction<AP> {
	/**
	 * Each partition is given as its own set of formulas.
	 */
	public Collection<Set<Formula<AP>>> getPartitions();

	/**
	 * One automaton per partition, in the same order as the partitions.
	 */
	public Collection<Automaton> getAutomata();

	public int getNumberOfPartitions();
}
