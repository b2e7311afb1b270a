package cip.prt;

import static cip.PhoneScreen.type;
import static cip.PhoneScreen.waitFor;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cip.PhoneScreen;
import cip.props.PropertyHelper;

// Phone Information → Report problem: the report packs the problem's description and the phone's
// log, and goes to the configured upload URL (a receiver on loopback here)
public class ProblemReportTest
{
	private static final String UPLOAD_URL = "device.settings.config.vendorconfig.problemreportuploadurl";

	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void reportHoldsTheDescriptionAndTheLogAndIsUploaded() throws Exception
	{
		final List<String> uploads = new ArrayList<String>();
		HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		receiver.createContext("/prt", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws java.io.IOException
			{
				synchronized (uploads)
				{
					uploads.add(new String(read(exchange.getRequestBody()), StandardCharsets.ISO_8859_1));
				}
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("OK".getBytes());
				exchange.close();
			}
		});
		receiver.start();
		String urlBefore = PropertyHelper.getStringPropertyValue(UPLOAD_URL);
		PropertyHelper.createStringProperty(UPLOAD_URL, "http://127.0.0.1:" + receiver.getAddress().getPort() + "/prt", true, false);
		try
		{
			waitFor("New call");
			type("apps");
			waitFor("10 Call settings");
			type("up", "up", "left", "left", "left");
			waitFor("> 1 Recents");
			type("down", "right", "right", "right");
			waitFor("> 8 Phone Information");
			type("select");
			waitFor("Model Number  CP-8845");
			type("sk 2");
			waitFor("Problem Description  Select");
			type("down", "down", "select");
			waitFor("> 1 Phone disconnect or reboot");
			type("select");
			waitFor("Problem Description  Phone disconnect or reboot");
			type("sk 2");
			String done = waitFor("Problem report uploaded: prt-");
			type("sk 2");

			// the report on the phone: a tar.gz holding the description and the log
			File report = new File(Constants.DST_DIR_PRT_TAR_FILE, done.substring(done.indexOf("prt-"), done.indexOf(".tar.gz") + 7));
			assertTrue(report.getPath(), report.isFile());
			File unpacked = Files.createTempDirectory("prt").toFile();
			assertEquals(0, new ProcessBuilder("tar", "xzf", report.getPath(), "-C", unpacked.getPath()).start().waitFor());
			String description = contents(unpacked, "description-");
			assertTrue(description, description.contains("Model number: CP-8845"));
			assertTrue(description, description.contains("Description\n----------------------\nPhone disconnect or reboot"));
			assertTrue("the phone's log", contents(unpacked, "logcat-").contains("[grabPRTRequest] Start processing PRT request"));

			// the same file, uploaded as the form's prt_file
			synchronized (uploads)
			{
				assertEquals(1, uploads.size());
				assertTrue(uploads.get(0).contains("name=\"prt_file\"; filename=\"" + report.getName() + "\""));
				assertTrue(uploads.get(0).contains(new String(Files.readAllBytes(report.toPath()), StandardCharsets.ISO_8859_1)));
			}
		}
		finally
		{
			PropertyHelper.createStringProperty(UPLOAD_URL, urlBefore, true, false);
			receiver.stop(0);
			PhoneScreen.home();
		}
	}

	// The text of the file whose name begins so
	private static String contents(File dir, String prefix) throws Exception
	{
		for (File file : dir.listFiles())
		{
			if (file.getName().startsWith(prefix))
			{
				return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			}
		}
		fail("no " + prefix + " file in the report");
		return null;
	}

	private static byte[] read(InputStream in) throws java.io.IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer))
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
