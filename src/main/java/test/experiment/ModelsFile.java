/*
 * Supplies the model formulas for one experiment point from a text resource, and names that point
 * from the file's first word and the task and constraint counts. The list stays empty until
 * restore reads the resource. Each restore clears it and reads again, keeping each non-blank line
 * trimmed.
 */
package test.experiment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Models read from the classpath resource of the given name beside this class, one model a line.
 */
public class ModelsFile implements TestCase, Initializer {
    /**
     * tasks and constraints only feed the point name; they play no part in reading the models.
     */
    private final int tasks;
    private final int constraints;
    private final String fileName;
    private final List<String> models = new ArrayList<String>();

    public ModelsFile(int tasks, int constraints, String fileName) {
        this.tasks = tasks;
        this.constraints = constraints;
        this.fileName = fileName;
    }

    /**
     * For example, "consistent models T10 C5.txt" gives "consistent - T = 10 C = 5".
     */
    @Override
    public String getPoint() {
        // Takes the text before the first space; the .txt strip only matters when the name has no
        // space, e.g. "consistent.txt" gives "consistent".
        String kind = fileName.split(" ")[0];
        if (kind.endsWith(".txt")) {
            kind = kind.substring(0, kind.length() - 4);
        }
        return new StringBuilder(kind).append(" - T = ").append(tasks).append(" C = ").append(constraints).toString();
    }

    @Override
    public Initializer getFile() {
        // The same object serves as both test case and model source.
        return this;
    }

    @Override
    public void restore() throws IOException {
        // Clearing first keeps a second restore from doubling the list.
        models.clear();
        // getResourceAsStream resolves a relative name against this class's package and returns
        // null if no such resource exists, so restore then fails rather than leaving an empty
        // list.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ModelsFile.class.getResourceAsStream(fileName), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Blank lines are skipped, so the model count equals the number of non-blank
                // lines.
                if (!line.isBlank()) {
                    models.add(line.trim());
                }
            }
        }
    }

    @Override
    public Iterable<String> get() {
        // Returns the list itself, so a later restore changes what an earlier caller iterates.
        return models;
    }
}
