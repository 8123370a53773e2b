/*
 * A modal dialog that collects settings for a mining run: a log file to read, an output file, two
 * percentage thresholds, and Mine/Support flags for each constraint, with one tab per constraint
 * group. Each widget starts from a value in user Preferences and is kept in the settings map under
 * the same key it is saved under. The Mine button copies every widget value back into Preferences
 * and hides the dialog. The getters then read Preferences rather than the widgets, and
 * wasCancelled tells whether Mine was pressed.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class MainFrame extends JDialog
{
	/**
	 * This prefix keys table models in the settings map only and is never written to Preferences.
	 * MATCHES and SUPPORT each serve twice: alone as the key for a threshold, and with "." and a
	 * constraint name as the key for that constraint's flag.
	 */
	public static final String MINER_GROUPS = "miner.groups.";
	public static final String LOG_FILE = "miner.log";
	public static final String MATCHES = "miner.match";
	public static final String SUPPORT = "miner.support";
	public static final String OUTPUT_FILE = "miner.output";

	final Preferences preferences = Preferences.userNodeForPackage(this.getClass());

	/**
	 * Holds a JTextField under each property key and a table model under MINER_GROUPS plus the
	 * group name. The Mine handler casts by key, so each key must keep the type it was stored
	 * with.
	 */
	private final Map<String, Object> settings = new HashMap<>();

	private static final long serialVersionUID = 1L;

	/**
	 * Only the constraint names, the inner map keys, are used; the inner map values are never
	 * read.
	 */
	public MainFrame(Map<String, Map<String, String>> constraintGroups)
	{
		setLayout(new BorderLayout());
		setTitle("MegaMiner");
		setSize(400, 450);
		// Being modal, setVisible(true) blocks the caller until Mine hides the dialog or the
		// window is closed.
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(null);

		JPanel main = new JPanel(new BorderLayout());
		add(main);

		JPanel files = new JPanel();
		files.setLayout(new BoxLayout(files, BoxLayout.Y_AXIS));
		files.add(createFileDialog("Log", LOG_FILE, true));
		files.add(createFileDialog("Output", OUTPUT_FILE, false));
		main.add(files, BorderLayout.NORTH);

		JPanel tables = new JPanel();
		tables.setLayout(new BoxLayout(tables, BoxLayout.Y_AXIS));
		JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		main.add(tabs);
		for (Entry<String, Map<String, String>> group : constraintGroups.entrySet())
		{
			// Column 0 holds the read-only constraint name, and columns 1 and 2 report Boolean so
			// JTable draws them as checkboxes.
			final DefaultTableModel tableModel = new DefaultTableModel(new String[] {"Constraint", "Mine", "Support"}, 0)
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Class<?> getColumnClass(int index)
				{
					if (index == 0)
					{ return String.class; }
					return Boolean.class;
				}

				@Override
				public boolean isCellEditable(int row, int col)
				{
					if (col == 0)
					{ return false; }
					return true;
				}
			};
			// A flag with no stored preference starts ticked.
			for (Entry<String, String> constraint : group.getValue().entrySet())
			{
				// key, match, support
				tableModel.addRow(new Object[] {constraint.getKey(), preferences.getBoolean(MATCHES + "." + constraint.getKey(), true), preferences.getBoolean(SUPPORT + "." + constraint.getKey(), true)});
			}
			settings.put(MINER_GROUPS + group.getKey(), tableModel);
			// Keeps the rule that Support implies Mine: clearing Mine clears Support, and ticking
			// Support ticks Mine.
			tableModel.addTableModelListener(new TableModelListener()
			{
				private boolean updating = false;

				@Override
				public void tableChanged(TableModelEvent event)
				{
					// setValueAt inside this handler fires another UPDATE on the same model, and
					// the flag makes that nested event return at once. Example: ticking Support in
					// row 3 sets Mine in row 3, and the event from that second change is ignored.
					if (updating)
					{ return; }
					if (event.getType() == TableModelEvent.UPDATE)
					{
						updating = true;
						int col = event.getColumn();
						int row = event.getFirstRow();
						if (col == 1 && !(Boolean) tableModel.getValueAt(row, col))
						{
							// turning off mine
							tableModel.setValueAt(false, row, 2);
						}
						if (col == 2 && (Boolean) tableModel.getValueAt(row, col))
						{
							// turning on support
							tableModel.setValueAt(true, row, 1);
						}
						updating = false;
					}
				}
			});
			JTable table = new JTable(tableModel);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			table.getColumnModel().getColumn(0).setPreferredWidth(200);
			JScrollPane scroller = new JScrollPane(table);
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(scroller);

			JPanel tableButtons = new JPanel(new GridLayout(1, 3));
			panel.add(tableButtons, BorderLayout.SOUTH);
			JButton all = new JButton("All");
			tableButtons.add(all);
			JButton noSupport = new JButton("Ignore Support");
			tableButtons.add(noSupport);
			JButton none = new JButton("None");
			tableButtons.add(none);

			// Setting Support on each row also ticks Mine through the listener, so every row ends
			// up with both flags set.
			all.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					for (int i = 0; i < tableModel.getRowCount(); i++)
					{
						tableModel.setValueAt(true, i, 2);
					}
				}
			});
			// Clearing Mine also clears Support through the listener, so every row ends up with
			// both flags off.
			none.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					for (int i = 0; i < tableModel.getRowCount(); i++)
					{
						tableModel.setValueAt(false, i, 1);
					}
				}
			});
			// Clears only Support and leaves each row's Mine flag as it is.
			noSupport.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					for (int i = 0; i < tableModel.getRowCount(); i++)
					{
						tableModel.setValueAt(false, i, 2);
					}
				}
			});

			tabs.addTab(group.getKey(), panel);
		}

		JPanel limits = new JPanel();
		limits.setLayout(new BoxLayout(limits, BoxLayout.Y_AXIS));
		limits.add(createNumberInput("Minimal matches (%)", MATCHES));
		limits.add(createNumberInput("Minimal support (%)", SUPPORT));
		main.add(limits, BorderLayout.SOUTH);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton mineButton = new JButton("Mine");
		mineButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// File paths are saved trimmed.
				for (String key : new String[] {LOG_FILE, OUTPUT_FILE})
				{
					JTextField field = (JTextField) settings.get(key);
					preferences.put(key, field.getText().trim());
				}
				// If a threshold field does not parse, parseDouble throws, the handler stops
				// before cancelled is cleared, and the dialog stays open.
				for (String key : new String[] {MATCHES, SUPPORT})
				{
					JTextField field = (JTextField) settings.get(key);
					preferences.putDouble(key, Double.parseDouble(field.getText().trim()));
				}
				for (String group : constraintGroups.keySet())
				{
					TableModel model = (TableModel) settings.get(MINER_GROUPS + group);
					for (int i = 0; i < model.getRowCount(); i++)
					{
						String name = (String) model.getValueAt(i, 0);
						// Flags are saved by constraint name alone, so a name that appears in two
						// groups shares one pair of settings.
						preferences.putBoolean(MATCHES + "." + name, (Boolean) model.getValueAt(i, 1));
						preferences.putBoolean(SUPPORT + "." + name, (Boolean) model.getValueAt(i, 2));
					}
				}
				// This is the only place cancelled becomes false.
				cancelled = false;
				setVisible(false);
			}
		});
		buttons.add(mineButton);
		add(buttons, BorderLayout.SOUTH);
	}

	File getLog()
	{
		// Falls back to /dev/null when no path has been saved.
		return new File(preferences.get(LOG_FILE, "/dev/null"));
	}

	File getOutput()
	{
		return new File(preferences.get(OUTPUT_FILE, "/dev/null"));
	}

	double getMatches()
	{
		// Thresholds default to 0 when none has been saved.
		return preferences.getDouble(MATCHES, 0);
	}

	double getSupport()
	{
		return preferences.getDouble(SUPPORT, 0);
	}

	/**
	 * These overloads use the same default of true as the table rows, so a constraint never saved
	 * counts as ticked.
	 */
	boolean getMatches(String constraint)
	{
		return preferences.getBoolean(MATCHES + "." + constraint, true);
	}

	boolean getSupport(String constraint)
	{
		return preferences.getBoolean(SUPPORT + "." + constraint, true);
	}

	private JComponent createNumberInput(String name, final String property)
	{
		JPanel content = new JPanel(new BorderLayout());
		JLabel label = new JLabel(name);
		final JTextField field = new JTextField();
		field.setVerifyInputWhenFocusTarget(true);
		// Focus cannot leave the field until its text parses as a double.
		field.setInputVerifier(new InputVerifier()
		{
			@Override
			public boolean verify(JComponent input)
			{
				try
				{
					Double.parseDouble(field.getText());
					return true;
				}
				catch (Exception e)
				{
					return false;
				}
			}
		});
		// Shows the stored value, or "0.0" when none has been saved.
		field.setText(preferences.getDouble(property, 0) + "");
		settings.put(property, field);
		label.setLabelFor(field);
		content.add(label, BorderLayout.WEST);
		content.add(field);
		return content;
	}

	private JComponent createFileDialog(String name, final String property, final boolean load)
	{
		JPanel content = new JPanel(new BorderLayout());
		JLabel label = new JLabel(name);
		final JTextField field = new JTextField();
		field.setVerifyInputWhenFocusTarget(true);
		field.setInputVerifier(new InputVerifier()
		{
			@Override
			public boolean verify(JComponent input)
			{
				// Only an existing directory is rejected; any other path, whether or not it
				// exists, is accepted.
				File file = new File(field.getText());
				if (file.isDirectory())
				{ return false; }
				else if (file.isFile() && load)
				{
					return true;
				}
				else
				{ return true; }
			}
		});
		field.setText(preferences.get(property, ""));
		settings.put(property, field);
		label.setLabelFor(field);
		content.add(label, BorderLayout.WEST);
		content.add(field);
		JButton button = new JButton("Browse...");
		content.add(button, BorderLayout.EAST);
		button.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// The chooser opens at whatever the field currently holds.
				JFileChooser fileChooser = new JFileChooser(field.getText());
				int result;
				// The load flag picks an Open dialog for the log and a Save dialog for the output.
				if (load)
				{
					result = fileChooser.showOpenDialog(MainFrame.this);
				}
				else
				{
					result = fileChooser.showSaveDialog(MainFrame.this);
				}
				if (result == JFileChooser.APPROVE_OPTION)
				{
					field.setText(fileChooser.getSelectedFile().toString());
				}
			}
		});
		return content;
	}

	/**
	 * Starts true, so closing the window without pressing Mine reports a cancel.
	 */
	private boolean cancelled = true;

	public boolean wasCancelled()
	{
		return cancelled;
	}
}
