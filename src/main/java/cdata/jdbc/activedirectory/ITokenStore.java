/*
 * String-keyed token storage with explicit per-key locks that take a timeout in milliseconds.
 */
package cdata.jdbc.activedirectory;

public interface ITokenStore {
  String readToken(String key) throws Exception;
  void writeToken(String key, String tokenContent) throws Exception;
  
  void acquireLock(String key,int millisecondsTimeout) throws Exception;
  void releaseLock(String key) throws Exception;  
}
