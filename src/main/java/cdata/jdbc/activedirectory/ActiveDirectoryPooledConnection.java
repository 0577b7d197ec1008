/*
 * Implements javax.sql.PooledConnection over one physical connection passed in by the package.
 * getConnection creates one PooledConnectionHandle on first use, wrapping the physical connection
 * and this object, and returns that same handle until close. Listeners live in a Vector, and each
 * method here that reads or changes it synchronizes on it. fireConnectionEvent sends closed or
 * error events to them. close shuts the handle and then the physical connection, and drops every
 * listener.
 */
package cdata.jdbc.activedirectory;

import TelreVo.ConnectionFactory;
import TelreVo.PooledConnectionHandle;

import java.sql.Connection;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.StatementEventListener;

/**
 * PooledConnection wrapping a physical connection.
 */
public class ActiveDirectoryPooledConnection implements javax.sql.PooledConnection {
	/**
	 * Locked on its own monitor, separate from the lock close takes on this.
	 */
	private final Vector<ConnectionEventListener> listeners = new Vector<ConnectionEventListener>();
	private Connection physicalConnection;
	/**
	 * Null until the first getConnection call and again after close.
	 */
	private Connection logicalConnection;

	ActiveDirectoryPooledConnection(Connection conn) throws java.sql.SQLException {
		physicalConnection = conn;
		logicalConnection = null;
	}
	
	/**
	 * Get the connection, if the physical is null, we will fire the error event
	 */
	@Override
	public Connection getConnection() throws java.sql.SQLException {
	    if (null == physicalConnection) {
	      // 2: connection error occurred
	      fireConnectionEvent(2,
	          new Exception("Invalid physical connection."));
	    }
	    // Later calls reuse the stored handle, so all callers share one logical connection until
	    // close.
	    if (null == logicalConnection) {
	      logicalConnection = new PooledConnectionHandle(physicalConnection, this);
	    }
	    // -- Always return logical connection -- //
	    return logicalConnection;
	}
	
	@Override
  public void addConnectionEventListener(final ConnectionEventListener listener) {
	  synchronized (listeners) {
	      listeners.add(listener);
	    }
	}

	@Override
  public void close() throws java.sql.SQLException {
		// The handle is closed before the physical connection, and both fields are set to null so
		// a second close skips them.
		synchronized (this) {
	      if (null != logicalConnection) {
	        logicalConnection.close();
	        logicalConnection = null;
	      }
	      if (null != physicalConnection) {
	        physicalConnection.close();
	        physicalConnection = null;
	      }
	    }
	    // Runs after the connections are shut, so a normal close ends with no listeners.
	    synchronized (listeners) {
	      listeners.clear();
	    }
	}

	@Override
  public void removeConnectionEventListener(final ConnectionEventListener listener) {
	    synchronized (listeners) {
	      listeners.remove(listener);
	    }
	}
	/**
	 * Both statement-listener methods throw UnsupportedOperationException.
	 */
	public void addStatementEventListener(StatementEventListener listener) {
	    throw new UnsupportedOperationException("Not supported yet.");
	}
	public void removeStatementEventListener(StatementEventListener listener) {
	    throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Sends the event to all listeners: 1 for closed, 2 for an error.
	 */
	public void fireConnectionEvent(final int eventType, final Exception ex) {
	    // Each non-null listener gets its own ConnectionEvent carrying ex converted to
	    // SQLException. For example, 1 calls connectionClosed and 2 calls connectionErrorOccurred;
	    // any other eventType builds the event but calls neither.
	    synchronized (listeners) {
	      for (int i = 0; i < listeners.size(); i++) {
	        ConnectionEventListener l = listeners.elementAt(i);
	        if (l != null) {
	          ConnectionEvent event = new ConnectionEvent(this, ConnectionFactory
	              .toSQLException(ex));
	          switch (eventType) {
	          case 1:
	            l.connectionClosed(event);
	            break;
	          case 2:
	            l.connectionErrorOccurred(event);
	            break;
	          }
	        }
	      }
	    }
	}
}
