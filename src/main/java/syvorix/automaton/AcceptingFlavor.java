/*
 * Marks accepting states with the single colour ACCEPTS, and any colour of this flavor makes a
 * state accepting. Union accepts if either side has a colour, intersection only if both do. Each
 * returns one of two shared constant arrays.
 */
package syvorix.automaton;

/**
 * Marks accepting states.
 */
public class AcceptingFlavor implements Flavor<AcceptingFlavor.Accepting> {
	public static final AcceptingFlavor INSTANCE = new AcceptingFlavor();

	public enum Accepting {
		ACCEPTS
	}

	private static final Accepting[] ACCEPTING = {Accepting.ACCEPTS};
	private static final Accepting[] REJECTING = {};

	@Override
	public boolean providesColor(Accepting color) {
		return color == Accepting.ACCEPTS;
	}

	@Override
	public Accepting[] union(Object[] o1, Object[] o2) {
		return o1.length > 0 || o2.length > 0 ? ACCEPTING : REJECTING;
	}

	@Override
	public Accepting[] intersection(Object[] o1, Object[] o2) {
		return o1.length > 0 && o2.length > 0 ? ACCEPTING : REJECTING;
	}

	@Override
	public String toString() {
		return "Accepting";
	}
}
