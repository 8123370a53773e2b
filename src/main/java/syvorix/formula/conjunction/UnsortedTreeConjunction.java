/*
 * Keeps a conjunction of formulas as the leaves of a binary tree and hands out the automaton of
 * the whole conjunction. Internal nodes have a null formula and two children. Each node lazily
 * caches an automaton: a leaf's is the translation of its formula, and an internal node's is the
 * minimised product of its children's. add and remove splice nodes in place and then clear caches
 * from the changed point up to the root, so getAutomaton recomputes only that path. balance
 * rebuilds the internal nodes over the existing leaves, and the statistics methods measure
 * whichever automata are cached at the time.
 */
package syvorix.formula.conjunction;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dk.klafbang.tools.Pair;
import syvorix.LTL2Automaton;
import syvorix.automaton.Automaton;
import syvorix.automaton.CompleteAutomaton;
import syvorix.automaton.Flavor;
import syvorix.formula.Formula;
import syvorix.timed.SingleTranslator;

/**
 * A binary tree with a formula at each leaf; each node caches the product automaton of its
 * subtree, and a change drops only the caches on its path to the root.
 */
public class UnsortedTreeConjunction<AP> implements Conjunction<AP> {

	/**
	 * Leaves and internal nodes share this type and are told apart only by formula being non-null,
	 * so a leaf's formula must not be null; parent is null only at the root.
	 */
	private static class Node<AP> {
		Node<AP> parent;
		Node<AP> left;
		Node<AP> right;
		Formula<AP> formula;
		/**
		 * Null until first requested, and null again after drop clears it.
		 */
		Automaton automaton;

		Node(Formula<AP> formula) {
			this.formula = formula;
		}

		/**
		 * Points both children's parent links at the new node, overwriting whatever parents they
		 * had.
		 */
		Node(Node<AP> left, Node<AP> right) {
			this.left = left;
			this.right = right;
			left.parent = this;
			right.parent = this;
		}
	}

	/**
	 * Null when the conjunction is empty.
	 */
	private Node<AP> root;

	public UnsortedTreeConjunction(Collection<Formula<AP>> formulas) {
		List<Node<AP>> leaves = new ArrayList<Node<AP>>();
		for (Formula<AP> formula : formulas)
			leaves.add(new Node<AP>(formula));
		root = build(leaves);
	}

	/**
	 * Splits the list at half its size, rounded down, and recurses, so sibling subtrees differ in
	 * leaf count by at most one: five leaves split into two and three, and the three into one and
	 * two. New internal nodes start with no cached automaton, and an empty list gives null.
	 */
	private Node<AP> build(List<Node<AP>> leaves) {
		if (leaves.isEmpty())
			return null;
		if (leaves.size() == 1) {
			// A leaf reused by balance may still point at an old parent, and drop follows parent
			// links upward, so the new root's link is cleared here.
			leaves.get(0).parent = null;
			return leaves.get(0);
		}
		int half = leaves.size() / 2;
		return new Node<AP>(build(leaves.subList(0, half)), build(leaves.subList(half, leaves.size())));
	}

	/**
	 * Puts node where old was, under parent or as the root; old's own links are left as they are.
	 */
	private void replace(Node<AP> parent, Node<AP> old, Node<AP> node) {
		node.parent = parent;
		if (parent == null)
			root = node;
		else if (parent.left == old)
			parent.left = node;
		else
			parent.right = node;
	}

	/**
	 * Clears the cached automaton of node and of every ancestor; a null node clears nothing.
	 */
	private void drop(Node<AP> node) {
		for (; node != null; node = node.parent)
			node.automaton = null;
	}

