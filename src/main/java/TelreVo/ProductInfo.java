/*
 * Answers product values, loading product.properties once when the class is first used. NodeId,
 * Location and License are computed on each call instead.
 */
package TelreVo;

import java.io.*;
import java.util.Properties;

public class ProductInfo {
  private static final Properties values = new Properties();

  static {
    try (InputStream in = ProductInfo.class.getResourceAsStream("product.properties")) {
      values.load(in);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Never null: "" for a name that has no value. */
  public static String getValue(String name) {
    switch (name) {
      case "NodeId":
        try {
          return LicenseUtil.getNodeId(LicenseUtil.getHostname());
        } catch (Exception e) {
          // If the host name can't be read, the id comes from a fixed name, so it is still eight
          // characters.
          return LicenseUtil.getNodeId("00000000");
        }
      case "Location":
        return LicenseUtil.folder(ProductInfo.class).getPath();
      case "License":
        String key = LicenseUtil.readRuntimeKey(13, ProductInfo.class, new int[1]);
        // Licensed only when a key file exists and the key check returns 0.
        return key != null && LicenseUtil.checkRuntimeKey(13, null, key) == 0 ? "Licensed" : "Not licensed";
      default:
        return values.getProperty(name, "");
    }
  }
}
