package test.experiment;

import java.io.IOException;

/**
 * A source of models, one formula a model in the parser's syntax.
 */
public interface Initializer {
    /**
     * Reads the models again from the start.
     */
    public void restore() throws IOException;

    /**
     * The models, one formula a string, in the order they were read.
     */
    public Iterable<String> get();
}
