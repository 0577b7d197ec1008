/*
 * Formats localized messages from the TelreVo.messages bundle.
 */
package TelreVo;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class Localization {
  private static ResourceBundle messages;

  public static void setLanguage(String language) {
    messages = ResourceBundle.getBundle("TelreVo.messages", Locale.forLanguageTag(language));
  }

  static String get(String key, Object... args) {
    if (messages == null) {
      // If no language has been set yet, English is used.
      setLanguage("en");
    }
    // MessageFormat fills {0}, {1} and so on from args in order.
    return MessageFormat.format(messages.getString(key), args);
  }
}
