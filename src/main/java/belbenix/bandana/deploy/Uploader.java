package belbenix.bandana.deploy;

import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Uploads the zipped Bandana package to the website over FTP.
 *
 */
public class Uploader {
	
	/**
	 * The website's FTP address with its user and password, set with -Dwebsite, 
	 * e.g. "ftp://deployer:secret@localhost:2121/".
	 */
	static String website = System.getProperty("website", "ftp://localhost/");

	/**
	 * Uploads the zip file of the specified version to the same place below the website's root 
	 * as below the local copy of the website.
	 * 
	 * @param version	The version that names the zip file
	 * @return 0 when the zip file is stored, 1 on any failure
	 */
	static int upload(String version)
	{
		String zipFilePath = "bandana/files/Bandana Framework " + version + ".zip";
		
		try {
			
			byte[] zip = Files.readAllBytes(Paths.get(Deploy.dropboxFolder + "my website/" + zipFilePath));
			
			try(OutputStream out = new URL(website + zipFilePath + ";type=i").openConnection().getOutputStream())
			{
				out.write(zip);
			}
			return 0;
			
		} catch (Exception e) {
			
			e.printStackTrace();
			return 1;
		}
	}
}
