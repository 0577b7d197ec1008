/*
 * Takes the current token properties and returns a refreshed map of them.
 */
package cdata.jdbc.activedirectory;

import java.util.Map;

public interface IOAuthTokenRefresh {
  Map<String,String> refreshToken(Map<String,String> tokenProperties) throws Exception;
}
