/*
 * Benchmarks incremental LTL conjunction structures against a direct one-shot translation. For
 * each LTL line of a model file it times LTL2Automaton's translation, then runs a grid of
 * configurations: the formulas the factory yields for that line are split so a share (0 only when
 * all is set, 50 or 80 percent) builds the conjunction, and the rest are added and then removed.
 * run drives the tests, testConfiguration walks the grid, and testFull, testStep and
 * testQuickAddStep each split with splitIntoFraction. testStep and testQuickAddStep share
 * addRemove, which calls balance periodically. Timings and addStatesArcsStates' size counts go
 * into a tree of Report objects keyed by label, and one progress mark per configuration is printed
 * through upper on success or lower on failure.
 */
package test.experiment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.naming.OperationNotSupportedException;

import syvorix.LTL2Automaton;
import syvorix.automaton.Automaton;
import syvorix.formula.Formula;
import syvorix.formula.conjunction.Conjunction;
import syvorix.formula.conjunction.ConjunctionFactory;
import syvorix.formula.conjunction.DefaultTreeFactory;
import syvorix.formula.conjunction.GroupedTreeConjunction;
import syvorix.formula.conjunction.PartitionedConjunction;
import syvorix.formula.conjunction.QuickAddConjunction;
import syvorix.formula.conjunction.UnsortedTreeConjunction;

import test.experiment.meassure.Report;

/**
 * Each instance holds only the three fixed test-case lists; main picks one and run executes it.
 */
public class Conjunctions {

    /**
     * The argument count alone selects the set: none runs ini, exactly one runs nini, two or more
     * run rini; the argument values are never read.
     */
    public static void main(String[] args) throws Exception {
        Conjunctions c = new Conjunctions();
        if (args.length == 0) {
            c.run(c.ini);
        }
        else if (args.length == 1) {
            c.run(c.nini);
        }
        else {
            c.run(c.rini);
        }
    }

    /**
     * Consistent-model cases plus two named files; each ModelsFile gets T and C values and a file
     * name, e.g. getModelsFile(10, 5) names "consistent models T10 C5.txt".
     */
    private final TestCase[] ini = new TestCase[] {
        new ModelsFile(8, 6, "medical.txt"),
        new ModelsFile(5, 3, "concert.txt"),
        getModelsFile(10, 5),
        getModelsFile(15, 10),
        getModelsFile(20, 15),
        getModelsFile(30, 15),
        getModelsFile(30, 20),
        getModelsFile(50, 30),
        getModelsFile(70, 50),
    };

    /**
     * Same T/C grid as rini, but over the inconsistent model files.
     */
    private final TestCase[] nini = new TestCase[] {
        getModelsNFile(10, 5),
        getModelsNFile(15, 10),
        getModelsNFile(20, 15),
        getModelsNFile(30, 15),
        getModelsNFile(30, 20),
        getModelsNFile(50, 30),
        getModelsNFile(70, 50),
    };

    /**
     * Same T/C grid as nini, but over the random model files.
     */
    private final TestCase[] rini = new TestCase[] {
        getModelsRFile(10, 5),
        getModelsRFile(15, 10),
        getModelsRFile(20, 15),
        getModelsRFile(30, 15),
        getModelsRFile(30, 20),
        getModelsRFile(50, 30),
        getModelsRFile(70, 50),
    };

