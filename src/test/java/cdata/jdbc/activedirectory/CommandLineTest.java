/*
 * Exercises the command-line entry point by capturing what ActiveDirectoryDriverMain.main prints,
 * and the option parser by catching what CommandLineOptions.execute throws. It checks a stable
 * node id, the product, version and report output, usage text when no arguments are given, and
 * refused license keys that leave no license file behind. It also checks unknown options, and that
 * lines read from input behave like command lines.
 */
package cdata.jdbc.activedirectory;

import static org.junit.Assert.*;

import TelreVo.CommandLineOptions;
import TelreVo.DriverCommandHandler;
import TelreVo.InputCommandProcessor;

import java.io.*;

import org.junit.Test;

public class CommandLineTest {
  private static String run(String... args) {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush is on, so each printed line is in the buffer by the time it is read.
    System.setOut(new PrintStream(printed, true));
    ActiveDirectoryDriverMain.main(args);
    System.setOut(out);
    return printed.toString();
  }

  private static String error(String... args) {
    return assertThrows(Exception.class, () -> CommandLineOptions.execute(new DriverCommandHandler(), CommandLineOptions.parse(args), "P")).getMessage();
  }

  @Test
  public void nodeIdIsTheSameOnEveryRun() {
    assertTrue(run("-nodeid").matches("Hostname: \\S+\tNodeId: [0-9A-F]{8}\\s*"));
    // Two separate runs must print the same text, so the node id is derived the same way on every
    // run.
    assertEquals(run("-nodeid"), run("-nodeid"));
  }

  @Test
  public void printsProductInfoAndVersion() {
    assertTrue(run("-productinfo").matches("9770\r\nSKU: .*\r\nHelp URL: .*\\s*"));
    assertTrue(run("-version").contains("(Build: 26.0.9770.0)"));
  }

  @Test
  public void printsTheReport() {
    assertTrue(run("-report").matches("(?s)Product: .+\nVersion: 26.0.9770.0\nNodeId: \\w{8}\nLicense: Not licensed\nJava: .+\nOS: .+"));
  }

  @Test
  public void noArgumentsPrintsTheUsage() {
    assertTrue(run().matches("(?s)Contoso JDBC Driver.*Usage: .*-license KEY.*"));
  }

  @Test
  public void refusesKeysAndUnknownOptions() {
    assertTrue(error("-license", "KEY").contains("refused"));
    // A refused key must not have been written to the license file path.
    assertFalse(new File("target/activedirectory-jdbc.lic").exists());
    assertEquals("Unknown option: -bogus", error("-bogus"));
  }

  @Test
  public void stdinHandlesEachLineAsACommandLine() {
    InputCommandProcessor processor = new InputCommandProcessor();
    // The blank first line is read before the -license line, which then fails just as the argument
    // form does.
    processor.setInput(new StringReader("\n-license KEY\n"));
    assertTrue(assertThrows(Exception.class, () -> processor.process(null)).getMessage().contains("refused"));
  }
}
