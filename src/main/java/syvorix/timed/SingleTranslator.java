/*
 * Turns the tableau's initial node set, untimed transitions and timed transitions into a
 * deterministic automaton whose states stand for sets of tableau nodes. A worklist starts from the
 * initial set. Each set taken from it gets accepting and time colors from its nodes, plus one
 * successor per label: the set of every node reachable under that label. Labels are the atoms,
 * OTHER and every UpperBound found on a timed transition. A node set seen before reuses its state,
 * while a new one gets a fresh state and joins the queue.
 */
package syvorix.timed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dk.klafbang.tools.Pair;
import syvorix.automaton.AcceptingFlavor;
import syvorix.automaton.Automaton;
import syvorix.timed.TimeFlavor.UpperBound;

/**
 * Reads the tableau under the rule that exactly one proposition holds at each position, and makes
 * it deterministic by subset construction over the tableau nodes.
 */
public class SingleTranslator<AP> extends Translator<Automaton, AP>
{
	/**
	 * The label of any event outside the formula's atoms.
	 */
	public static final String OTHER = "*";

	@Override
	protected Automaton createAutomaton()
	{
		return new Automaton();
	}

	@Override
	protected Automaton createAutomaton(Set<AP> aps, Set<Node<AP>> init, Set<Node<AP>> states, Map<Node<AP>, List<Pair<Pair<Set<AP>, Set<AP>>, Node<AP>>>> transitions,
			Map<Node<AP>, List<Pair<UpperBound, Node<AP>>>> ttransitions)
	{
		final Automaton automaton = createAutomaton();
		// LinkedHashSet keeps the atoms first, then OTHER, then bounds in the order met, which
		// fixes the order in which transitions are added for every state.
		final Set<Object> labels = new LinkedHashSet<Object>(aps);
		labels.add(OTHER);
		// Timed bounds become labels too, so a wait up to a bound is taken as a labelled
		// transition like an event.
		for (final List<Pair<UpperBound, Node<AP>>> list : ttransitions.values())
			for (final Pair<UpperBound, Node<AP>> pair : list)
				labels.add(pair.getFirst());

		final Map<Set<Node<AP>>, Integer> stateIds = new HashMap<Set<Node<AP>>, Integer>();
		final Deque<Set<Node<AP>>> queue = new ArrayDeque<Set<Node<AP>>>();
		// The initial set takes the automaton's existing initial state rather than a new one.
		stateIds.put(init, automaton.getInit());
		queue.add(init);
		while (!queue.isEmpty())
		{
			final Set<Node<AP>> set = queue.poll();
			final int state = stateIds.get(set);
			for (final Node<AP> n : set)
			{
				// One accepting node is enough to make the whole set accepting.
				if (Translator.isAccepting(n))
					automaton.addColor(state, AcceptingFlavor.INSTANCE, AcceptingFlavor.Accepting.ACCEPTS);
				markTime(automaton, state, n);
			}
			for (final Object label : labels)
			{
				final Set<Node<AP>> targets = new HashSet<Node<AP>>();
				for (final Node<AP> n : set)
				{
					// For a bound label, only timed transitions with an equal bound count, and
					// only into nodes with at most one positive proposition, since a node asking
					// for two could never hold when exactly one proposition is true.
					if (label instanceof UpperBound)
					{
						for (final Pair<UpperBound, Node<AP>> pair : ttransitions.getOrDefault(n, new ArrayList<Pair<UpperBound, Node<AP>>>()))
							if (pair.getFirst().equals(label) && pair.getSecond().positive.size() <= 1)
								targets.add(pair.getSecond());
						continue;
					}
					for (final Pair<Pair<Set<AP>, Set<AP>>, Node<AP>> pair : transitions.getOrDefault(n, new ArrayList<Pair<Pair<Set<AP>, Set<AP>>, Node<AP>>>()))
					{
						final Set<AP> positive = pair.getFirst().getFirst();
						// Under the one-proposition rule, OTHER fires only guards with no positive
						// proposition. An atom fires guards with no positive proposition or
						// exactly that one, unless the guard's second set holds it. E.g. with
						// atoms a and b, positive {a} fires only on a, positive {a, b} on no
						// label, and an empty positive set with second set {b} on a and OTHER but
						// not on b.
						if (label == OTHER ? positive.isEmpty()
								: (positive.isEmpty() || positive.size() == 1 && positive.contains(label)) && !pair.getFirst().getSecond().contains(label))
							targets.add(pair.getSecond());
					}
				}
				// No node can move on this label, so the transition goes to -1 rather than to a
				// state for the empty set.
				if (targets.isEmpty())
				{
					automaton.addTransition(state, -1, label);
					continue;
				}
				// Lookup is by set equality, so a node set reached again over another label or
				// from another state reuses its state.
				Integer target = stateIds.get(targets);
				if (target == null)
				{
					target = automaton.createState();
					stateIds.put(targets, target);
					queue.add(targets);
				}
				automaton.addTransition(state, target, label);
			}
		}
		return automaton;
	}
}
