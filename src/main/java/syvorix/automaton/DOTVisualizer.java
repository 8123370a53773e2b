/*
 * Prints a Graphviz digraph: a point node with an arrow to the initial state, then each state as a
 * node and each edge with a real target as a labelled arrow.
 */
package syvorix.automaton;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

/**
 * Writes an automaton as Graphviz dot text.
 */
public class DOTVisualizer {

	public static void visualize(Automaton automaton, String title, OutputStream outputStream) {
		PrintStream out = new PrintStream(outputStream);
		out.println("digraph automaton {");
		out.println("  label=\"" + escape(title) + "\";");
		out.println("  init [shape=point];");
		out.println("  init -> s" + automaton.getInit() + ";");
		for (int state = 0; state < automaton.lastState(); state++) {
			StringBuilder label = new StringBuilder().append(state);
			for (Flavor<?> flavor : automaton.listFlavors()) {
				List<?> colors = automaton.listColors(state, flavor);
				// Accepting shows only as a double circle; other flavors' colours go on extra
				// label lines.
				if (!(flavor instanceof AcceptingFlavor) && !colors.isEmpty())
					label.append("\\n").append(escape(colors.toString()));
			}
			boolean accepting = !automaton.listColors(state, AcceptingFlavor.INSTANCE).isEmpty();
			out.println("  s" + state + " [shape=" + (accepting ? "doublecircle" : "circle") + ", label=\"" + label + "\"];");
			for (Map.Entry<Object, Integer> e : automaton.successors(state).entrySet())
				if (e.getValue() >= 0)
					out.println("  s" + state + " -> s" + e.getValue() + " [label=\"" + escape(String.valueOf(e.getKey())) + "\"];");
		}
		out.println("}");
		// Flushes without closing, leaving the stream to the caller.
		out.flush();
	}

	private static String escape(String text) {
		// Backslashes are doubled first, so those added before quotes are not doubled again.
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