    /**
     * Adds each rest formula to the live conjunction in order, then removes them in the same
     * order, timing each add or remove and each automaton fetch under the Add and Remove timers.
     * Every balance-th step of each pass calls balance, whose automaton replaces the one just
     * fetched. balance must be positive, since i % 0 throws ArithmeticException; with balance 5
     * and 12 rest formulas, balancing follows steps 5 and 10 of each pass. With no rest formulas
     * the incoming automaton is returned unchanged.
     */
    private Automaton addRemove(Report report, int balance, Collection<Formula<String>> restFormulas, Conjunction<String> conjunction, Automaton automaton) throws OperationNotSupportedException {
        int i = 0;
        for (Formula<String> f : restFormulas) {
            i++;
            // Sizes are sampled before the step, so each record describes the automaton left by
            // the previous step; sampling is skipped while no automaton is held.
            if (automaton != null) {
                addStatesArcsStates(conjunction, automaton, report.getSubReport("Add"));
            }

            report.getTime("Add").getChild("Quick").getChild("BuildTree").getChild("Inner").start();
            conjunction.add(f);
            report.getTime("Add").getChild("Quick").getChild("BuildTree").getChild("Inner").stop();

            report.getTime("Add").getChild("GetAutomaton").getChild("Inner").start();
            automaton = conjunction.getAutomaton();
            report.getTime("Add").getChild("GetAutomaton").getChild("Inner").stop();

            // With balance 1 the conjunction is balanced after every add; with 1000 it is balanced
            // only after every thousandth.
            if (i % balance == 0) {
                automaton = balance(report, conjunction, f);
            }
        }
        // The counter restarts so the removal pass balances at the same positions as the add pass.
        i = 0;
        for (Formula<String> f : restFormulas) {
            i++;
            if (automaton != null) {
                addStatesArcsStates(conjunction, automaton, report.getSubReport("Remove"));
            }

            report.getTime("Remove").getChild("Quick").getChild("BuildTree").getChild("Inner").start();
            conjunction.remove(f);
            report.getTime("Remove").getChild("Quick").getChild("BuildTree").getChild("Inner").stop();

            report.getTime("Remove").getChild("GetAutomaton").getChild("Inner").start();
            automaton = conjunction.getAutomaton();
            report.getTime("Remove").getChild("GetAutomaton").getChild("Inner").stop();

            if (i % balance == 0) {
                automaton = balance(report, conjunction, f);
            }
        }
        return automaton;
    }

    /**
     * Records the automaton's lastState value as "States" and, depending on the conjunction's
     * runtime type, tree-wide totals, maxima and cache size, or the partition count. A null
     * conjunction fails both instanceof tests, so callers pass null to record only the automaton's
     * size. The automaton itself is dereferenced and must not be null. A conjunction of both types
     * gets both groups.
     */
    private void addStatesArcsStates(Conjunction<String> conjunction, Automaton automaton, Report report) {
        report.getCount("States").addCount(automaton.lastState());

        if (conjunction != null && conjunction instanceof UnsortedTreeConjunction) {
            @SuppressWarnings("unchecked")
            UnsortedTreeConjunction<String> unsortedTreeConjunction = (UnsortedTreeConjunction<String>) conjunction;
            report.getCount("Total States").addCount(unsortedTreeConjunction.getTotalStates());
            report.getCount("Total Arcs").addCount(unsortedTreeConjunction.getTotalEvents());
            report.getCount("Max States").addCount(unsortedTreeConjunction.getMaxStates());
            report.getCount("Max Arcs").addCount(unsortedTreeConjunction.getMaxEvents());
            // The variants without the root go under primed labels, so "Max States" and "Max
            // States'" are separate counters.
            report.getCount("Max States'").addCount(unsortedTreeConjunction.getMaxStatesSansRoot());
            report.getCount("Max Arcs'").addCount(unsortedTreeConjunction.getMaxEventsSansRoot());
            report.getCount("Cached").addCount(unsortedTreeConjunction.getNumberCachedAutomata());
        }

        if (conjunction != null && conjunction instanceof PartitionedConjunction) {
            @SuppressWarnings("unchecked")
            PartitionedConjunction<String> partitionedConjunction = (PartitionedConjunction<String>) conjunction;
            report.getCount("Partitions").addCount(partitionedConjunction.getNumberOfPartitions());
        }
    }

    /**
     * Rebalances the conjunction in place, then fetches a fresh automaton. The two steps are timed
     * separately under Construct.Generate, and callers replace their held automaton with the one
     * returned.
     */
    private Automaton balance(Report report, Conjunction<String> conjunction, Formula<String> last) {
        report.getTime("Construct").getChild("Generate").getChild("Balance").start();
        conjunction.balance();
        report.getTime("Construct").getChild("Generate").getChild("Balance").stop();

        report.getTime("Construct").getChild("Generate").getChild("Recompute").start();
        Automaton automaton = conjunction.getAutomaton();
        report.getTime("Construct").getChild("Generate").getChild("Recompute").stop();
        return automaton;
    }

    /**
     * Builds "consistent models T<T> C<C>.txt", e.g. T 20 and C 15 give "consistent models T20
     * C15.txt"; the next two methods differ only in the prefix.
     */
    private ModelsFile getModelsFile(int T, int C) {
        return new ModelsFile(T, C, new StringBuilder("consistent models T").append(T).append(" C").append(C).append(".txt").toString());
    }

