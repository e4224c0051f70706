/*
 * Receives each alert event of a storage array node.
 */
package zaltevo.dmv.internal;

import java.util.EventListener;

public interface NodeAlertListener extends EventListener
{
	public void nodeAlerted(NodeAlertEvent event);
}
