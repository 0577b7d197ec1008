/*
 * Handles one command-line option: only -license is accepted, and its key must pass the
 * runtime-key check.
 */
package TelreVo;

public class DriverCommandHandler {
  void handle(String option, String value, String product) throws Exception {
    if (!CommandLineOptions.LICENSE.equals(option)) {
      throw new Exception(Localization.get("option.unknown", option));
    }
    // Any nonzero code refuses the key, and the code is put into the message.
    int code = LicenseUtil.checkRuntimeKey(13, null, value);
    if (code != 0) {
      throw new Exception(Localization.get("license.refused", product, code));
    }
  }
}