    private ModelsFile getModelsNFile(int T, int C) {
        return new ModelsFile(T, C, new StringBuilder("inconsistent models T").append(T).append(" C").append(C).append(".txt").toString());
    }

    private ModelsFile getModelsRFile(int T, int C) {
        return new ModelsFile(T, C, new StringBuilder("random models T").append(T).append(" C").append(C).append(".txt").toString());
    }

    /**
     * Advances the progress mark by one and prints it in lower case, the form used for a failed or
     * skipped configuration, e.g. '@' becomes 'a'. When the increment yields '[' (one past 'Z'),
     * it is remapped to '0', so counting continues in digits. Returns the new mark so callers can
     * chain it.
     */
    private char lower(char c) {
        c++;
        c = Character.toLowerCase(c);
        if (c == '[') {
            c = '0';
        }
        System.out.print(c);
        return c;
    }

    /**
     * Runs every test case in turn. For each LTL line of its file it parses the formula, times a
     * direct translation under "Base", then runs testConfiguration on a GroupedTreeConjunction
     * factory with three repetitions and all set to false, printing one mark per configuration.
     * After each test it prints that test's report and abbreviated timings; after all tests it
     * prints the combined timings of the root "Results" report.
     */
    private void run(TestCase[] tests) throws Exception {
        Report results = new Report("Results");

        // Pads the formula number to exactly three digits, e.g. 7 prints as 007; above 999 only
        // the last three digits remain, so 1234 prints as 234.
        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        numberFormat.setMaximumIntegerDigits(3);
        numberFormat.setMinimumIntegerDigits(3);

        for (TestCase test : tests) {
            System.out.println(new StringBuilder("Running ").append(test.getPoint()).toString());
            // Each test case gets its own sub-report keyed by its point label, so the final
            // Results timings group by test.
            Report report = results.getSubReport(test.getPoint());
            Initializer file = test.getFile();
            file.restore();
            int formulaNumber = 0;
            for (String ltl : file.get()) {
                formulaNumber++;
                // '@' is the character just before 'A', so the first mark printed for each formula
                // is 'A' or 'a', and the final mark encodes how many marks were printed.
                char ch = '@';
                // Anything parse throws is not caught and propagates out of run and main.
                Formula<String> formula = LTL2Automaton.INSTANCE.parse(ltl);
                // Column labels are printed only for the first formula of each test, heading its
                // marks.
                if (formulaNumber == 1) {
                    System.out.print("Classical: ");
                }
                // Only OutOfMemoryError is caught, so a failed direct translation prints a
                // lower-case mark and the formula still goes on to the conjunction configurations.
                try {
                    Report rep = report.getSubReport("Base");

                    rep.getTime("Translate").start();
                    Automaton automaton = LTL2Automaton.INSTANCE.translate(formula);
                    rep.getTime("Translate").stop();

                    // A null conjunction records only the state count of the directly translated
                    // automaton.
                    addStatesArcsStates(null, automaton, rep);

                    ch = upper(ch);
                }
                catch (OutOfMemoryError e) {
                    ch = lower(ch);
                }
                // With all false, testConfiguration prints 14 marks; with the Base mark, ch ends
                // 15 steps past '@', at 'O' or 'o'.
                ch = testConfiguration(formulaNumber == 1, report.getSubReport("Grouped"), GroupedTreeConjunction.getFactory(new DefaultTreeFactory<String>()), formula, ch, 3, false);

                // Upper-casing drops the success or failure case, so only the position is counted.
                ch = Character.toUpperCase(ch);

                // Letters count from 'A' as 0 and digits continue from 26, so count is the number
                // of marks minus one; e.g. 'O' gives 14 and '0' gives 26.
                int count;
                if (ch >= 'A') {
                    count = ch - 'A';
                }
                else {
                    count = 26 + ch - '0';
                }

                // mod fits about 80 marks per line: with 15 marks per formula, count is 14 and mod
                // is 80 / 15 = 5, so a new line opens every 5 formulas (75 marks). mod stays
                // positive only while at most 80 marks are printed per formula.
                int mod = count == -1 ? 1 : 80 / (count + 1);
                // The new line shows a timestamp and the last finished formula's number, e.g. "...
                // - 005 - " before the marks of formulas 6 to 10; the first formula always opens
                // one after its labelled marks.
                if (formulaNumber % mod == 0 || formulaNumber == 1) {
                    System.out.println();
                    System.out.print(new PrettyTime() + " - " + numberFormat.format(formulaNumber) + " - ");
                }
            }
            System.out.println();
            System.out.println(report);
            // Abbreviates labels for compact output. "inconsistent - " is replaced before
            // "consistent - " because the latter is a substring of the former. A text such as
            // "inconsistent - T = 10 C = 5" thus becomes "I10,5" rather than "inC10,5".
            System.out.println(report.getTimings(90).replaceAll("T = ", "").replaceAll(" C = ", ",").replaceAll("inconsistent - ", "I").replaceAll("consistent - ", "C").replaceAll("Translate", "T").replaceAll("Construct", "C"));
        }
        // Same abbreviations for the combined report. "Results[.]" uses a character class so the
        // dot is literal and only the root prefix "Results." is removed.
        System.out.println(results.getTimings(100).replaceAll("T = ", "").replaceAll(" C = ", ",").replaceAll("Results[.]", "").replaceAll("inconsistent - ", "I").replaceAll("consistent - ", "C").replaceAll("Translate", "T").replaceAll("Construct", "C"));
    }

