/*
 * Turns command-line words into ordered option/value pairs and hands each pair to a handler in the
 * order given.
 */
package TelreVo;

import java.util.Map;

public class CommandLineOptions {
  public static final String NODE_ID = "-nodeid";
  public static final String PRODUCT_INFO = "-productinfo";
  public static final String VERSION = "-version";
  public static final String STDIN = "-stdin";
  public static final String REPORT = "-report";
  public static final String LICENSE = "-license";

  /** An option's value is the argument after it that does not start with '-'. */
  public static ParsedArguments parse(String[] args) {
    ParsedArguments parsed = new ParsedArguments();
    for (int i = 0; args != null && i < args.length; i++) {
      // E.g. -license K -version gives -license=K and -version=null. A word not starting with '-'
      // becomes a key with no value.
      boolean valued = args[i].startsWith("-") && i + 1 < args.length && !args[i + 1].startsWith("-");
      // Keys are lower-cased. A repeated option keeps its first place but takes its last value.
      parsed.options.put(args[i].toLowerCase(), valued ? args[++i] : null);
    }
    return parsed;
  }

  public static void execute(DriverCommandHandler handler, ParsedArguments args, String product) throws Exception {
    // The first option the handler rejects stops the loop with its exception, so later options are
    // not handled.
    for (Map.Entry<String, String> option : args.options.entrySet()) {
      handler.handle(option.getKey(), option.getValue(), product);
    }
  }
}
