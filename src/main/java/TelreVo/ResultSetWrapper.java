/*
 * Forwards every ResultSet method to the wrapped result set through Lombok delegation and adds
 * nothing.
 */
package TelreVo;

import java.sql.ResultSet;

import lombok.experimental.Delegate;

public class ResultSetWrapper implements ResultSet {
  @Delegate(types = ResultSet.class)
  private final ResultSet inner;

  public ResultSetWrapper(ResultSet inner) {
    this.inner = inner;
  }
}
