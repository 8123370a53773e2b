package test.experiment;

/**
 * One point of the experiment: its name in the report and the models it runs.
 */
public interface TestCase {
    public String getPoint();

    /**
     * The source of this point's models; ModelsFile returns itself.
     */
    public Initializer getFile();
}
