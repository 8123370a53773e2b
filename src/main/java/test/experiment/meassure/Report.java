/*
 * Collects experiment measurements in a tree. Each Report holds named Count and Time entries and
 * named sub-reports, all made on first request by name and kept in insertion order, and each Time
 * can hold child timers. toString prints the tree indented by two spaces per level, with counts
 * before timers before sub-reports. getTimings flattens every sampled timer into one tab-separated
 * line holding its dotted path and the mean of its fastest samples.
 */
package test.experiment.meassure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A tree of named reports, each holding named counters and timers, made on first use and kept in
 * that order.
 */
public class Report {
    private final String name;
    /**
     * LinkedHashMap keeps first-request order, which is the order both outputs print in.
     */
    private final Map<String, Report> subReports = new LinkedHashMap<String, Report>();
    private final Map<String, Count> counts = new LinkedHashMap<String, Count>();
    private final Map<String, Time> times = new LinkedHashMap<String, Time>();

    public Report(String name) {
        this.name = name;
    }

    /**
     * computeIfAbsent returns the existing entry for a repeated name, so callers can fetch by name
     * each time and keep adding to the same samples.
     */
    public Report getSubReport(String name) {
        return subReports.computeIfAbsent(name, Report::new);
    }

    public Count getCount(String name) {
        return counts.computeIfAbsent(name, n -> new Count());
    }

    public Time getTime(String name) {
        return times.computeIfAbsent(name, Time::new);
    }

    /**
     * Samples of a number.
     */
    public static class Count {
        private final List<Long> samples = new ArrayList<Long>();

        public void addCount(long count) {
            samples.add(count);
        }

        @Override
        public String toString() {
            // Without this check, Collections.min would throw on an empty list.
            if (samples.isEmpty()) {
                return "0 samples";
            }
            long sum = 0;
            for (long sample : samples) {
                sum += sample;
            }
            // E.g. samples 2, 4 and 9 print "3 samples, avg 5.00, min 2, max 9".
            return String.format("%d samples, avg %.2f, min %d, max %d", samples.size(), (double) sum / samples.size(), Collections.min(samples), Collections.max(samples));
        }
    }

    /**
     * Samples of elapsed time, each from a start to the next stop, with child timers.
     */
    public static class Time {
        private final String name;
        private final Map<String, Time> children = new LinkedHashMap<String, Time>();
        private final List<Long> samples = new ArrayList<Long>();
        /**
         * Holds only the last start, so starts on one timer must alternate with stops; a second
         * start before a stop discards the first.
         */
        private long started;

        private Time(String name) {
            this.name = name;
        }

        public Time getChild(String name) {
            return children.computeIfAbsent(name, Time::new);
        }

        public void start() {
            started = System.nanoTime();
        }

        public void stop() {
            // Each stop adds one sample in nanoseconds, measured from the last start.
            samples.add(System.nanoTime() - started);
        }

        private long total() {
            long total = 0;
            for (long sample : samples) {
                total += sample;
            }
            return total;
        }

        /**
         * The mean in ms of the fastest percent % of the samples, at least one.
         */
        private double fastest(int percent) {
            List<Long> sorted = new ArrayList<Long>(samples);
            Collections.sort(sorted);
            // E.g. 7 samples at 50 percent take ceil(3.5) = 4 of the fastest; the floor of 1 keeps
            // a small percent from averaging nothing. At least one sample is needed, which timings
            // checks before calling.
            int n = Math.max(1, (int) Math.ceil(sorted.size() * percent / 100.0));
            long sum = 0;
            for (long sample : sorted.subList(0, n)) {
                sum += sample;
            }
            // Dividing nanoseconds by 1e6 gives milliseconds.
            return sum / 1e6 / n;
        }

        private void print(StringBuilder sb, String indent) {
            sb.append(indent).append(name).append(": ").append(samples.size()).append(" samples");
            if (!samples.isEmpty()) {
                // Both figures are in ms; e.g. samples of 1,000,000 and 3,000,000 ns give total
                // 4.000 ms, avg 2.000 ms.
                sb.append(String.format(", total %.3f ms, avg %.3f ms", total() / 1e6, total() / 1e6 / samples.size()));
            }
            sb.append('\n');
            for (Time child : children.values()) {
                child.print(sb, indent + "  ");
            }
        }

        private void timings(StringBuilder sb, String path, int percent) {
            // A timer's path extends its parent's, so child "lex" of timer "parse" in report "run"
            // prints as "run.parse.lex".
            String full = path + "." + name;
            // Timers without samples print no line, but their children are still visited.
            if (!samples.isEmpty()) {
                sb.append(full).append('\t').append(String.format("%.3f", fastest(percent))).append('\n');
            }
            for (Time child : children.values()) {
                child.timings(sb, full, percent);
            }
        }
    }

    /**
     * One line per timer of the whole tree that has samples: its path from the root joined by
     * ".", then the mean in ms of the fastest percent % of its samples.
     */
    public String getTimings(int percent) {
        StringBuilder sb = new StringBuilder();
        // The root report's own name starts every path.
        timings(sb, name, percent);
        return sb.toString();
    }

    /**
     * A report's timers come before its sub-reports, and each sub-report adds its own name to the
     * path.
     */
    private void timings(StringBuilder sb, String path, int percent) {
        for (Time time : times.values()) {
            time.timings(sb, path, percent);
        }
        for (Report report : subReports.values()) {
            report.timings(sb, path + "." + report.name, percent);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        print(sb, "");
        return sb.toString();
    }

    /**
     * Each level adds two spaces; counts and timers sit one level below their report's name line.
     */
    private void print(StringBuilder sb, String indent) {
        sb.append(indent).append(name).append('\n');
        for (Map.Entry<String, Count> count : counts.entrySet()) {
            sb.append(indent).append("  ").append(count.getKey()).append(": ").append(count.getValue()).append('\n');
        }
        for (Time time : times.values()) {
            time.print(sb, indent + "  ");
        }
        for (Report report : subReports.values()) {
            report.print(sb, indent + "  ");
        }
    }
}
