/*
 * Casts the given object to ITokenStoreFactory and forwards that interface's methods to it. An
 * object of the wrong type fails in the constructor with ClassCastException.
 */
package TelreVo;

import cdata.jdbc.activedirectory.ITokenStoreFactory;

import lombok.experimental.Delegate;

public class TokenStoreFactoryAdapter implements ITokenStoreFactory {
  @Delegate
  private final ITokenStoreFactory factory;

  public TokenStoreFactoryAdapter(Object factory) {
    this.factory = (ITokenStoreFactory) factory;
  }
}
