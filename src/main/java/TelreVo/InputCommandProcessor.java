/*
 * Reads commands line by line, one command per line, and runs each through the same option parsing
 * and handling as the command line.
 */
package TelreVo;

import java.io.BufferedReader;
import java.io.Reader;

public class InputCommandProcessor {
  private BufferedReader input;

  public void setInput(Reader input) {
    this.input = new BufferedReader(input);
  }

  public void process(ParsedArguments args) throws Exception {
    // setInput must come first. The args parameter is not read; each line is parsed on its own.
    for (String line; (line = input.readLine()) != null;) {
      if (!line.isBlank()) {
        // Words are split on runs of whitespace, and an unknown option or refused key ends
        // processing with its exception.
        CommandLineOptions.execute(new DriverCommandHandler(), CommandLineOptions.parse(line.trim().split("\\s+")), ProductInfo.getValue("Product"));
      }
    }
  }
}
