/*
 * Casts a supplied object to IOAuthTokenRefresh and forwards each interface call to it; an object
 * of another type fails at construction with ClassCastException.
 */
package TelreVo;

import cdata.jdbc.activedirectory.IOAuthTokenRefresh;

import lombok.experimental.Delegate;

public class OAuthTokenRefreshAdapter implements IOAuthTokenRefresh {
  @Delegate
  private final IOAuthTokenRefresh refresh;

  public OAuthTokenRefreshAdapter(Object refresh) {
    this.refresh = (IOAuthTokenRefresh) refresh;
  }
}
