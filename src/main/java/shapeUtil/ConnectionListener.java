/*
 * Callback receiving a ConnectionEvent when a connection point is picked.
 */
package shapeUtil;

import java.util.EventListener;

public interface ConnectionListener extends EventListener {
  public void connected(ConnectionEvent event);
}