	/**
	 * Puts the new leaf beside the shallowest leaf.
	 */
	@Override
	public void add(Formula<AP> formula) {
		Node<AP> leaf = new Node<AP>(formula);
		if (root == null) {
			root = leaf;
			return;
		}
		// A breadth-first walk stops at the first leaf it meets, which is a leaf of least depth:
		// with root (A, (B, C)) it stops at A.
		Deque<Node<AP>> queue = new ArrayDeque<Node<AP>>();
		Node<AP> shallowest = root;
		while (shallowest.formula == null) {
			queue.add(shallowest.left);
			queue.add(shallowest.right);
			shallowest = queue.poll();
		}
		// Read before the new node is built, because its constructor overwrites shallowest.parent.
		Node<AP> parent = shallowest.parent;
		// The found leaf and the new one become the two children of a fresh internal node, which
		// has no cached automaton yet.
		replace(parent, shallowest, new Node<AP>(shallowest, leaf));
		drop(parent);
	}

	/**
	 * Takes the leaf out; its sibling takes the parent's place.
	 */
	@Override
	public void remove(Formula<AP> formula) {
		// Scans in breadth-first order and removes only the first leaf whose formula equals the
		// argument; if none matches, nothing changes.
		for (Node<AP> leaf : nodes()) {
			if (leaf.formula == null || !leaf.formula.equals(formula))
				continue;
			Node<AP> parent = leaf.parent;
			if (parent == null) {
				root = null;
				return;
			}
			// Removing A from (A, (B, C)) lifts (B, C) into the root position, and the old
			// internal node is discarded along with its cache.
			Node<AP> sibling = parent.left == leaf ? parent.right : parent.left;
			replace(parent.parent, parent, sibling);
			// After replace, sibling.parent is the removed node's parent, so caches are cleared
			// from there up; at the root this is null and nothing is cleared.
			drop(sibling.parent);
			return;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Automaton getAutomaton() {
		// An empty conjunction yields the automaton of true, translated afresh on each call and
		// not cached.
		if (root == null)
			return LTL2Automaton.INSTANCE.translate((Formula<AP>) Formula.TRUE);
		return automaton(root);
	}

	/**
	 * Recurses down only as far as nodes with a cached automaton, so after one change only the
	 * cleared path is recomputed; recursion depth equals tree depth.
	 */
	private Automaton automaton(Node<AP> node) {
		if (node.automaton == null)
			node.automaton = node.formula != null ? LTL2Automaton.INSTANCE.translate(node.formula) : product(automaton(node.left), automaton(node.right));
		return node.automaton;
	}

	/**
	 * Rebuilds a balanced tree over the same leaves, which keep their automata.
	 */
	@Override
	public void balance() {
		// The old internal nodes and their cached products are discarded; only the leaves'
		// translations survive.
		List<Node<AP>> leaves = new ArrayList<Node<AP>>();
		for (Node<AP> node : nodes())
			if (node.formula != null)
				leaves.add(node);
		root = build(leaves);
	}

	@Override
	public Iterator<Formula<AP>> iterator() {
		// Collects into a new list, so a later add or remove does not change what an existing
		// iterator returns.
		List<Formula<AP>> formulas = new ArrayList<Formula<AP>>();
		for (Node<AP> node : nodes())
			if (node.formula != null)
				formulas.add(node.formula);
		return formulas.iterator();
	}

	/**
	 * Breadth-first list of all nodes, root first; the list grows while the index walks it, with
	 * each internal node appending its two children.
	 */
	private List<Node<AP>> nodes() {
		List<Node<AP>> nodes = new ArrayList<Node<AP>>();
		if (root != null)
			nodes.add(root);
		for (int i = 0; i < nodes.size(); i++)
			if (nodes.get(i).formula == null) {
				nodes.add(nodes.get(i).left);
				nodes.add(nodes.get(i).right);
			}
		return nodes;
	}

	/**
	 * Only nodes with a cached automaton count, so every statistic is zero before the first
	 * getAutomaton and shrinks after a change clears caches.
	 */
	private List<Automaton> cached(boolean withRoot) {
		List<Automaton> automata = new ArrayList<Automaton>();
		for (Node<AP> node : nodes())
			if (node.automaton != null && (withRoot || node != root))
				automata.add(node.automaton);
		return automata;
	}

	/**
	 * Counts transitions whose target is not negative, over states numbered below lastState();
	 * transitions to -1, which product uses for a missing move, are not counted.
	 */
	static int events(Automaton automaton) {
		int events = 0;
		for (int state = 0; state < automaton.lastState(); state++)
			for (int target : automaton.successors(state).values())
				if (target >= 0)
					events++;
		return events;
	}

	public int getTotalStates() {
		int total = 0;
		for (Automaton automaton : cached(true))
			total += automaton.lastState();
		return total;
	}

	public int getTotalEvents() {
		int total = 0;
		for (Automaton automaton : cached(true))
			total += events(automaton);
		return total;
	}

	public int getMaxStates() {
		return maxStates(cached(true));
	}

	public int getMaxEvents() {
		return maxEvents(cached(true));
	}

	/**
	 * Like getMaxStates but leaves out the root's automaton, the one for the whole conjunction.
	 */
	public int getMaxStatesSansRoot() {
		return maxStates(cached(false));
	}

	public int getMaxEventsSansRoot() {
		return maxEvents(cached(false));
	}

	private static int maxStates(List<Automaton> automata) {
		int max = 0;
		for (Automaton automaton : automata)
			max = Math.max(max, automaton.lastState());
		return max;
	}

	private static int maxEvents(List<Automaton> automata) {
		int max = 0;
		for (Automaton automaton : automata)
			max = Math.max(max, events(automaton));
		return max;
	}

	public int getNumberCachedAutomata() {
		return cached(true).size();
	}

	/**
	 * The minimised product: pairs of states move together on every label of either automaton, an
	 * automaton that lacks the label moving on the outside label; colours combine through the
	 * flavors' intersection.
	 */
	static Automaton product(Automaton first, Automaton second) {
		Set<Object> firstLabels = first.labels();
		Set<Object> secondLabels = second.labels();
		Set<Object> labels = new LinkedHashSet<Object>(firstLabels);
		labels.addAll(secondLabels);
		Set<Flavor<?>> flavors = new LinkedHashSet<Flavor<?>>(first.listFlavors());
		flavors.addAll(second.listFlavors());
		CompleteAutomaton result = new CompleteAutomaton();
		// Maps each reachable pair of states to its state in the result; the initial pair takes
		// the result's own initial state.
		Map<Pair<Integer, Integer>, Integer> states = new HashMap<Pair<Integer, Integer>, Integer>();
		Deque<Pair<Integer, Integer>> queue = new ArrayDeque<Pair<Integer, Integer>>();
		Pair<Integer, Integer> init = Pair.createPair(first.getInit(), second.getInit());
		states.put(init, result.getInit());
		queue.add(init);
		// Breadth-first over pairs reachable from the initial pair; a pair is queued only when it
		// first gets a result state, so each pair is expanded once.
		while (!queue.isEmpty()) {
			Pair<Integer, Integer> pair = queue.poll();
			int state = states.get(pair);
			for (Flavor<?> flavor : flavors) {
				// A null intersection adds no colour of that flavor to the state.
				Object[] colors = flavor.intersection(first.listColors(pair.getFirst(), flavor).toArray(), second.listColors(pair.getSecond(), flavor).toArray());
				if (colors != null)
					for (Object color : colors)
						result.addColor(state, flavor, color);
			}
			for (Object label : labels) {
				// Each side moves on the label if it has that label and on SingleTranslator.OTHER
				// otherwise, and a missing successor reads as -1. For example, if only the first
				// automaton knows label a, the second moves on OTHER for a.
				int p = first.successors(pair.getFirst()).getOrDefault(firstLabels.contains(label) ? label : SingleTranslator.OTHER, -1);
				int q = second.successors(pair.getSecond()).getOrDefault(secondLabels.contains(label) ? label : SingleTranslator.OTHER, -1);
				// If either side cannot move, the result gets a transition to -1 on that label and
				// no pair is created.
				if (p < 0 || q < 0) {
					result.addTransition(state, -1, label);
					continue;
				}
				Pair<Integer, Integer> target = Pair.createPair(p, q);
				Integer id = states.get(target);
				if (id == null) {
					id = result.createState();
					states.put(target, id);
					queue.add(target);
				}
				result.addTransition(state, id, label);
			}
		}
		// The minimised automaton is what callers get, so a cached product is always the minimised
		// one.
		return result.minimize();
	}
}
