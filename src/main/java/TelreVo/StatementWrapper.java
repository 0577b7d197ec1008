/*
 * Forwards every Statement method to the wrapped statement through Lombok delegation and changes
 * no behavior.
 */
package TelreVo;

import java.sql.Statement;

import lombok.experimental.Delegate;

public class StatementWrapper implements Statement {
  @Delegate(types = Statement.class)
  private final Statement inner;

  public StatementWrapper(Statement inner) {
    this.inner = inner;
  }
}
