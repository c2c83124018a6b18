package belbenix.bandana.deploy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder, with all its files and subfolders, into a zip file.
 *
 */
public class FolderZipper {

	/**
	 * Writes the specified folder into a zip file, with the folder itself as the top entry.
	 * 
	 * @param folderPath	The path of the folder that should be zipped
	 * @param zipFilePath	The path of the zip file, whose folder must exist
	 */
	static void zipFolder(String folderPath, String zipFilePath) throws Exception
	{
		File folder = new File(folderPath);
		
		try(ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFilePath)))
		{
			addFolder(folder, folder.getName() + "/", zip);
		}
	}
	
	private static void addFolder(File folder, String entryName, ZipOutputStream zip) throws IOException
	{
		// every folder gets an entry of its own, so that empty folders are kept
		zip.putNextEntry(new ZipEntry(entryName));
		zip.closeEntry();
		
		for(File file : folder.listFiles())
		{
			if(file.isDirectory())
			{
				addFolder(file, entryName + file.getName() + "/", zip);
				continue;
			}
			
			zip.putNextEntry(new ZipEntry(entryName + file.getName()));
			Files.copy(file.toPath(), zip);
			zip.closeEntry();
		}
	}
}
