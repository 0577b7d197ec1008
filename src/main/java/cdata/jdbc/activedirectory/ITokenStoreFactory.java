/*
 * Returns a token store for the given store name.
 */
package cdata.jdbc.activedirectory;

public interface ITokenStoreFactory {
  ITokenStore getStore(String storeName) throws Exception;
}
