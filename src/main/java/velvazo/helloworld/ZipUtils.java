/*
 * Extracts every entry of a zip file under the output folder, keeping each entry's relative path.
 */
package velvazo.helloworld;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

//解压下载的文件
public class ZipUtils
{
	/**
	 * Directory entries only create folders; for a file entry the parent folders are made first,
	 * and an existing file with the same name is overwritten. I/O errors propagate, and both
	 * streams are closed either way.
	 */
	public static void unzip(String zipPath, String outputPath) throws IOException
	{
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
			ZipEntry entry;
			byte[] buffer = new byte[4096];
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(outputPath, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(file)) {
					int count;
					// read returns -1 at the end of the current entry, so each file gets only its
					// own bytes.
					while ((count = zis.read(buffer)) != -1) {
						os.write(buffer, 0, count);
					}
				}
			}
		}
	}
}
