package util;

/**
 * Keeps the directory of the last file I/O and splits file paths.
 * Both '/' and '\' count as separators, so paths from either system work.
 */
public class FileInformation {
	private String directory = "";
	public static int debug = 0;

	public FileInformation() {
	}

	/** The last used directory; "" before any file I/O. */
	public String getDirectory() {
		return directory;
	}

	public void setFileDirectory(String directory) {
		if(debug>0) System.out.println("** FileInformation.setFileDirectory directory=" + directory);
		this.directory = directory;
	}

	/** The last path component, e.g. "plan.draw"; "" for a nameless file. */
	public String getSimpleFileName(String filePath) {
		if(filePath == null) return "";
		return filePath.substring(lastSeparator(filePath) + 1);
	}

	/** The directory part of the path; "" when it has none. */
	public String convertToDirectoryName(String filePath) {
		int index = lastSeparator(filePath);
		if(index < 0) return "";
		return filePath.substring(0, index);
	}

	private int lastSeparator(String filePath) {
		return Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
	}
}
