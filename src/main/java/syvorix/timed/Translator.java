/*
 * Translates a timed temporal formula into an automaton by tableau expansion. buildGraph seeds one
 * Node with the formula as a next-step obligation. expand then splits nodes on each pending
 * formula until none remain, storing each fully expanded node once in a shared map keyed by Node
 * equality. buildGraph turns the nodes' incoming and tincoming links into untimed and timed
 * transitions. Subclasses supply only the empty automaton through createAutomaton(); the
 * overloaded createAutomaton numbers states, colours them and adds the edges. Time-bounded
 * subformulas live in sorted TimedObligation sets whose bounds are decremented as timed successors
 * are generated.
 */
package syvorix.timed;

import dk.klafbang.tools.Pair;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import syvorix.automaton.AcceptingFlavor;
import syvorix.automaton.Automaton;
import syvorix.automaton.CompleteAutomaton;
import syvorix.automaton.DOTVisualizer;
import syvorix.cup_parser.CupParser;
import syvorix.formula.And;
import syvorix.formula.Atomic;
import syvorix.formula.Formula;
import syvorix.formula.Or;
import syvorix.formula.Releases;
import syvorix.formula.Until;
import syvorix.formula.timed.TimeConstraint;
import syvorix.formula.timed.TimedNext;
import syvorix.formula.timed.TimedReleases;
import syvorix.formula.timed.TimedUntil;
import syvorix.formula.timed.TimedWeakNext;
import syvorix.formula.timed.visitor.NNFVisitor;
import syvorix.formula.timed.visitor.SimplifyVisitor;
import syvorix.formula.timed.visitor.TimedTraverser;
import syvorix.timed.TimeFlavor.UpperBound;

/**
 * A is the automaton type built and AP the atomic proposition type; all expansion logic is shared,
 * so a concrete translator only supplies the empty automaton.
 */
public abstract class Translator<A extends Automaton, AP>
{

	/**
	 * Tableau node. n holds formulas still to process and o those already processed. x and y are
	 * strong and weak next-step obligations, and tf, tg, tx and ty are their timed counterparts
	 * held as sorted obligations. positive and negative collect the literals that label
	 * transitions into the node.
	 */
	static class Node<AP> implements Cloneable
	{
		/**
		 * Turned into the RESET time colour by markTime.
		 */
		boolean resetTime = false;
		/**
		 * -1 means no timed obligation is pending; otherwise expand sets it to the bound of the
		 * smallest head among the four timed sets, and it is the delay of the node's timed
		 * successor.
		 */
		int timeLimit = -1;
		Set<Formula<AP>> n;
		Set<Formula<AP>> o;
		Set<Formula<AP>> x;
		Set<Formula<AP>> y;
		SortedSet<TimedObligation<AP>> tf;
		SortedSet<TimedObligation<AP>> tg;
		SortedSet<TimedObligation<AP>> tx;
		SortedSet<TimedObligation<AP>> ty;
		Set<AP> positive;
		Set<AP> negative;
		/**
		 * Predecessors reached by an ordinary step; tincoming holds predecessors reached by
		 * letting their timeLimit elapse.
		 */
		Set<Node<AP>> incoming;
		Set<Node<AP>> tincoming;

		public Node()
		{
			this.n = new HashSet<Formula<AP>>();
			this.o = new HashSet<Formula<AP>>();
			this.x = new HashSet<Formula<AP>>();
			this.y = new HashSet<Formula<AP>>();
			this.tf = new TreeSet<Translator.TimedObligation<AP>>();
			this.tg = new TreeSet<Translator.TimedObligation<AP>>();
			this.tx = new TreeSet<Translator.TimedObligation<AP>>();
			this.ty = new TreeSet<Translator.TimedObligation<AP>>();
			this.positive = new HashSet<AP>();
			this.negative = new HashSet<AP>();
			this.incoming = new HashSet<Node<AP>>();
			this.tincoming = new HashSet<Node<AP>>();
		}

