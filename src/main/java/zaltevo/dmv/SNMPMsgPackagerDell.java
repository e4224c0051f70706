package zaltevo.dmv;

/**
 * The trap packager used with -DstorageManager=6. It builds the same trap as SNMPMsgPackager;
 * its caller sets no failing host address type, so that byte stays the template's 0.
 */
class SNMPMsgPackagerDell extends SNMPMsgPackager
{
}
