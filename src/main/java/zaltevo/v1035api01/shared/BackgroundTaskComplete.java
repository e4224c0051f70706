package zaltevo.v1035api01.shared;

/**
 * Told on the event thread how a BackgroundTask ended.
 */
public interface BackgroundTaskComplete
{
	public void done();

	public void handleException(Exception e);
}
