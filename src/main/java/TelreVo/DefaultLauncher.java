/*
 * Prints the product name and build, then usage text localized in the language chosen at
 * construction.
 */
package TelreVo;

public class DefaultLauncher {
  public DefaultLauncher(String language) {
    Localization.setLanguage(language);
  }

  public void launch() {
    System.out.println(ProductInfo.getValue("Product") + " (Build: " + ProductInfo.getValue("Version") + ")");
    System.out.println(Localization.get("usage"));
  }
}
