/*
 * Wraps another ResultSetMetaData and forwards every interface method to it unchanged, through
 * Lombok delegation.
 */
package TelreVo;

import java.sql.ResultSetMetaData;

import lombok.experimental.Delegate;

public class ResultSetMetaDataWrapper implements ResultSetMetaData {
  @Delegate(types = ResultSetMetaData.class)
  private final ResultSetMetaData inner;

  public ResultSetMetaDataWrapper(ResultSetMetaData inner) {
    this.inner = inner;
  }
}
