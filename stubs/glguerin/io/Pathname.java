// Stands in for glguerin.io.Pathname of the glguerin file-forker / MacBinary library, which no
// Maven registry serves. Written from its one caller, VFS_URL.doMacBinary: it holds a file path.
package glguerin.io;

import java.io.File;

public class Pathname {

	File file = null;

	public Pathname() {
	}

	public void setFilePath(File file) {
		this.file = file;
	}
}
