/*
 * Tests the experiment harness: runs the non-public Conjunctions.run by reflection on one
 * in-memory test case and checks the printed report lines. It also checks that Report timings can
 * keep only the fastest share of samples and that count summaries are computed, and that
 * ModelsFile gives point labels and yields the same lines again after restore.
 */
package test.experiment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import test.experiment.meassure.Report;

class ConjunctionsTest {

	@Test
	void runFillsReport() throws Exception {
		// A single-line input; restore does nothing because the list can be read again as is.
		TestCase test = new TestCase() {
			@Override
			public String getPoint() {
				return "consistent - T = 2 C = 3";
			}

			@Override
			public Initializer getFile() {
				return new Initializer() {
					@Override
					public void restore() {
					}

					@Override
					public Iterable<String> get() {
						return List.of("F a /\\ G (a -> F b) /\\ G ! c");
					}
				};
			}
		};
		Method run = Conjunctions.class.getDeclaredMethod("run", TestCase[].class);
		// run is not reachable otherwise, so it is looked up by reflection and made accessible.
		run.setAccessible(true);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(printed));
			// The cast to Object makes the array the one argument of run instead of being spread
			// as invoke's varargs.
			run.invoke(new Conjunctions(), (Object) new TestCase[] {test});
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text.contains("Running consistent - T = 2 C = 3"), text);
		assertTrue(text.contains("Classical: A\nFull 50: B"), text);
		assertTrue(text.contains("QAStep 50 5: l"), text);
		assertTrue(text.contains("    Translate: 1 samples"), text);
		assertTrue(text.contains("C2,3.Grouped.Full 50%.C.Quick.BuildTree\t"), text);
		assertTrue(text.contains("\nC2,3.Base.T\t"), text);
	}

	@Test
	void timingsOfFastestSamples() throws Exception {
		Report report = new Report("Results");
		Report.Time time = report.getSubReport("Point").getTime("Construct").getChild("Quick");
		// Two samples of about 1 ms and two of at least 80 ms; the 50% timing is expected below 40
		// ms and the 100% timing above it.
		for (long sleep : new long[] {1, 1, 80, 80}) {
			time.start();
			Thread.sleep(sleep);
			time.stop();
		}
		report.getSubReport("Point").getCount("States").addCount(3);
		report.getSubReport("Point").getCount("States").addCount(5);
		String[] fastest = report.getTimings(50).split("\t");
		assertEquals("Results.Point.Construct.Quick", fastest[0]);
		assertTrue(Double.parseDouble(fastest[1].trim()) < 40);
		assertTrue(Double.parseDouble(report.getTimings(100).split("\t")[1].trim()) > 40);
		// Counts 3 and 5 are expected to give an average of 4.00, a minimum of 3 and a maximum of
		// 5.
		assertTrue(report.toString().contains("States: 2 samples, avg 4.00, min 3, max 5"), report.toString());
	}

	@Test
	void modelsFile() throws Exception {
		ModelsFile file = new ModelsFile(10, 5, "consistent models T10 C5.txt");
		// The label is expected to combine a type from the file name with the given T and C
		// values.
		assertEquals("consistent - T = 10 C = 5", file.getPoint());
		assertEquals("medical - T = 8 C = 6", new ModelsFile(8, 6, "medical.txt").getPoint());
		// restore is called before each pass; both passes are expected to yield the same two
		// lines.
		file.getFile().restore();
		List<String> first = new ArrayList<>();
		file.get().forEach(first::add);
		file.getFile().restore();
		List<String> again = new ArrayList<>();
		file.get().forEach(again::add);
		assertEquals(2, first.size());
		assertEquals(first, again);
	}
}