		/**
		 * Ignores n, positive, negative and both incoming sets, so fully expanded nodes that
		 * differ only in literals or predecessors are merged by the nodes map in expand.
		 */
		@Override
		public boolean equals(Object other)
		{
			if (other == null || !(other instanceof Node))
				return false;
			@SuppressWarnings("unchecked")
			final Node<AP> n = (Node<AP>) other;
			if (this.timeLimit != n.timeLimit)
				return false;
			if (this.resetTime != n.resetTime)
				return false;
			if (!this.o.equals(n.o))
				return false;
			if (!this.x.equals(n.x))
				return false;
			if (!this.y.equals(n.y))
				return false;
			if (!this.tx.equals(n.tx))
				return false;
			if (!this.ty.equals(n.ty))
				return false;
			if (!this.tf.equals(n.tf))
				return false;
			if (!this.tg.equals(n.tg))
				return false;
			return true;
		}

		/**
		 * Uses exactly the fields equals compares; because nodes are HashMap keys, those fields
		 * must not change after a node is stored.
		 */
		@Override
		public int hashCode()
		{
			return this.timeLimit * 11 + (this.resetTime ? 13 : 17) + this.x.hashCode() * 37 + this.y.hashCode() * 31 + this.tx.hashCode() * 47
					+ this.ty.hashCode() * 49 + this.tf.hashCode() * 53 + this.tg.hashCode() * 57 + this.o.hashCode() * 41;
		}

		/**
		 * Every set is copied so a branch can add formulas without touching its sibling; the
		 * formulas and neighbour nodes inside are shared.
		 */
		@Override
		public Node<AP> clone()
		{
			try
			{
				@SuppressWarnings("unchecked")
				final Node<AP> clone = (Node<AP>) super.clone();
				clone.n = new HashSet<Formula<AP>>(this.n);
				clone.o = new HashSet<Formula<AP>>(this.o);
				clone.x = new HashSet<Formula<AP>>(this.x);
				clone.y = new HashSet<Formula<AP>>(this.y);
				clone.tx = new TreeSet<TimedObligation<AP>>(this.tx);
				clone.ty = new TreeSet<TimedObligation<AP>>(this.ty);
				clone.tf = new TreeSet<TimedObligation<AP>>(this.tf);
				clone.tg = new TreeSet<TimedObligation<AP>>(this.tg);
				clone.positive = new HashSet<AP>(this.positive);
				clone.negative = new HashSet<AP>(this.negative);
				clone.incoming = new HashSet<Node<AP>>(this.incoming);
				clone.tincoming = new HashSet<Node<AP>>(this.tincoming);
				return clone;
			}
			catch (final CloneNotSupportedException e)
			{
				// Unreachable while Node implements Cloneable.
				assert (false);
			}
			return null;
		}

		@Override
		public String toString()
		{
			final StringBuilder sb = new StringBuilder("Node: ");
			sb.append(this.hashCode());
			sb.append("\n - obligations = ");
			sb.append(this.positive);
			sb.append(" - ");
			sb.append(this.negative);
			sb.append("\n - timeLimit = ");
			sb.append(this.timeLimit);
			sb.append("\n - n = ");
			sb.append(this.n);
			sb.append("\n - o = ");
			sb.append(this.o);
			sb.append(" - ");
			sb.append(this.positive);
			sb.append(" - ");
			sb.append(this.negative);
			sb.append("\n - x = ");
			sb.append(this.x);
			sb.append("\n - y = ");
			sb.append(this.y);
			sb.append("\n - tx = ");
			sb.append(this.tx);
			sb.append("\n - ty = ");
			sb.append(this.ty);
			sb.append("\n - tf = ");
			sb.append(this.tf);
			sb.append("\n - tg = ");
			sb.append(this.tg);
			// Predecessors are printed by hash code only, since printing them in full would
			// recurse through their own predecessors.
			sb.append("\n - i = [");
			{
				boolean first = true;
				for (final Node<AP> n : this.incoming)
				{
					if (!first)
						sb.append(", ");
					first = false;
					sb.append(n.hashCode());
				}
			}
			sb.append("]\n - ti = [");
			{
				boolean first = true;
				for (final Node<AP> n : this.tincoming)
				{
					if (!first)
						sb.append(", ");
					first = false;
					sb.append(n.hashCode());
				}
			}
			sb.append("]\n - a = ");
			sb.append(isAccepting(this));
			return sb.toString();
		}
	}

