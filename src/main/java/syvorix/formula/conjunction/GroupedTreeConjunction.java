/*
 * Splits a conjunction into partitions of formulas linked through shared atoms, each kept as a
 * conjunction made by the given factory. Atom sets come from APCollector. group finds connected
 * groups, add merges the partitions a new formula touches, and remove regroups what is left of a
 * partition, splitting it when needed. getAutomaton multiplies the partitions' automata, and the
 * statistics sum or take the maximum over partitions.
 */
package syvorix.formula.conjunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToIntFunction;

import syvorix.automaton.Automaton;
import syvorix.formula.Formula;
import syvorix.timed.APCollector;

/**
 * Keeps one conjunction per partition, the formulas that share atoms; add and remove go to the
 * formula's partition, merging or splitting partitions as the shared atoms require.
 */
public class GroupedTreeConjunction<AP> extends UnsortedTreeConjunction<AP> implements PartitionedConjunction<AP> {
	/**
	 * Makes every partition, both at construction and whenever add or remove replaces partitions.
	 */
	private final ConjunctionFactory<AP, ? extends UnsortedTreeConjunction<AP>> factory;
	private final List<UnsortedTreeConjunction<AP>> partitions = new ArrayList<UnsortedTreeConjunction<AP>>();

	public static <AP> ConjunctionFactory<AP, GroupedTreeConjunction<AP>> getFactory(final ConjunctionFactory<AP, ? extends UnsortedTreeConjunction<AP>> factory) {
		return new ConjunctionFactory<AP, GroupedTreeConjunction<AP>>() {
			@Override
			public GroupedTreeConjunction<AP> instance(Collection<Formula<AP>> formulas) {
				return new GroupedTreeConjunction<AP>(factory, formulas);
			}
		};
	}

	public GroupedTreeConjunction(ConjunctionFactory<AP, ? extends UnsortedTreeConjunction<AP>> factory, Collection<Formula<AP>> formulas) {
		// The inherited conjunction stays empty, and its automaton is used only when there are no
		// partitions.
		super(Collections.<Formula<AP>>emptyList());
		this.factory = factory;
		for (List<Formula<AP>> group : group(formulas))
			partitions.add(factory.instance(group));
	}

	private static <AP> Set<AP> atoms(Iterable<Formula<AP>> formulas) {
		Set<AP> atoms = new HashSet<AP>();
		for (Formula<AP> formula : formulas)
			atoms.addAll(APCollector.apply(formula));
		return atoms;
	}

	/**
	 * The groups of formulas connected by shared atoms.
	 */
	private static <AP> List<List<Formula<AP>>> group(Iterable<Formula<AP>> formulas) {
		List<List<Formula<AP>>> groups = new ArrayList<List<Formula<AP>>>();
		List<Set<AP>> atoms = new ArrayList<Set<AP>>();
		for (Formula<AP> formula : formulas) {
			List<Formula<AP>> group = new ArrayList<Formula<AP>>();
			group.add(formula);
			Set<AP> groupAtoms = APCollector.apply(formula);
			// Walking backwards keeps unchecked indices valid as remove(i) shifts later entries.
			// Example: atoms {a}, then {b}, then {a, b} first give groups [f1] and [f2]; the third
			// formula absorbs both, ending as one group [f3, f2, f1].
			for (int i = groups.size() - 1; i >= 0; i--)
				if (!Collections.disjoint(atoms.get(i), groupAtoms)) {
					group.addAll(groups.remove(i));
					groupAtoms.addAll(atoms.remove(i));
				}
			groups.add(group);
			atoms.add(groupAtoms);
		}
		return groups;
	}

	@Override
	public void add(Formula<AP> formula) {
		Set<AP> formulaAtoms = APCollector.apply(formula);
		List<UnsortedTreeConjunction<AP>> touched = new ArrayList<UnsortedTreeConjunction<AP>>();
		for (UnsortedTreeConjunction<AP> partition : partitions)
			if (!Collections.disjoint(atoms(partition), formulaAtoms))
				touched.add(partition);
		// One touched partition takes the formula itself. With none, the code below makes a new
		// partition of just the formula, and with several it merges them.
		if (touched.size() == 1) {
			touched.get(0).add(formula);
			return;
		}
		List<Formula<AP>> merged = new ArrayList<Formula<AP>>();
		for (UnsortedTreeConjunction<AP> partition : touched)
			for (Formula<AP> f : partition)
				merged.add(f);
		merged.add(formula);
		partitions.removeAll(touched);
		// A new partition goes to the end of the list, changing the order of products and
		// iteration.
		partitions.add(factory.instance(merged));
	}

