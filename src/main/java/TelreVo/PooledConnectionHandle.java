/*
 * Hands out a pooled connection to a caller. Calls go to the physical connection, while close and
 * isClosed track only this handle.
 */
package TelreVo;

import cdata.jdbc.activedirectory.ActiveDirectoryPooledConnection;

import java.sql.Connection;

import lombok.experimental.Delegate;

/** Closing it tells the pool; the physical connection stays open. */
public class PooledConnectionHandle implements Connection {
  @Delegate(types = Connection.class)
  private final Connection inner;
  private final ActiveDirectoryPooledConnection owner;
  private boolean closed;

  public PooledConnectionHandle(Connection inner, ActiveDirectoryPooledConnection owner) {
    this.inner = inner;
    this.owner = owner;
  }

  public void close() {
    // Only the first close notifies the owner, so repeated closes fire once.
    if (!closed) {
      closed = true;
      owner.fireConnectionEvent(1, null);
    }
  }

  public boolean isClosed() {
    // The handle's own state, not the physical connection's.
    return closed;
  }
}
