package TelreVo;

import java.io.File;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class LicenseUtil {
  public static String getHostname() throws UnknownHostException {
    return InetAddress.getLocalHost().getHostName();
  }

  public static String getNodeId(String hostname) {
    return UUID.nameUUIDFromBytes(hostname.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8).toUpperCase();
  }

  /** The key in the licence file beside the jar; null, with status[0] 1, when there is none. */
  public static String readRuntimeKey(int product, Class<?> c, int[] status) {
    try {
      return Files.readString(folder(c).toPath().resolve("activedirectory-jdbc.lic")).trim();
    } catch (IOException e) {
      status[0] = 1;
      return null;
    }
  }

  /** 0 only for a key issued by the maker: this build can't issue or verify one, so it refuses all. */
  public static int checkRuntimeKey(int product, Object options, String key) {
    return key == null || key.isEmpty() ? 1 : 2;
  }

  static File folder(Class<?> c) {
    try {
      return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
    } catch (URISyntaxException e) {
      throw new IllegalStateException(e);
    }
  }
}
