// Stands in for glguerin.io.FileForker of the glguerin file-forker / MacBinary library, which no
// Maven registry serves. Written from its one caller, VFS_URL.doMacBinary, and from what
// glguerin.macbinary.MacBinaryEncoder (the stand-in beside it) reads: a plain file system, where
// the data fork is the file and the resource fork is empty.
package glguerin.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileForker {

	Pathname target = null;
	File file = null;

	/**
	 * Names the platform forker class. The Mac forkers VFS_URL names are not part of this
	 * stand-in, so the name is not used and MakeOne always gives the plain file-system forker.
	 */
	public static void SetFactory(String className) {
	}

	public static FileForker MakeOne() {
		return new FileForker();
	}

	public void useTarget(Pathname target) {
		this.target = target;
		file = null;
	}

	/**
	 * Resolves the target to an existing plain file; anything else throws.
	 */
	public void selfResolve() throws IOException {
		if (target == null || target.file == null)
			throw new IOException("No target to resolve");
		File f = target.file.getCanonicalFile();
		if (!f.isFile())
			throw new FileNotFoundException(f.getPath());
		file = f;
	}

	File resolved() throws IOException {
		if (file == null)
			throw new IOException("Target not resolved");
		return file;
	}

	public String getName() throws IOException {
		return resolved().getName();
	}

	public long getForkLength(boolean resFork) throws IOException {
		if (resFork) {
			resolved();
			return 0;
		}
		return resolved().length();
	}

	public InputStream makeForkInputStream(boolean resFork) throws IOException {
		if (resFork) {
			resolved();
			return new ByteArrayInputStream(new byte[0]);
		}
		return new FileInputStream(resolved());
	}
}
