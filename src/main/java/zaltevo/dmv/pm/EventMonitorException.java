package zaltevo.dmv.pm;

/**
 * A failure of the persistent monitor's start.
 */
public class EventMonitorException extends Exception
{
}
