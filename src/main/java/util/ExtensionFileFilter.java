package util;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter by file extension (given without the dot, compared case-insensitively).
 */
public class ExtensionFileFilter extends FileFilter {
	private ArrayList extensions = new ArrayList();
	private String description = "";

	public ExtensionFileFilter() {
	}

	public void addExtension(String extension) {
		extensions.add(extension.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/** Directories pass, so the user can walk into them. */
	public boolean accept(File file) {
		if(file.isDirectory()) return true;
		String name = file.getName();
		int index = name.lastIndexOf('.');
		if(index < 0) return false;
		return extensions.contains(name.substring(index + 1).toLowerCase());
	}
}
