package test.experiment;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * The time of day when it was made, printed as "HH:mm:ss".
 */
public class PrettyTime {
    /**
     * Taken once at construction, so every toString prints the same time.
     */
    private final LocalTime time = LocalTime.now();

    @Override
    public String toString() {
        return time.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }
}