	@Override
	public void remove(Formula<AP> formula) {
		for (UnsortedTreeConjunction<AP> partition : partitions) {
			List<Formula<AP>> rest = new ArrayList<Formula<AP>>();
			boolean found = false;
			// Every formula equal to the argument is left out of rest, not only the first.
			for (Formula<AP> f : partition)
				if (f.equals(formula))
					found = true;
				else
					rest.add(f);
			// Only the first partition holding the formula changes, and an absent formula changes
			// nothing.
			if (!found)
				continue;
			List<List<Formula<AP>>> groups = group(rest);
			// If the rest is still one group, the formula is removed through the partition's own
			// remove. If the rest is empty, group returns nothing, so the partition is dropped
			// without replacement.
			if (groups.size() == 1) {
				partition.remove(formula);
				return;
			}
			partitions.remove(partition);
			for (List<Formula<AP>> group : groups)
				partitions.add(factory.instance(group));
			return;
		}
	}

	@Override
	public Automaton getAutomaton() {
		Automaton automaton = null;
		for (UnsortedTreeConjunction<AP> partition : partitions)
			automaton = automaton == null ? partition.getAutomaton() : product(automaton, partition.getAutomaton());
		return automaton == null ? super.getAutomaton() : automaton;
	}

	@Override
	public void balance() {
		for (UnsortedTreeConjunction<AP> partition : partitions)
			partition.balance();
	}

	@Override
	public Iterator<Formula<AP>> iterator() {
		// A snapshot: later adds and removes do not show in an iterator already returned.
		List<Formula<AP>> formulas = new ArrayList<Formula<AP>>();
		for (UnsortedTreeConjunction<AP> partition : partitions)
			for (Formula<AP> f : partition)
				formulas.add(f);
		return formulas.iterator();
	}

	@Override
	public Collection<Set<Formula<AP>>> getPartitions() {
		List<Set<Formula<AP>>> result = new ArrayList<Set<Formula<AP>>>();
		for (UnsortedTreeConjunction<AP> partition : partitions) {
			// A set, so equal formulas within a partition appear once.
			Set<Formula<AP>> set = new LinkedHashSet<Formula<AP>>();
			for (Formula<AP> f : partition)
				set.add(f);
			result.add(set);
		}
		return result;
	}

	@Override
	public Collection<Automaton> getAutomata() {
		List<Automaton> automata = new ArrayList<Automaton>();
		for (UnsortedTreeConjunction<AP> partition : partitions)
			automata.add(partition.getAutomaton());
		return automata;
	}

	@Override
	public int getNumberOfPartitions() {
		return partitions.size();
	}

	private int sum(ToIntFunction<UnsortedTreeConjunction<AP>> statistic) {
		int total = 0;
		for (UnsortedTreeConjunction<AP> partition : partitions)
			total += statistic.applyAsInt(partition);
		return total;
	}

	private int max(ToIntFunction<UnsortedTreeConjunction<AP>> statistic) {
		// Starting from 0, no partitions give 0 here, as in sum.
		int max = 0;
		for (UnsortedTreeConjunction<AP> partition : partitions)
			max = Math.max(max, statistic.applyAsInt(partition));
		return max;
	}

	@Override
	public int getTotalStates() {
		return sum(UnsortedTreeConjunction::getTotalStates);
	}

	@Override
	public int getTotalEvents() {
		return sum(UnsortedTreeConjunction::getTotalEvents);
	}

	@Override
	public int getMaxStates() {
		return max(UnsortedTreeConjunction::getMaxStates);
	}

	@Override
	public int getMaxEvents() {
		return max(UnsortedTreeConjunction::getMaxEvents);
	}

	@Override
	public int getMaxStatesSansRoot() {
		return max(UnsortedTreeConjunction::getMaxStatesSansRoot);
	}

	@Override
	public int getMaxEventsSansRoot() {
		return max(UnsortedTreeConjunction::getMaxEventsSansRoot);
	}

	@Override
	public int getNumberCachedAutomata() {
		return sum(UnsortedTreeConjunction::getNumberCachedAutomata);
	}
}
