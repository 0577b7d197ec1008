/*
 * Reads properties.tsv next to this class, one definition per line, splitting each line on tabs.
 */
package TelreVo;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ProductDefinitions {
  public static PropertyDefinitionSet getPropertyDefinitions(String product) {
    List<String[]> lines = new ArrayList<>();
    try (InputStream in = ProductDefinitions.class.getResourceAsStream("properties.tsv")) {
      for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
        // A limit of -1 keeps trailing empty fields, so field positions stay fixed.
        lines.add(line.split("\t", -1));
      }
    } catch (IOException e) {
      // A read failure surfaces unchecked, so it escapes callers such as static initializers.
      throw new UncheckedIOException(e);
    }
    return new PropertyDefinitionSet(lines);
  }
}
