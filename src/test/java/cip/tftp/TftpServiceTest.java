package cip.tftp;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.Phone;
import cip.io.FileSystem;
import cip.sys.SystemManager;

// The TFTP client against the loopback server (-Dcip.tftp.server/-Dcip.tftp.port, serving tftp/)
public class TftpServiceTest
{
	private static ITftp tftp;

	// The module as the start loads it (unless the phone runs already), asked through its service
	@BeforeClass
	public static void load()
	{
		Phone.bootKernel();
		if (SystemManager.getService(ITftp.class) == null)
		{
			assertTrue(SystemManager.loadModule("TftpService", new TftpService()));
		}
		tftp = (ITftp) SystemManager.getService(ITftp.class).getInterface(ITftp.class);
	}

	// The status the listener is told for the request
	private static int request(String src, String dest) throws InterruptedException
	{
		final BlockingQueue<Integer> told = new LinkedBlockingQueue<Integer>();
		tftp.tftpRequest(src, dest, new ITftpListener()
		{
			public void tftpRequest(String srcFilename, String destFilename, int status)
			{
				told.add(status);
			}
		});
		Integer status = told.poll(20, TimeUnit.SECONDS);
		assertNotNull("no status for " + src, status);
		return status;
	}

	@Test
	public void fileIsStoredAtItsPhonePath() throws Exception
	{
		String dest = FileSystem.RAM_FILESYSTEM + "tftptest/SEP001122334455.cnf.xml";
		assertEquals(TftpService.TFTP_OK, request("SEP001122334455.cnf.xml", dest));
		assertArrayEquals(Files.readAllBytes(Paths.get("tftp", "SEP001122334455.cnf.xml")),
				Files.readAllBytes(Paths.get(FileSystem.getActualPath(dest))));
	}

	@Test
	public void missingFileIsToldNotFoundAndLeavesNothing() throws Exception
	{
		String dest = FileSystem.RAM_FILESYSTEM + "tftptest/SEPAABBCCDDEEFF.cnf.xml";
		assertEquals(TftpService.TFTP_FILE_NOT_FOUND, request("SEPAABBCCDDEEFF.cnf.xml", dest));
		assertFalse(new File(FileSystem.getActualPath(dest)).exists());
	}

	@Test
	public void failedFetchKeepsTheCopyStoredBefore() throws Exception
	{
		String dest = FileSystem.RAM_FILESYSTEM + "tftptest/kept.cnf.xml";
		File stored = new File(FileSystem.getActualPath(dest));
		stored.getParentFile().mkdirs();
		Files.write(stored.toPath(), "<device/>".getBytes());
		assertEquals(TftpService.TFTP_FILE_NOT_FOUND, request("SEPAABBCCDDEEFF.cnf.xml", dest));
		assertEquals("<device/>", new String(Files.readAllBytes(stored.toPath())));
	}
}