	/**
	 * Pairs an UpperBound with the formula it constrains; nodes keep these in TreeSets, so
	 * compareTo decides both iteration order and duplicate detection.
	 */
	static class TimedObligation<AP> implements Comparable<TimedObligation<AP>>
	{
		private final UpperBound bound;
		private final Formula<AP> formula;

		public TimedObligation(final UpperBound bound, final Formula<AP> formula)
		{
			this.bound = bound;
			this.formula = formula;
		}

		public UpperBound getBound()
		{
			return this.bound;
		}

		public Formula<AP> getFormula()
		{
			return this.formula;
		}

		/**
		 * Returns a new obligation with the reduced bound and leaves the receiver unchanged, so
		 * expand can decrement copies into a successor's sets.
		 */
		public TimedObligation<AP> decrement(final int amount)
		{
			return new TimedObligation<AP>(this.bound.decrement(amount), this.formula);
		}

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = prime * result + (this.bound == null ? 0 : this.bound.hashCode());
			result = prime * result + (this.formula == null ? 0 : this.formula.hashCode());
			return result;
		}

		@Override
		public boolean equals(final Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (!(obj instanceof TimedObligation))
				return false;
			final TimedObligation<AP> other = (TimedObligation<AP>) obj;
			if (this.bound == null)
			{
				if (other.bound != null)
					return false;
			}
			else if (!this.bound.equals(other.bound))
				return false;
			if (this.formula == null)
			{
				if (other.formula != null)
					return false;
			}
			else if (!this.formula.equals(other.formula))
				return false;
			return true;
		}

		/**
		 * Orders by bound first; expand and transferNext read the first element of each set as the
		 * obligation due soonest.
		 */
		@Override
		public int compareTo(final TimedObligation<AP> o)
		{
			// A null argument sorts after any obligation.
			if (o == null)
				return -1;
			if (this.bound == null)
				return o.bound == null ? 0 : -1;
			int result = this.bound.compareTo(o.bound);
			if (result == 0)
			{
				if (this.formula == null)
					return o.formula == null ? 0 : -1;
				if (o.formula == null)
					return 1;
				// Orders by hash code once bounds tie; TreeSet membership in Node depends on this
				// order staying consistent.
				result = Integer.compare(this.formula.hashCode(), o.formula.hashCode());
				// Unequal formulas with equal hashes fall back to their text, so a TreeSet, which
				// treats a result of 0 as a duplicate, keeps both.
				if (result == 0 && !this.formula.equals(o.formula))
					return this.formula.toString().compareTo(o.formula.toString());
			}
			return result;
		}

