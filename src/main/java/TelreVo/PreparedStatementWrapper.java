/*
 * Wraps a PreparedStatement; Lombok generates every interface method as a pass-through to the
 * inner statement.
 */
package TelreVo;

import java.sql.PreparedStatement;

import lombok.experimental.Delegate;

public class PreparedStatementWrapper implements PreparedStatement {
  @Delegate(types = PreparedStatement.class)
  private final PreparedStatement inner;

  public PreparedStatementWrapper(PreparedStatement inner) {
    this.inner = inner;
  }
}
