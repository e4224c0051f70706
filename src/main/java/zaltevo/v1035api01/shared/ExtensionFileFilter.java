/*
 * A file chooser filter that lets folders through, so the user can still browse, and shows only
 * files with one extension.
 */
package zaltevo.v1035api01.shared;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files ending in .extension.
 */
public class ExtensionFileFilter extends FileFilter
{
	private String m_Extension;
	private String m_Description;

	public ExtensionFileFilter(String extension, String description)
	{
		m_Extension = extension;
		m_Description = description;
	}

	public boolean accept(File file)
	{
		// Both sides are lowercased, so extension "txt" accepts "Notes.TXT".
		return file.isDirectory() || file.getName().toLowerCase().endsWith("." + m_Extension.toLowerCase());
	}

	public String getDescription()
	{
		// For example "txt" and "Text files" give "Text files (*.txt)".
		return m_Description + " (*." + m_Extension + ")";
	}
}
