/*
 * Bundle keys, each equal to its own constant name, inherited by Resource so callers write
 * Resource.ICON_SIMPLICITY_HELP_IMAGE.
 */
package zaltevo.samworks.uiframework;

interface ResourceConstants
{
	final String SUBCATEGORY_HTML_TEMPLATE = "SUBCATEGORY_HTML_TEMPLATE";
	final String UNIDENTIFIED_ARRAY_NAME = "UNIDENTIFIED_ARRAY_NAME";
	final String ICON_SIMPLICITY_HELP_IMAGE = "ICON_SIMPLICITY_HELP_IMAGE";
}