    /**
     * Puts the first round(n * ratio) formulas into initFormulas and the rest into restFormulas.
     * For 7 formulas, ratio 0.5 gives round(3.5) = 4 initial and 3 rest, 0.8 gives round(5.6) = 6
     * and 1, and 0 gives none and 7. formulas is iterated twice, once to count and once to split,
     * so it must yield the same elements in the same order both times. Both targets are appended
     * to, not cleared.
     */
    private void splitIntoFraction(Iterable<Formula<String>> formulas, float ratio, Collection<Formula<String>> initFormulas, Collection<Formula<String>> restFormulas) {
        int i = 0;
        for (@SuppressWarnings("unused") Formula<String> f : formulas) {
            i++;
        }
        int limit = Math.round(i * ratio);
        i = 0;
        for (Formula<String> f : formulas) {
            i++;
            if (i <= limit) {
                initFormulas.add(f);
            }
            else {
                restFormulas.add(f);
            }
        }
    }

    /**
     * Runs each configuration on the formulas yielded by the factory's instance for formula,
     * printing one mark each. The order is Full at 50% and 80% initial share, then Step and QAStep
     * with balance periods 1, 5 and 1000 at each share; all adds the 0% variants, giving 21 marks
     * instead of 14. Each configuration runs repetitions times into its own sub-report. An
     * OutOfMemoryError or OperationNotSupportedException ends that configuration early and prints
     * a lower-case mark instead of an upper-case one.
     */
    private char testConfiguration(boolean first, Report subReport, ConjunctionFactory<String, ? extends UnsortedTreeConjunction<String>> factory, Formula<String> formula, char startCh, int repetitions, boolean all) {
        char ch = startCh;
        int j = 0;

        // The HashSet drops equal formulas, and every configuration reuses this one unmodified
        // set, so each sees the same iteration order.
        Set<Formula<String>> formulas = new HashSet<Formula<String>>();
        for (Formula<String> f : factory.instance(formula)) {
            formulas.add(f);
        }
        // Nothing is measured, but the same number of lower-case marks is printed so the caller's
        // count still matches a full row.
        if (formulas.isEmpty()) {
            for (int i = 0; i < (all ? 21 : 14); i++) {
                ch = lower(ch);
            }
            return ch;
        }

        subReport.getCount("Formula size").addCount(formulas.size());

        if (all) {
            if (first) {
                System.out.print("Full 0: ");
            }
            try {
                j = 0;
                // The do-while runs the body once before checking j, so a repetitions value below
                // 1 still gives one pass.
                do {
                    j++;

                    testFull(subReport.getSubReport("Full 0%"), factory, formulas, 0.0f);
                }
                while (j < repetitions);
                ch = upper(ch);
            }
            catch (OutOfMemoryError e) {
                ch = lower(ch);
            }
        }
        if (first) System.out.print("\nFull 50: ");
        try {
            j = 0;
            do {
                j++;

                testFull(subReport.getSubReport("Full 50%"), factory, formulas, 0.5f);
            }
            while (j < repetitions);
            // Reached only when every repetition completed; a throw on any repetition skips it and
            // the catch prints the lower-case mark instead.
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        if (first) System.out.print("\nFull 80: ");
        try {
            j = 0;
            do {
                j++;

                testFull(subReport.getSubReport("Full 80%"), factory, formulas, 0.8f);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) { 
            ch = lower(ch);
        }

        if (all) {
            if (first) System.out.print("Step 0 1: ");
            try {
                j = 0;
                do {
                    j++;

                    // OperationNotSupportedException is caught here because testStep and
                    // testQuickAddStep declare it, passing it on from addRemove.
                    testStep(subReport.getSubReport("Step 0% 1"), factory, formulas, 0.0f, 1);
                }
                while (j < repetitions);
                ch = upper(ch);
            }
            catch (OutOfMemoryError e) {
                ch = lower(ch);
            }
            catch (OperationNotSupportedException e) {
                ch = lower(ch);
            }
        }
        if (first) System.out.print("\nStep 50 1: ");
        try {
            j = 0;
            do {
                j++;

                testStep(subReport.getSubReport("Step 50% 1"), factory, formulas, 0.5f, 1);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }
        if (first) System.out.print("\nStep 80 1: ");
        try {
            j = 0;
            do {
                j++;

                testStep(subReport.getSubReport("Step 80% 1"), factory, formulas, 0.8f, 1);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }

        if (all) {
            if (first) System.out.print("\nStep 0 5: ");
            try {
                j = 0;
                do {
                    j++;

                    testStep(subReport.getSubReport("Step 0% 5"), factory, formulas, 0.0f, 5);
                }
                while (j < repetitions);
                ch = upper(ch);
            }
            catch (OutOfMemoryError e) {
                ch = lower(ch);
            }
            catch (OperationNotSupportedException e) {
                ch = lower(ch);
            }
        }
        if (first) System.out.print("\nStep 50 5: ");
        try {
            j = 0;
            do {
                j++;

                testStep(subReport.getSubReport("Step 50% 5"), factory, formulas, 0.5f, 5);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }
        if (first) System.out.print("\nStep 80 5: ");
        try {
            j = 0;
            do {
                j++;

                testStep(subReport.getSubReport("Step 80% 5"), factory, formulas, 0.8f, 5);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }

        if (all) {
            if (first) System.out.print("\nStep 0 1k: ");
            try {
                j = 0;
                do {
                    j++;

                    // Period 1000 means balance runs only once 1000 formulas are added, or
                    // removed, in a pass; with fewer rest formulas it never runs.
                    testStep(subReport.getSubReport("Step 0% 1k"), factory, formulas, 0.0f, 1000);
                }
                while (j < repetitions);
                ch = upper(ch);
            }
            catch (OutOfMemoryError e) {
                ch = lower(ch);
            }
            catch (OperationNotSupportedException e) {
                ch = lower(ch);
            }
        }
        if (first) System.out.print("\nStep 50 1k: ");
        try {
            j = 0;
            do {
                j++;

                testStep(subReport.getSubReport("Step 50% 1k"), factory, formulas, 0.5f, 1000);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }
        if (first) System.out.print("\nStep 80 1k: ");
        try {
            j = 0;
            do {
                j++;

                testStep(subReport.getSubReport("Step 80% 1k"), factory, formulas, 0.8f, 1000);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }

        // Derives a QuickAddConjunction factory from factory; the QAStep runs use it, and the runs
        // above use factory directly.
        ConjunctionFactory<String, ? extends QuickAddConjunction<String>> qafactory = QuickAddConjunction.getFactory(factory);
        if (all) {
            if (first) System.out.print("\nQAStep 0 1: ");
            try {
                j = 0;
                do {
                    j++;

                    testQuickAddStep(subReport.getSubReport("QAStep 0% 1"), qafactory, formulas, 0.0f, 1);
                }
                while (j < repetitions);
                ch = upper(ch);
            }
            catch (OutOfMemoryError e) {
                ch = lower(ch);
            }
            catch (OperationNotSupportedException e) {
                ch = lower(ch);
            }
        }
        if (first) System.out.print("\nQAStep 50 1: ");
        try {
            j = 0;
            do {
                j++;

                testQuickAddStep(subReport.getSubReport("QAStep 50% 1"), qafactory, formulas, 0.5f, 1);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }
        if (first) System.out.print("\nQAStep 80 1: ");
        try {
            j = 0;
            do {
                j++;

                testQuickAddStep(subReport.getSubReport("QAStep 80% 1"), qafactory, formulas, 0.8f, 1);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }

        if (all) {
            if (first) System.out.print("\nQAStep 0 5: ");
            try {
                j = 0;
                do {
                    j++;

                    testQuickAddStep(subReport.getSubReport("QAStep 0% 5"), qafactory, formulas, 0.0f, 5);
                }
                while (j < repetitions);
                ch = upper(ch);
            }
            catch (OutOfMemoryError e) {
                ch = lower(ch);
            }
            catch (OperationNotSupportedException e) {
                ch = lower(ch);
            }
        }
        if (first) System.out.print("\nQAStep 50 5: ");
        try {
            j = 0;
            do {
                j++;

                testQuickAddStep(subReport.getSubReport("QAStep 50% 5"), qafactory, formulas, 0.5f, 5);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }
        if (first) System.out.print("\nQAStep 80 5: ");
        try {
            j = 0;
            do {
                j++;

                testQuickAddStep(subReport.getSubReport("QAStep 80% 5"), qafactory, formulas, 0.8f, 5);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }

        if (all) {
            if (first) System.out.print("\nQAStep 0 1k: ");
            try {
                j = 0;
                do {
                    j++;

                    testQuickAddStep(subReport.getSubReport("QAStep 0% 1k"), qafactory, formulas, 0.0f, 1000);
                }
                while (j < repetitions);
                ch = upper(ch);
            }
            catch (OutOfMemoryError e) {
                ch = lower(ch);
            }
            catch (OperationNotSupportedException e) {
                ch = lower(ch);
            }
        }
        if (first) System.out.print("\nQAStep 50 1k: ");
        try {
            j = 0;
            do {
                j++;

                testQuickAddStep(subReport.getSubReport("QAStep 50% 1k"), qafactory, formulas, 0.5f, 1000);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }
        if (first) System.out.print("\nQAStep 80 1k: ");
        try {
            j = 0;
            do {
                j++;

                testQuickAddStep(subReport.getSubReport("QAStep 80% 1k"), qafactory, formulas, 0.8f, 1000);
            }
            while (j < repetitions);
            ch = upper(ch);
        }
        catch (OutOfMemoryError e) {
            ch = lower(ch);
        }
        catch (OperationNotSupportedException e) {
            ch = lower(ch);
        }

        return ch;
    }

    /**
     * Measures rebuilding from scratch instead of updating in place. After the initial build from
     * the ratio share, each rest formula is appended to fs and a new conjunction is built from the
     * whole list. Every balance-th step, and once more for the final formula, the newest formula
     * is taken out and put back, each with a full rebuild, timed as Remove and ReAdd. Final sizes
     * are recorded under Inner and in the report itself.
     */
    private Conjunction<String> testFakeStep(Report report, ConjunctionFactory<String, ?> factory, Iterable<Formula<String>> formulas, float ratio, int balance) {
        Collection<Formula<String>> initFormulas = new ArrayList<Formula<String>>();
        Collection<Formula<String>> restFormulas = new ArrayList<Formula<String>>();

        splitIntoFraction(formulas, ratio, initFormulas, restFormulas);

        report.getTime("Construct").getChild("BuildTree").getChild("Outer").start();
        // The initial build and its automaton are timed as Outer; the per-step rebuilds are timed
        // as Inner.
        Conjunction<String> conjunction = factory.instance(initFormulas);
        report.getTime("Construct").getChild("BuildTree").getChild("Outer").stop();

        report.getTime("Construct").getChild("Generate").getChild("Outer").start();
        Automaton automaton = conjunction.getAutomaton();
        report.getTime("Construct").getChild("Generate").getChild("Outer").stop();

        int i = 0;
        Formula<String> last = null;
        // fs is a separate list seeded from initFormulas, so appending to it leaves the split
        // collections as they were.
        List<Formula<String>> fs = new ArrayList<Formula<String>>(initFormulas);
        for (Formula<String> f : restFormulas) {
            i++;
            if (automaton != null) {
                addStatesArcsStates(conjunction, automaton, report.getSubReport("Inner"));
            }

            // add
            fs.add(f);

            report.getTime("Construct").getChild("BuildTree").getChild("Inner").start();
            conjunction = factory.instance(fs);
            report.getTime("Construct").getChild("BuildTree").getChild("Inner").stop();

            report.getTime("Construct").getChild("Generate").getChild("Inner").start();
            automaton = conjunction.getAutomaton();
            report.getTime("Construct").getChild("Generate").getChild("Inner").stop();

            // List.remove(Object) takes the first equal element; adding f back puts it at the end,
            // so fs holds the same formulas as before this block.
            if (i % balance == 0) {
                // remove
                fs.remove(f);

                report.getTime("Construct").getChild("Generate").getChild("Remove").start();
                conjunction = factory.instance(fs);
                automaton = conjunction.getAutomaton();
                report.getTime("Construct").getChild("Generate").getChild("Remove").stop();

                fs.add(f);

                report.getTime("Construct").getChild("Generate").getChild("ReAdd").start();
                conjunction = factory.instance(fs);
                automaton = conjunction.getAutomaton();
                report.getTime("Construct").getChild("Generate").getChild("ReAdd").stop();
            }
            last = f;
        }
        // last is null only when restFormulas is empty, and then the final remove and re-add are
        // skipped.
        if (last != null) {
            // remove
            fs.remove(last);

            report.getTime("Construct").getChild("Generate").getChild("Remove").start();
            conjunction = factory.instance(fs);
            automaton = conjunction.getAutomaton();
            report.getTime("Construct").getChild("Generate").getChild("Remove").stop();

            fs.add(last);

            report.getTime("Construct").getChild("Generate").getChild("ReAdd").start();
            conjunction = factory.instance(fs);
            automaton = conjunction.getAutomaton();
            report.getTime("Construct").getChild("Generate").getChild("ReAdd").stop();
        }

        addStatesArcsStates(conjunction, automaton, report.getSubReport("Inner"));
        addStatesArcsStates(conjunction, automaton, report);

        return conjunction;
    }

    /**
     * Measures full rebuilds. Starting from the ratio share, each rest formula is appended to
     * initFormulas and the conjunction is rebuilt from the whole list; then the same formulas are
     * removed in the same order, with a rebuild after each. initFormulas is mutated and ends with
     * its initial contents again: 4 initial and 3 rest give builds of 4, 5, 6, 7, then 6, 5, 4
     * formulas. Sizes before each step go to the Add and Remove sub-reports, and the final ones go
     * to the report.
     */
    private Conjunction<String> testFull(Report report, ConjunctionFactory<String, ?> factory, Iterable<Formula<String>> formulas, float ratio) {
        Collection<Formula<String>> initFormulas = new ArrayList<Formula<String>>();
        Collection<Formula<String>> restFormulas = new ArrayList<Formula<String>>();

        splitIntoFraction(formulas, ratio, initFormulas, restFormulas);

        report.getTime("Construct").getChild("Quick").getChild("BuildTree").start();
        Conjunction<String> conjunction = factory.instance(initFormulas);
        report.getTime("Construct").getChild("Quick").getChild("BuildTree").stop();

        report.getTime("Construct").getChild("GetAutomaton").getChild("Outer").start();
        Automaton automaton = conjunction.getAutomaton();
        report.getTime("Construct").getChild("GetAutomaton").getChild("Outer").stop();

        for (Formula<String> f : restFormulas) {
            if (automaton != null) {
                addStatesArcsStates(conjunction, automaton, report.getSubReport("Add"));
            }

            // add
            initFormulas.add(f);

            report.getTime("Construct").getChild("Quick").getChild("BuildTree").getChild("Add").start();
            conjunction = factory.instance(initFormulas);
            report.getTime("Construct").getChild("Quick").getChild("BuildTree").getChild("Add").stop();

            report.getTime("Construct").getChild("GetAutomaton").getChild("Add").start();
            automaton = conjunction.getAutomaton();
            report.getTime("Construct").getChild("GetAutomaton").getChild("Add").stop();
        }

        // ArrayList.remove(Object) removes the first equal element; as called from
        // testConfiguration, the formulas come from a set, so that is the one appended above.
        for (Formula<String> f : restFormulas) {
            if (automaton != null) {
                addStatesArcsStates(conjunction, automaton, report.getSubReport("Remove"));
            }

            // remove
            initFormulas.remove(f);

            report.getTime("Construct").getChild("Quick").getChild("BuildTree").getChild("Remove").start();
            conjunction = factory.instance(initFormulas);
            report.getTime("Construct").getChild("Quick").getChild("BuildTree").getChild("Remove").stop();

            report.getTime("Construct").getChild("GetAutomaton").getChild("Remove").start();
            automaton = conjunction.getAutomaton();
            report.getTime("Construct").getChild("GetAutomaton").getChild("Remove").stop();
        }
        addStatesArcsStates(conjunction, automaton, report);

        return conjunction;
    }

    /**
     * Incremental measurement on a QuickAddConjunction: builds from the ratio share, fetches the
     * automaton, then hands the conjunction to addRemove for in-place adds and removes with
     * periodic balancing. After the initial build it skips testStep's child-automaton and
     * partition-size sampling. OperationNotSupportedException from addRemove propagates to the
     * caller.
     */
    private Conjunction<String> testQuickAddStep(Report report, ConjunctionFactory<String, ? extends QuickAddConjunction<String>> factory, Iterable<Formula<String>> formulas, float ratio, int balance) throws OperationNotSupportedException {
        Collection<Formula<String>> initFormulas = new ArrayList<Formula<String>>();
        Collection<Formula<String>> restFormulas = new ArrayList<Formula<String>>();

        splitIntoFraction(formulas, ratio, initFormulas, restFormulas);

        report.getTime("Construct").getChild("Quick").getChild("BuildTree").getChild("Outer").start();
        QuickAddConjunction<String> conjunction = factory.instance(initFormulas);
        report.getTime("Construct").getChild("Quick").getChild("BuildTree").getChild("Outer").stop();

        report.getTime("Construct").getChild("GetAutomaton").getChild("Outer").start();
        Automaton automaton = conjunction.getAutomaton();
        report.getTime("Construct").getChild("GetAutomaton").getChild("Outer").stop();

        automaton = addRemove(report, balance, restFormulas, conjunction, automaton);

        addStatesArcsStates(conjunction, automaton, report.getSubReport("Inner"));
        addStatesArcsStates(conjunction, automaton, report);

        return conjunction;
    }

    /**
     * Incremental measurement on any conjunction: builds from the ratio share, then fetches the
     * combined automaton. addRemove then adds the rest formulas in place and removes them again,
     * and the final sizes go to Inner and to the report.
     */
    private Conjunction<String> testStep(Report report, ConjunctionFactory<String, ?> factory, Iterable<Formula<String>> formulas, float ratio, int balance) throws OperationNotSupportedException {
        Collection<Formula<String>> initFormulas = new ArrayList<Formula<String>>();
        Collection<Formula<String>> restFormulas = new ArrayList<Formula<String>>();

        splitIntoFraction(formulas, ratio, initFormulas, restFormulas);

        report.getTime("Construct").getChild("Quick").getChild("BuildTree").getChild("Outer").start();
        Conjunction<String> conjunction = factory.instance(initFormulas);
        report.getTime("Construct").getChild("Quick").getChild("BuildTree").getChild("Outer").stop();

        // For a partitioned conjunction, building its per-partition automata is timed under
        // Quick.Generate, apart from the later combined getAutomaton. Each child's state count and
        // each partition's size are recorded under Children.
        if (conjunction instanceof PartitionedConjunction) {
            report.getTime("Construct").getChild("Quick").getChild("Generate").start();
            Collection<Automaton> automata = ((PartitionedConjunction<?>) conjunction).getAutomata();
            report.getTime("Construct").getChild("Quick").getChild("Generate").stop();

            for (Automaton child : automata) {
                addStatesArcsStates(null, child, report.getSubReport("Children"));
            }

            for (Set<?> partition : ((PartitionedConjunction<?>) conjunction).getPartitions()) {
                report.getSubReport("Children").getCount("PartitionSize").addCount(partition.size());
            }
        }

        report.getTime("Construct").getChild("GetAutomaton").getChild("Outer").start();
        Automaton automaton = conjunction.getAutomaton();
        report.getTime("Construct").getChild("GetAutomaton").getChild("Outer").stop();

        automaton = addRemove(report, balance, restFormulas, conjunction, automaton);

        addStatesArcsStates(conjunction, automaton, report.getSubReport("Inner"));
        addStatesArcsStates(conjunction, automaton, report);

        return conjunction;
    }

    /**
     * Counterpart of lower for successful configurations: advances the mark by one and prints it
     * upper-case, e.g. '@' becomes 'A' and 'b' becomes 'C'. A '[' reached one past 'Z' becomes
     * '0'.
     */
    private char upper(char c) {
        c++;
        c = Character.toUpperCase(c);
        if (c == '[') {
            c = '0';
        }
        System.out.print(c);
        return c;
    }

}
