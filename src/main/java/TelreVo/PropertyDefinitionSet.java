package TelreVo;

import java.util.List;

/** Fields: 0 name, 1 type, 2 default, 3 allowed values, 4 category, 5 description, 6 required, 7 basic, 8 sensitive. */
public class PropertyDefinitionSet {
  private final List<String[]> lines;
  private int line = -1;

  PropertyDefinitionSet(List<String[]> lines) {
    this.lines = lines;
  }

  public boolean next() {
    return ++line < lines.size();
  }

  /** "" past the line's last field. */
  public String get(int field) {
    String[] fields = lines.get(line);
    return field < fields.length ? fields[field] : "";
  }

  public boolean isBasic() {
    return "true".equals(get(7));
  }
}
