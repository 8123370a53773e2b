/*
 * Drives a Swing MainFrame built from two groups of named formulas, finding its buttons, tables
 * and text fields in component order and setting them as a user would. The tests check what the
 * frame reports after Mine, that an unparsable threshold leaves it cancelled, and that a table's
 * two tick columns stay consistent under edits and the bulk buttons. The user preferences node for
 * MainFrame's package is saved before each test and put back after it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainFrameTest
{
	private final Preferences preferences = Preferences.userNodeForPackage(MainFrame.class);
	/**
	 * Snapshot of the preferences, taken in open and written back in restore.
	 */
	private final Map<String, String> saved = new HashMap<>();
	private MainFrame frame;

	@BeforeEach
	void open() throws Exception
	{
		// Copies every key first, since restore clears the node before putting these back.
		for (String key : preferences.keys())
		{
			saved.put(key, preferences.get(key, null));
		}
		// Two groups, the first with two formulas and the second with one, which gives the first
		// table two rows and the second one row.
		Map<String, Map<String, String>> groups = new LinkedHashMap<>();
		Map<String, String> first = new LinkedHashMap<>();
		first.put("test.existence", "F a");
		first.put("test.absence", "G ! a");
		groups.put("First", first);
		Map<String, String> second = new LinkedHashMap<>();
		second.put("test.response", "G (a -> F b)");
		groups.put("Second", second);
		frame = new MainFrame(groups);
	}

	@AfterEach
	void restore() throws Exception
	{
		// The frame is disposed before the node is cleared; flush writes the restored values to
		// the backing store.
		frame.dispose();
		preferences.clear();
		for (Map.Entry<String, String> entry : saved.entrySet())
		{
			preferences.put(entry.getKey(), entry.getValue());
		}
		preferences.flush();
	}

	/**
	 * Goes depth-first over the container tree, adding each match before its own children; the
	 * found list is returned so callers can use it in one expression.
	 */
	private <T extends Component> List<T> find(Container container, Class<T> type, List<T> found)
	{
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component))
			{
				found.add(type.cast(component));
			}
			if (component instanceof Container)
			{
				find((Container) component, type, found);
			}
		}
		return found;
	}

	private JButton button(String text, int index)
	{
		// The index counts only buttons with that exact text, so "None" with index 0 is the first
		// None button even if other buttons come before it.
		return find(frame.getContentPane(), JButton.class, new ArrayList<>()).stream().filter(b -> b.getText().equals(text)).toList().get(index);
	}

	private TableModel table(int index)
	{
		return find(frame.getContentPane(), JTable.class, new ArrayList<>()).get(index).getModel();
	}

	private void type(int index, String text)
	{
		find(frame.getContentPane(), JTextField.class, new ArrayList<>()).get(index).setText(text);
	}

	@Test
	void mineStoresEveryField()
	{
		assertEquals(2, table(0).getRowCount());
		assertEquals(1, table(1).getRowCount());
		// By the assertions below, fields 0 to 3 hold the log path, the output path, the matches
		// threshold and the support threshold.
		type(0, "/tmp/test.log");
		type(1, "/tmp/test.out");
		type(2, "80");
		type(3, "12.5");
		// Unticking column 1 of row 1, test.absence, also turns off its support, as the last two
		// assertions show.
		table(0).setValueAt(false, 1, 1);
		button("Mine", 0).doClick();
		assertFalse(frame.wasCancelled());
		assertEquals(new File("/tmp/test.log"), frame.getLog());
		assertEquals(new File("/tmp/test.out"), frame.getOutput());
		assertEquals(80.0, frame.getMatches());
		assertEquals(12.5, frame.getSupport());
		assertTrue(frame.getMatches("test.existence"));
		assertTrue(frame.getSupport("test.existence"));
		assertFalse(frame.getMatches("test.absence"));
		assertFalse(frame.getSupport("test.absence"));
	}

	@Test
	void thresholdNotANumberLeavesCancelled()
	{
		type(2, "many");
		// The NumberFormatException passes out of doClick, and the frame still reports being
		// cancelled.
		assertThrows(NumberFormatException.class, () -> button("Mine", 0).doClick());
		assertTrue(frame.wasCancelled());
	}

	@Test
	void mineAndSupportStayConsistent()
	{
		TableModel model = table(0);
		// Turning column 1 off clears column 2 in the same row, and turning column 2 on sets
		// column 1, so a row never has column 2 without column 1.
		model.setValueAt(false, 0, 1);
		assertEquals(false, model.getValueAt(0, 2));
		model.setValueAt(true, 0, 2);
		assertEquals(true, model.getValueAt(0, 1));
		button("None", 0).doClick();
		for (int row = 0; row < 2; row++)
		{
			assertEquals(false, model.getValueAt(row, 1));
			assertEquals(false, model.getValueAt(row, 2));
		}
		button("All", 0).doClick();
		for (int row = 0; row < 2; row++)
		{
			assertEquals(true, model.getValueAt(row, 1));
			assertEquals(true, model.getValueAt(row, 2));
		}
		// Ignore Support clears only column 2 and leaves column 1 ticked.
		button("Ignore Support", 0).doClick();
		for (int row = 0; row < 2; row++)
		{
			assertEquals(true, model.getValueAt(row, 1));
			assertEquals(false, model.getValueAt(row, 2));
		}
		// The index-0 buttons act only on the first table; the second table's row keeps its column
		// 2 tick.
		assertEquals(true, table(1).getValueAt(0, 2));
	}
}
