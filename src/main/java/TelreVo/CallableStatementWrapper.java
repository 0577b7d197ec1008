/*
 * Wraps a CallableStatement; Lombok generates every interface method as a pass-through to the
 * inner statement.
 */
package TelreVo;

import java.sql.CallableStatement;

import lombok.experimental.Delegate;

public class CallableStatementWrapper implements CallableStatement {
  @Delegate(types = CallableStatement.class)
  private final CallableStatement inner;

  public CallableStatementWrapper(CallableStatement inner) {
    this.inner = inner;
  }
}
