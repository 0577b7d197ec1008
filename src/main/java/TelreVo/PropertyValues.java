/*
 * Loads each connection property's default from the definitions file once, when the class is first
 * used.
 */
package TelreVo;

import java.util.EnumMap;
import java.util.Map;

public class PropertyValues {
  public static final Map<ConnectionProperty, String> defaults = new EnumMap<>(ConnectionProperty.class);

  static {
    PropertyDefinitionSet definitions = ProductDefinitions.getPropertyDefinitions(null);
    while (definitions.next()) {
      // valueOf throws for any name not in ConnectionProperty, which fails class initialization.
      defaults.put(ConnectionProperty.valueOf(definitions.get(0)), definitions.get(2));
    }
  }
}
