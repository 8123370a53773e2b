/*
 * Flavor for component colors, which are member state numbers. SCCGraph uses the shared INSTANCE
 * when adding and listing them, and every color is accepted.
 */
package syvorix.automaton.scc;

import syvorix.automaton.Flavor;

public class SCCFlavor implements Flavor<Integer> {
	public static final SCCFlavor INSTANCE = new SCCFlavor();

	@Override
	public boolean providesColor(Integer color) {
		return true;
	}

	@Override
	public Integer[] union(Object[] o1, Object[] o2) {
		return null;
	}

	@Override
	public Integer[] intersection(Object[] o1, Object[] o2) {
		return null;
	}
	
	@Override
	public String toString() {
		return "SCC";
	}
}
