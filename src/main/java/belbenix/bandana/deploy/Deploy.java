package belbenix.bandana.deploy;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Copies the public source code, binaries and agents into the Bandana package folder, zips this folder 
 * and uploads the zip file to the website.
 *
 */
public class Deploy {
	
	/**
	 * The version names the package folder, the library jar, the zip file and the upload, so all
	 * four change together.
	 */
	static String version = "1.2.1"; 

	/**
	 * The Dropbox folder that holds the project, the package and the website, set with -DdropboxFolder.
	 */
	static String dropboxFolder = System.getProperty("dropboxFolder", "C:\\Users\\user0001\\Dropbox\\");

	public static void main(String[] args) {
		
		String projectFolder = dropboxFolder + "java projects/BANDANA/BANDANA_1_2/";
		
		String projectFolder_src = projectFolder + "src/ddejonge/bandana/";
		
		String packageFolder = dropboxFolder + "Research/Diplomacy/Bandana/Bandana Framework " + version + "/";
		
		String packageFolder_src = packageFolder + "src/ddejonge/bandana/";
		
		System.out.println("**Copying Bandana public source files into Bandana package.");
		
		// copy the public sources into the Bandana package 
		copy(projectFolder_src + "exampleAgents", packageFolder_src + "exampleAgents");
		copy(projectFolder_src + "tournament", packageFolder_src + "tournament");		
		
		System.out.println("**Copying DipGame libs into Bandana package.");

		// copy the DipGame libs into the Bandana package
		copy(projectFolder + "libs", packageFolder + "lib");
		
		System.out.println("**Copying Bandana lib into Bandana package.");
		
		// copy the Bandana lib jar into the Bandana package		
		copySingleFile(projectFolder + "exp/bandana-" + version + ".jar", packageFolder + "lib");		
		
		System.out.println("**Copying agents into Bandana package.");
		
		// copy the agents into the Bandana package
		copy(projectFolder + "agents", packageFolder + "agents");
		
		System.out.println("**Creating log folder in Bandana package.");
		
		// create the log folder in the Bandana package (will be empty)
		File logFolder = new File(packageFolder + "log");
		// mkdir creates only the last level; the package folder already exists from the earlier
		// copies.
		logFolder.mkdir();
		
		// A zip failure is printed and stops the deploy before the upload.
		try {
			System.out.println("**Zipping the Bandana package.");
			
			// zip the Bandana Package
			FolderZipper.zipFolder( packageFolder, dropboxFolder + "my website/bandana/files/Bandana Framework " + version + ".zip");
		
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		System.out.println("**Uploading the zipped Bandana package.");
		
		// upload the zip file to my website
		int result = Uploader.upload(version);
		// Any nonzero result is an upload error and skips the finished message.
		if(result != 0)
		{
			System.out.println("**Uploading the zipped Bandana package returned with error code: " + result);
			return;
		}
		
		System.out.println("**Deploy: finsihed.");
		
	}
	
	
	
	/**
	 * Copies the contents of the specified source foldder into the target folder. 
	 * Files whose name contains "OLD" are skipped.
	 * 
	 * @param sourceFolderPath	The path of the source folder. 
	 * @param targetFolderPath	The path of the target folder
	 */
	static void copy(String sourceFolderPath, String targetFolderPath)
	{
		// Ensures names can be appended directly, e.g. "...\lib" becomes "...\lib\" before
		// "x.jar".
		if(targetFolderPath.endsWith(File.separator) == false)
		{
			targetFolderPath = targetFolderPath + File.separator;
		}
		
		File sourceFolder = new File(sourceFolderPath);
		File targetFolder = new File(targetFolderPath);
		
		targetFolder.mkdirs(); //  create the targetfolder, as well as any missing parent folders (just to be safe)
		
		// get all the files in the folder.
		File[] filesToCopy = sourceFolder.listFiles();
		// Only direct children are copied; Files.copy on a subfolder creates an empty folder and
		// does not copy its contents.
		for(File fileToCopy : filesToCopy)
		{
		
			// The match is a case-sensitive substring anywhere in the name, so "AgentOLD.java" is
			// skipped but "old.txt" is copied.
			if(fileToCopy.getName().contains("OLD"))
			{
				continue;
			}
			
			Path sourcePath = FileSystems.getDefault().getPath(fileToCopy.getPath());
			
			Path targetPath = FileSystems.getDefault().getPath(targetFolderPath + fileToCopy.getName());
			try {
				
				// copy the file into the target folder
				Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
				
			} catch (IOException e) {
				
				// A failed file stops the deploy, so no incomplete package is zipped or uploaded.
				throw new UncheckedIOException(e);
			}
		}
		
		
	}
	
		/**
		 * Copies a single file into the target folder.
		 * 
		 * @param fileToCopyPath	The path of the file that should be copied
		 * @param targetFolderPath	The path of the target folder
		 */
	static void copySingleFile(String fileToCopyPath, String targetFolderPath)
	{
		if(targetFolderPath.endsWith(File.separator) == false)
		{
			targetFolderPath = targetFolderPath + File.separator;
		}
		
		File targetFolder = new File(targetFolderPath);
		
		targetFolder.mkdirs(); //  create the targetfolder, as well as any missing parent folders (just to be safe)
		
		File fileToCopy = new File(fileToCopyPath);
		
		Path sourcePath = FileSystems.getDefault().getPath(fileToCopy.getPath());
			
			Path targetPath = FileSystems.getDefault().getPath(targetFolderPath + fileToCopy.getName());
			try {
				
				Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
				
			} catch (IOException e) {
				
				throw new UncheckedIOException(e);
			}
		
		
	}


}
