package cip.http;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;

// The phone's own web server on loopback: its micro-servlets (device.servlets) under /CGI/Java/
public class WebServerTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void monitorServletAnswers() throws Exception
	{
		String page = Web.get(Web.PHONE + "/CGI/Java/Monitor");
		assertTrue(page, page.contains("<TITLE>Monitor API web interface</TITLE>"));
		assertTrue(page, page.contains("/CGI/Java/Monitor?page=GC"));
	}

	@Test
	public void monitorPageLinksTheOtherPages() throws Exception
	{
		String page = Web.get(Web.PHONE + "/CGI/Java/Monitor?page=GC");
		assertTrue(page, page.contains("Memory Info") && page.contains("Thread Info") && page.contains("Lock Info"));
		assertFalse(page, page.contains("?page=GC\""));
	}

	@Test
	public void memoryPageRefreshesFromThePhone() throws Exception
	{
		String page = Web.get(Web.PHONE + "/CGI/Java/Monitor?page=Memory&refresh=true");
		assertTrue(page, page.contains("url=/CGI/Java/Monitor?page=Memory&refresh=true"));
	}

	@Test
	public void unknownServletIsNotFound() throws Exception
	{
		assertEquals(404, Web.status(Web.PHONE + "/CGI/Java/Nothing"));
	}
}
