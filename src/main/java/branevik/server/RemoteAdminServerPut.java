package branevik.server;

import branevik.handlers.Common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The sending half of a folder transfer: RemoteAdminServerGet.write_folder unpacks what
 * send_folder packs.
 */
public class RemoteAdminServerPut
{
	/**
	 * Appends one {type:type, data:zip} to out. The zip holds the contents of folder, named
	 * relative to it with "/" separators, folders included so that empty ones are re-created. A
	 * missing or empty folder gives an empty zip.
	 */
	public static void send_folder(Vector out, String folder, String type) throws Exception
	{
		String rootPath = new File(folder).getPath();
		if(!rootPath.endsWith(File.separator))
		{
			rootPath = rootPath + File.separator;
		}
		Vector files = new Vector();
		new Common().getAllFileListing(files, folder, Integer.MAX_VALUE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipOutputStream zout = new ZipOutputStream(baos);
		for(int x=0;x<files.size();x++)
		{
			File f = (File)files.elementAt(x);
			String name = f.getPath().substring(rootPath.length()).replace('\\', '/');
			if(f.isDirectory())
			{
				zout.putNextEntry(new ZipEntry(name+"/"));
			}
			else
			{
				zout.putNextEntry(new ZipEntry(name));
				FileInputStream in = new FileInputStream(f);
				byte b[] = new byte[32768];
				int bytes_read = 0;
				while((bytes_read = in.read(b)) >= 0)
				{
					zout.write(b, 0, bytes_read);
				}
				in.close();
			}
			zout.closeEntry();
		}
		zout.close();
		Properties p = new Properties();
		p.put("type", type);
		p.put("data", baos.toByteArray());
		out.addElement(p);
	}
}
