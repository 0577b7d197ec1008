package TelreVo;

/**
 * Builds a plain-text report, one item per line: product, version, node id and license status from
 * ProductInfo, then the Java and OS versions.
 */
public class DriverReport {
  public static String build() {
    return String.join(System.lineSeparator(),
        "Product: " + ProductInfo.getValue("Product"),
        "Version: " + ProductInfo.getValue("Version"),
        "NodeId: " + ProductInfo.getValue("NodeId"),
        "License: " + ProductInfo.getValue("License"),
        "Java: " + System.getProperty("java.version"),
        "OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
  }
}
