package belbenix.bandana.deploy;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class DeployTest {

	@Rule
	public TemporaryFolder dropbox = new TemporaryFolder();

	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void makeDropboxTree() throws Exception {
		write("src/ddejonge/bandana/exampleAgents/Agent.java", "agent source");
		write("src/ddejonge/bandana/exampleAgents/AgentOLD.java", "old source");
		write("src/ddejonge/bandana/tournament/Tournament.java", "tournament");
		write("libs/dip.jar", "dip");
		write("exp/bandana-" + Deploy.version + ".jar", "bandana");
		write("agents/agent.jar", "agent");
		dropbox.newFolder("my website", "bandana", "files");
		Deploy.dropboxFolder = dropbox.getRoot() + "/";
		System.setOut(new PrintStream(printed, true));
	}

	private void write(String projectPath, String text) throws Exception {
		File file = new File(dropbox.getRoot(), "java projects/BANDANA/BANDANA_1_2/" + projectPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	@Test
	public void deployZipsThePackageAndUploadsIt() throws Exception {
		FakeFtpServer server = new FakeFtpServer();
		server.setServerControlPort(0);
		server.addUserAccount(new UserAccount("deployer", "secret", "/"));
		server.setFileSystem(new UnixFakeFileSystem());
		server.getFileSystem().add(new DirectoryEntry("/bandana/files"));
		server.start();
		while(!server.isStarted()) Thread.sleep(10);
		Uploader.website = "ftp://deployer:secret@localhost:" + server.getServerControlPort() + "/";

		Deploy.main(new String[0]);
		server.stop();

		String zipName = "bandana/files/Bandana Framework " + Deploy.version + ".zip";
		File zipFile = new File(dropbox.getRoot(), "my website/" + zipName);
		String top = "Bandana Framework " + Deploy.version + "/";
		List<String> entries;
		try(ZipFile zip = new ZipFile(zipFile)) {
			entries = Collections.list(zip.entries()).stream().map(e -> e.getName()).collect(Collectors.toList());
			byte[] agent = new byte[12];
			zip.getInputStream(zip.getEntry(top + "src/ddejonge/bandana/exampleAgents/Agent.java")).read(agent);
			assertEquals("agent source", new String(agent));
		}
		assertTrue(entries.containsAll(Arrays.asList(top, top + "log/", top + "agents/agent.jar",
				top + "lib/dip.jar", top + "lib/bandana-" + Deploy.version + ".jar",
				top + "src/ddejonge/bandana/exampleAgents/Agent.java", top + "src/ddejonge/bandana/tournament/Tournament.java")));
		assertFalse(entries.contains(top + "src/ddejonge/bandana/exampleAgents/AgentOLD.java"));

		FileEntry uploaded = (FileEntry) server.getFileSystem().getEntry("/" + zipName);
		byte[] received = new byte[(int) uploaded.getSize()];
		uploaded.createInputStream().read(received);
		assertArrayEquals(Files.readAllBytes(zipFile.toPath()), received);
		assertTrue(printed.toString().contains("**Deploy: finsihed."));
	}

	@Test
	public void uploadWithNoServerPrintsErrorCode() throws Exception {
		try(ServerSocket socket = new ServerSocket(0)) {
			Uploader.website = "ftp://localhost:" + socket.getLocalPort() + "/";
		}

		Deploy.main(new String[0]);

		assertTrue(printed.toString().contains("returned with error code: 1"));
		assertFalse(printed.toString().contains("**Deploy: finsihed."));
	}
}
