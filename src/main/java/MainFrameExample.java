/*
 * Fills two ordered constraint groups, each mapping a constraint name to its formula text, and
 * hands them to MainFrame. Once setVisible returns, it prints whether the frame was cancelled. If
 * not, it prints the overall log, output, matches and support, then one line per constraint.
 * LinkedHashMap keeps insertion order, so the Existence constraints print before the Relation
 * ones.
 */
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Short example program for MainFrame: opens the dialog over two constraint groups and, when it
 * closes, prints what the getters give.
 */
public class MainFrameExample
{
	public static void main(String[] args)
	{
		Map<String, Map<String, String>> groups = new LinkedHashMap<>();
		Map<String, String> existence = new LinkedHashMap<>();
		existence.put("existence", "F a");
		existence.put("absence", "G ! a");
		existence.put("init", "a");
		groups.put("Existence", existence);
		Map<String, String> relation = new LinkedHashMap<>();
		relation.put("response", "G (a -> F b)");
		relation.put("precedence", "(! b) W a");
		relation.put("not co-existence", "! (F a /\\ F b)");
		groups.put("Relation", relation);

		MainFrame frame = new MainFrame(groups);
		frame.setVisible(true);
		System.out.println("cancelled: " + frame.wasCancelled());
		if (!frame.wasCancelled())
		{
			System.out.println("log: " + frame.getLog());
			System.out.println("output: " + frame.getOutput());
			System.out.println("matches: " + frame.getMatches());
			System.out.println("support: " + frame.getSupport());
			for (Map<String, String> group : groups.values())
			{
				for (Entry<String, String> constraint : group.entrySet())
				{
					// Per-constraint figures are looked up by name alone, with no group.
					System.out.println(constraint.getKey() + ": mine " + frame.getMatches(constraint.getKey()) + ", support " + frame.getSupport(constraint.getKey()));
				}
			}
		}
		System.exit(0);
	}
}