		@Override
		public String toString()
		{
			return new StringBuilder("(").append(this.bound).append(" - ").append(this.formula).append(")").toString();
		}

	}

	/**
	 * The seed has the formula only in x and an empty n, so expand stores it directly, and with no
	 * predecessors it becomes an initial node. Each incoming link becomes an edge labelled with
	 * the target's literals.
	 */
	public A buildGraph(final Formula<AP> f)
	{
		final Set<AP> aps = APCollector.apply(f);

		final Node<AP> init = new Node<AP>();
		init.x.add(f);
		final HashMap<Node<AP>, Node<AP>> nodes = new HashMap<Node<AP>, Node<AP>>();
		expand(aps, nodes, init);

		final Map<Node<AP>, List<Pair<Pair<Set<AP>, Set<AP>>, Node<AP>>>> transitions = new HashMap<Node<AP>, List<Pair<Pair<Set<AP>, Set<AP>>, Node<AP>>>>();
		final Map<Node<AP>, List<Pair<UpperBound, Node<AP>>>> ttransitions = new HashMap<Node<AP>, List<Pair<UpperBound, Node<AP>>>>();
		final Set<Node<AP>> initNodes = new HashSet<Node<AP>>();
		for (final Node<AP> n : nodes.keySet())
		{
			final Pair<Set<AP>, Set<AP>> label = Pair.createPair(n.positive, n.negative);
			for (final Node<AP> nn : n.incoming)
			{
				List<Pair<Pair<Set<AP>, Set<AP>>, Node<AP>>> list = transitions.get(nn);
				if (list == null)
				{
					list = new ArrayList<Pair<Pair<Set<AP>, Set<AP>>, Node<AP>>>();
					transitions.put(nn, list);
				}
				list.add(Pair.createPair(label, n));
			}
			for (final Node<AP> nn : n.tincoming)
			{
				// Only a predecessor with a time limit yields a timed edge, and its bound is that
				// limit.
				if (nn.timeLimit >= 0)
				{
					List<Pair<UpperBound, Node<AP>>> list = ttransitions.get(nn);
					if (list == null)
					{
						list = new ArrayList<Pair<UpperBound, Node<AP>>>();
						ttransitions.put(nn, list);
					}
					list.add(Pair.createPair(new UpperBound(nn.timeLimit, false), n));
				}
			}
			if (n.incoming.isEmpty() && n.tincoming.isEmpty())
			{
				initNodes.add(n);
			}
		}

		return createAutomaton(aps, initNodes, nodes.keySet(), transitions, ttransitions);
	}

	protected abstract A createAutomaton();

	/**
	 * Ordinary edges come from each node's incoming set, timed ones from ttransitions with a tau
	 * label.
	 */
	protected A createAutomaton(Set<AP> aps, Set<Node<AP>> init, Set<Node<AP>> states, Map<Node<AP>, List<Pair<Pair<Set<AP>, Set<AP>>, Node<AP>>>> transitions,
			Map<Node<AP>, List<Pair<UpperBound, Node<AP>>>> ttransitions)
	{
		final A automaton = createAutomaton();

		Map<Node<AP>, Integer> stateIds = new HashMap<Node<AP>, Integer>();
		// The first initial node takes id 0 without calling createState; any further initial nodes
		// get fresh ids in the loop.
		if (!init.isEmpty())
			stateIds.put(init.iterator().next(), 0);
		int transitionCount = 0;
		for (final Node<AP> n : states)
		{
			final int state;
			if (!stateIds.containsKey(n))
			{
				state = automaton.createState();
				stateIds.put(n, state);
				System.out.println("s" + stateIds.get(n) + ": " + n);
			}
			else
				state = stateIds.get(n);

			// Accepting nodes get the ACCEPTS colour; markTime then adds any time colours.
			if (Translator.isAccepting(n))
				automaton.addColor(state, AcceptingFlavor.INSTANCE, AcceptingFlavor.Accepting.ACCEPTS);

			markTime(automaton, state, n);
		}

		for (final Node<AP> n : states)
		{
			for (final Node<AP> nn : n.incoming)
			{
				// The running counter keeps edge labels distinct even when two edges carry the
				// same literals.
				automaton.addTransition(stateIds.get(nn), stateIds.get(n), "" + (transitionCount++) + " - " + n.positive + " - " + n.negative);
			}

			if (ttransitions.containsKey(n))
			{
				for (final Pair<UpperBound, Node<AP>> pair : ttransitions.get(n))
				{
					automaton.addTransition(stateIds.get(n), stateIds.get(pair.getSecond()), "" + (transitionCount++) + ":" + "tau");
				}
			}
		}

		return automaton;
	}

	protected void markTime(Automaton a, int target, Node<AP> n)
	{
		markTime(a, target, n.timeLimit, n.resetTime);
	}

	protected void markTime(Automaton a, int target, int timeLimit, boolean resetTime)
	{
		// A time limit of -1 adds no bound colour.
		if (timeLimit >= 0)
			a.addColor(target, TimeFlavor.INSTANCE, new TimeFlavor.UpperBound(timeLimit, false));

		if (resetTime)
			a.addColor(target, TimeFlavor.INSTANCE, TimeFlavor.RESET);
	}

	/**
	 * A node is accepting only if no formula in x, tx, tg or tf makes MustSatisfy return true; the
	 * weak sets y and ty are not examined.
	 */
	protected static <AP> boolean isAccepting(Node<AP> n)
	{
		for (final Formula<AP> formula : n.x)
		{
			if (formula.traverse(MustSatisfy.INSTANCE).booleanValue())
				return false;
		}
		for (final TimedObligation<AP> txObligation : n.tx)
		{
			if (txObligation.getFormula().traverse(MustSatisfy.INSTANCE).booleanValue())
				return false;
		}
		for (final TimedObligation<AP> tgObligation : n.tg)
		{
			if (tgObligation.getFormula().traverse(MustSatisfy.INSTANCE).booleanValue())
				return false;
		}
		for (final TimedObligation<AP> tfObligation : n.tf)
		{
			if (tfObligation.getFormula().traverse(MustSatisfy.INSTANCE).booleanValue())
				return false;
		}
		return true;
	}

	@SuppressWarnings("unused")
	public static void main(final String[] args) throws Exception
	{
		System.out.print("Please enter a formula: ");
		final String formula = new BufferedReader(new InputStreamReader(System.in)).readLine();
		final Formula<String> f = CupParser.parse(formula);
		final Formula<String> g = SimplifyVisitor.apply(f);
		final Formula<String> h = NNFVisitor.apply(g);
		System.out.println("Interpreting formula as: " + h);

		// The anonymous subclass only supplies a plain Automaton.
		final Automaton automaton = new Translator<Automaton, String>()
		{
			@Override
			protected Automaton createAutomaton()
			{
				return new Automaton();
			}
		}.buildGraph(h);
		System.out.println(automaton);
		FileOutputStream outputStream = new FileOutputStream("/Users/user/automaton_basic.dot");
		DOTVisualizer.visualize(automaton, formula, outputStream);
		outputStream.close();

		final CompleteAutomaton cautomaton = new SingleTranslator<String>().buildGraph(h).complete();
		System.out.println(cautomaton);
		outputStream = new FileOutputStream("/Users/user/automaton_single.dot");
		DOTVisualizer.visualize(cautomaton, formula, outputStream);
		outputStream.close();

		final Automaton mautomaton = cautomaton.minimize();
		System.out.println(mautomaton);
		outputStream = new FileOutputStream("/Users/user/automaton_minimal.dot");
		DOTVisualizer.visualize(mautomaton, formula, outputStream);
		outputStream.close();

	}

	/**
	 * Recursive tableau step. A node with pending formulas has one moved to o and decomposed, and
	 * any split-off clones are expanded at once. A node with nothing pending is fully expanded
	 * and, if new, is stored and given an ordinary successor and possibly a timed successor.
	 */
	void expand(final Set<AP> aps, final Map<Node<AP>, Node<AP>> nodes, final Node<AP> n)
	{
		// If there are no normal obligations, we cannot add anything to it, so we decide what to do...
		if (n.n.isEmpty())
		{
			// The timed successor advances exactly to the bound of the earliest head across the
			// four timed sets.
			SortedSet<TimedObligation<AP>> heads = new TreeSet<TimedObligation<AP>>();
			if (!n.tf.isEmpty())
				heads.add(n.tf.first());
			if (!n.tg.isEmpty())
				heads.add(n.tg.first());
			if (!n.tx.isEmpty())
				heads.add(n.tx.first());
			if (!n.ty.isEmpty())
				heads.add(n.ty.first());
			if (!heads.isEmpty())
				n.timeLimit = heads.first().getBound().getBound();

			// The lookup uses Node equality, so an equivalent node found earlier absorbs this
			// one's predecessors instead of being expanded again.
			Node<AP> node = nodes.get(n);
			if (node == null)
			{
				nodes.put(n, n); /* We use n as a canonical copy, so all transitions go to it */

				// In the ordinary successor, n holds this node's next and weak-next formulas plus
				// every tg formula, which must also hold in the next state. The timed sets and
				// timeLimit carry over undecremented.
				node = new Node<AP>();
				node.n.addAll(n.x);
				node.n.addAll(n.y);
				node.tf.addAll(n.tf);
				node.tg.addAll(n.tg);
				project(node.n, n.tg);
				node.tx.addAll(n.tx);
				node.ty.addAll(n.ty);
				node.incoming.add(n);
				node.timeLimit = n.timeLimit;
				// An inconsistent successor is dropped and never stored, so no edge leads to it.
				if (isConsistent(aps, node))
					expand(aps, nodes, node);
			}
			else
			{
				// The incoming lists are both nodes with the same formula... Only the AP positive/negative settings change...
				// So here we just add them to a shared incoming list.
				node.incoming.addAll(n.incoming);
				node.tincoming.addAll(n.tincoming);
			}
			// The assertion requires every obligation left in the timed sets of a fully expanded
			// node to have a non-zero bound.
			assert n.timeLimit != 0;
			// A timed successor is made only when an obligation is pending and the node has a
			// positive literal. It keeps the literals and the processed and next formulas, and
			// moves due obligations into n.
			if (n.timeLimit > 0 && !n.positive.isEmpty())
			{
				node = new Node<AP>();
				node.positive.addAll(n.positive);
				node.negative.addAll(n.negative);
				node.o.addAll(n.o);
				node.x.addAll(n.x);
				node.y.addAll(n.y);
				// Example: with timeLimit 3, a tx obligation of bound 3 drops to 0 and
				// transferNext moves its formula into n, while one of bound 5 stays in tx with
				// bound 2.
				decrement(node.tx, n.tx, n.timeLimit);
				decrement(node.ty, n.ty, n.timeLimit);
				decrement(node.tf, n.tf, n.timeLimit);
				decrement(node.tg, n.tg, n.timeLimit);
				transferNext(node, node.tx);
				transferNext(node, node.ty);
				transferFuture(node, node.tf);
				transferGlobally(node, node.tg);
				node.tincoming.add(n);
				if (isConsistent(aps, node))
					expand(aps, nodes, node);
			}
		}
		else
		{
			// Takes an arbitrary pending formula in HashSet order and records it in o before
			// decomposing, so clones made below already count it as processed.
			final Iterator<Formula<AP>> iterator = n.n.iterator();
			final Formula<AP> f = iterator.next();
			iterator.remove();
			n.o.add(f);
			// Each case mutates n in place and returns it, or returns null to discard the branch;
			// alternative branches are cloned and expanded immediately through add.
			final Node<AP> node = f.traverse(new TimedTraverser<AP, Node<AP>, Formula<AP>>()
			{

				@Override
				public Node<AP> t()
				{
					return n;
				}

				@Override
				public Node<AP> f()
				{
					// A false formula ends this branch; the null result stops further expansion.
					return null;
				}

				@Override
				public Node<AP> atomic(final AP ap)
				{
					n.positive.add(ap);
					return n;
				}

				@Override
				public Node<AP> not(final Formula<AP> formula)
				{
					// Negation is accepted only on atomic formulas, so input must be in negation
					// normal form.
					assert (formula instanceof Atomic);
					n.negative.add(((Atomic<AP>) formula).getAP());
					return n;
				}

				@Override
				public Node<AP> next(final Formula<AP> formula)
				{
					n.x.add(formula);
					return n;
				}

				@Override
				public Node<AP> weaknext(final Formula<AP> formula)
				{
					n.y.add(formula);
					return n;
				}

				@Override
				public Node<AP> and(final Formula<AP> first, final Formula<AP> second)
				{
					n.n.add(first);
					n.n.add(second);
					return n;
				}

				// The parameter shadows the outer n. Formulas already in o are removed from the
				// pending set first, so a formula processed earlier is not decomposed again.
				private void add(Node<AP> n)
				{
					n.n.removeAll(n.o);
					if (isConsistent(aps, n))
						expand(aps, nodes, n);
				}

				@Override
				public Node<AP> or(final Formula<AP> first, final Formula<AP> second)
				{
					// The clone takes first and is expanded now; this node continues with second.
					final Node<AP> n2 = n.clone();
					n2.n.add(first);
					n.n.add(second);
					add(n2);
					return n;
				}

				@Override
				public Node<AP> until(final Formula<AP> first, final Formula<AP> second)
				{
					// The clone satisfies second now; this node requires first now and re-posts
					// the Until as a strong next obligation.
					final Node<AP> n2 = n.clone();
					n2.n.add(second);

					n.n.add(first);
					n.x.add(new Until<AP>(first, second));
					add(n2);
					return n;
				}

				@Override
				public Node<AP> releases(final Formula<AP> first, final Formula<AP> second)
				{
					// The clone ends the release with both operands now; this node keeps second
					// and re-posts the Releases as a weak next obligation, so it may continue
					// forever.
					final Node<AP> n2 = n.clone();
					n2.n.add(first);
					n2.n.add(second);

					n.n.add(second);
					n.y.add(new Releases<AP>(first, second));
					add(n2);
					return n;
				}

				@Override
				public Formula<AP> transform(final Formula<? extends AP> value)
				{
					return (Formula<AP>) value;
				}

				@Override
				public Node<AP> timedNext(final Formula<AP> value, final TimeConstraint tc)
				{
					// An upper bound of 0 is treated as an untimed next obligation.
					if (tc.getUpper() != 0)
					{
						n.tx.add(new TimedObligation<AP>(new TimeFlavor.UpperBound(tc.getUpper(), false), value));
					}
					else
					{
						n.x.add(value);
					}
					return n;
				}

				@Override
				public Node<AP> timedWeakNext(final Formula<AP> value, final TimeConstraint tc)
				{
					if (tc.getUpper() != 0)
					{
						n.ty.add(new TimedObligation<AP>(new TimeFlavor.UpperBound(tc.getUpper(), false), value));
					}
					else
					{
						n.y.add(value);
					}
					return n;
				}

				@Override
				public Node<AP> timedUntil(Formula<AP> first, Formula<AP> second, TimeConstraint tc)
				{
					// A non-zero lower bound is split. first must hold over the window from 0 up
					// to the original lower bound, a timed release of FALSE. A timed next at that
					// bound carries the until with its constraint shifted down by the lower bound.
					if (tc.getLower() != 0 || tc.isStrictLower())
					{
						if (tc.isStrictLower())
							throw new UnsupportedOperationException( "Cannot yet handle strict lower bounds for " + first + " U_" + tc + " " + second );

						n.n.add( new TimedReleases<AP>( Formula.FALSE, first, new TimeConstraint(0, tc.getLower(), false, true)) );
						n.n.add( new TimedNext<>( new TimedUntil<>( first, second, tc.decrease( tc.getLower()) ), new TimeConstraint(0, tc.getLower(), false, false)));
						return n;
					}

					// -1 marks an unbounded upper end. When bounded, the clone satisfies second
					// now, and this node keeps the untimed Until plus a tf deadline requiring
					// second within the upper bound.
					if (tc.getUpper() != -1)
					{
						final Node<AP> n2 = n.clone();
						n.n.add(new Until<AP>(first, second));
						n.tf.add(new TimedObligation<AP>(new TimeFlavor.UpperBound(tc.getUpper(), tc.isStrictUpper()), second));

						n2.n.add(second);
						add(n2);
					}
					else
					{
						n.n.add(new Until<AP>(first, second));
					}
					return n;
				}

				@Override
				public Node<AP> timedReleases(Formula<AP> first, Formula<AP> second, TimeConstraint tc)
				{
					if (tc.getLower() != 0 || tc.isStrictLower())
					{
						if (tc.isStrictLower())
							throw new UnsupportedOperationException( "Cannot yet handle strict lower bounds for " + first + " U_" + tc + " " + second );

						// first occurs within the window ending at the lower bound, or a timed
						// weak next at that bound carries the release with its constraint shifted.
						n.n.add( new Or<AP>( new TimedUntil<AP>( Formula.TRUE, first, new TimeConstraint(0, tc.getLower(), false, true)),
								new TimedWeakNext<>( new TimedReleases<>( first, second, tc.decrease( tc.getLower()) ), new TimeConstraint(0, tc.getLower(), false, false))) );
						return n;
					}

					// Three branches. This node keeps the untimed Releases with a deadline for
					// first and second together, n2 takes both now, and n3 takes second now and
					// keeps it until the bound through a tg obligation.
					if (tc.getUpper() != -1)
					{
						final Node<AP> n2 = n.clone();
						final Node<AP> n3 = n.clone();
						n.n.add(new Releases<AP>(first, second));
						n.tf.add(new TimedObligation<AP>(new TimeFlavor.UpperBound(tc.getUpper(), tc.isStrictUpper()), new And<AP>(first, second)));

						n2.n.add(first);
						n2.n.add(second);
						n3.n.add(second);
						n3.tg.add(new TimedObligation<AP>(new TimeFlavor.UpperBound(tc.getUpper(), tc.isStrictUpper()), second));
						add(n2);
						add(n3);
					}
					else
					{
						n.n.add(new Releases<AP>(first, second));
					}
					return n;
				}

			});

			// node is either n itself or null; only a consistent n is expanded further, so
			// contradictory branches vanish without being stored.
			if (node != null)
			{
				if (isConsistent(aps, node))
					expand(aps, nodes, node);
			}
		}
	}

	/**
	 * Iterates over a copy because obligations at 0 are removed from tg. A running or non-strict
	 * obligation puts its formula into n; a strict one at 0 requires nothing more.
	 */
	private void transferGlobally(Node<AP> node, SortedSet<TimedObligation<AP>> tg)
	{
		for (TimedObligation<AP> o : new ArrayList<TimedObligation<AP>>( tg ))
		{
			if (o.getBound().getBound() == 0)
			{
				tg.remove( o );
				// We don't have to propagate the formula if we have a strict bound...
				if (o.getBound().isStrict())
					continue;
			}
			node.n.add( o.getFormula() );
		}
	}

	/**
	 * Every deadline leaves tf. At 0, a strict bound adds FALSE, making the node inconsistent, and
	 * a non-strict one demands the formula now. Otherwise it is re-posted as a TimedUntil of TRUE
	 * with the remaining bound, which timedUntil turns back into a tf obligation plus an immediate
	 * branch.
	 */
	private void transferFuture(Node<AP> node, SortedSet<TimedObligation<AP>> tf)
	{
		for (TimedObligation<AP> o : new ArrayList<TimedObligation<AP>>( tf ))
		{
			if (o.getBound().getBound() == 0)
			{
				if (o.getBound().isStrict()) // If we have a strict bound of 0, this means it's false...
					node.n.add( Formula.FALSE );
				else
					node.n.add( o.getFormula() );
			}
			else
				// We still have some time left, so we keep the obligation somehow...
				node.n.add( new TimedUntil<AP>(Formula.TRUE, o.getFormula(), new TimeConstraint(0, o.getBound().getBound(), false, o.getBound().isStrict())) );
		}

		tf.clear();
	}

	/**
	 * Pops due obligations from the front and stops at the first with a positive bound, so it
	 * relies on tx ordering smaller bounds first.
	 */
	private void transferNext(Node<AP> node, SortedSet<TimedObligation<AP>> tx)
	{
		while (!tx.isEmpty())
		{
			final TimedObligation<AP> first = tx.first();
			if (first.getBound().getBound() > 0)
				break;
			if (first.getBound().isStrict())
				throw new UnsupportedOperationException( "Cannot handle next with strict intervals for " + first );
			tx.remove(first);
			node.n.add(first.getFormula());
		}
	}

	/**
	 * Writes into a separate set rather than updating in place, since bounds take part in the
	 * TreeSet ordering.
	 */
	private void decrement(SortedSet<TimedObligation<AP>> to, final SortedSet<TimedObligation<AP>> from, final int timeLimit)
	{
		for (final TimedObligation<AP> o : from)
		{
			to.add(o.decrement(timeLimit));
		}
	}

	/**
	 * Adds each obligation's formula; the obligations themselves stay where they are.
	 */
	private void project(Collection<Formula<AP>> node, Collection<TimedObligation<AP>> n)
	{
		for (final TimedObligation<AP> to : n)
		{
			node.add(to.getFormula());
		}
	}

	/**
	 * Rejects a node when FALSE is pending or processed, or when an atomic proposition is both
	 * required and forbidden.
	 */
	public boolean isConsistent(final Set<AP> aps, final Node<AP> n)
	{
		if (n.n.contains(Formula.FALSE))
			return false;
		if (n.o.contains(Formula.FALSE))
			return false;
		if (!Collections.disjoint(n.positive, n.negative))
			return false;

		return true;
	}
}
