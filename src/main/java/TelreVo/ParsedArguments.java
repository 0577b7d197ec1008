package TelreVo;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParsedArguments {
  /**
   * Maps each lower-cased option to its value, or to null when it has none, in the order given.
   */
  final Map<String, String> options = new LinkedHashMap<>();

  public boolean has(String option) {
    return options.containsKey(option);
  }
}
