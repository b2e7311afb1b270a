package cip.tftp;

import cip.io.FileSystem;
import cip.logger.Level;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.Module;
import cip.sys.SystemManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.LinkedList;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPClient;

//
// TftpService (TftpService.java)
//

// The module behind ITftp: a TFTP client (commons-net) that fetches the requested files one after
// the other on its own thread from the configuration server and tells each listener the status.
// The server is the one DHCP gave (device.settings.network.tftpaddress1, then ...2), else the
// setting -Dcip.tftp.server; -Dcip.tftp.port gives the port (69). In EMCC mode without local
// override the temporary (visiting cluster) servers are asked instead.
public final class TftpService 
	extends Module 
	implements ITftp 
{
	// Status told to the listeners
	public static final int TFTP_OK				= 0;
	public static final int TFTP_ERROR			= 1;
	public static final int TFTP_FILE_NOT_FOUND	= 2;
	public static final int TFTP_ACCESS_VIOLATION	= 4;
	public static final int TFTP_TIMEOUT		= 7;
	public static final int TFTP_NO_SERVER		= 9;

	private static final int TIMEOUT_MS = 2000;
	private static final int MAX_TIMEOUTS = 3;

	// A queued request
	private static final class Request 
	{
		final String srcFilename;
		final String destFilename;
		final ITftpListener listener;
		final int tftpMode;
		boolean canceled;

		Request(String srcFilename, String destFilename, ITftpListener listener, int tftpMode) 
		{
			this.srcFilename = srcFilename;
			this.destFilename = destFilename;
			this.listener = listener;
			this.tftpMode = tftpMode;
		}

		boolean matches(String src, String dest, ITftpListener l) 
		{
			return srcFilename.equals(src) && destFilename.equals(dest) && listener == l;
		}
	}

	private final LinkedList<Request> pending = new LinkedList<Request>();
	private Request current;
	private Thread worker;

	// Temporary (EMCC) servers
	private boolean emccMode;
	private boolean localOverride;
	private String[] tempServers = new String[] { "", "", "", "" };

	// Module Methods
	protected boolean onPreload() 
	{
		this.getQueueManager().createProxy(new ITftp.Dispatcher(this), ITftp.FAMILY);
		SystemManager.registerService(ITftp.class, this);
		return true;
	}

	protected boolean onLoad() 
	{
		worker = new Thread(new Runnable() 
		{
			public void run() 
			{
				work();
			}
		}, "TftpClient");
		worker.setDaemon(true);
		worker.start();
		return true;
	}

	protected void onUnload() 
	{
		SystemManager.unregisterService(ITftp.class);
		synchronized (pending)
		{
			pending.clear();
			worker.interrupt();
		}
	}

	// ITftp Methods
	public void tftpRequest(String srcFilename, String destFilename, ITftpListener listener) 
	{
		tftpRequest(srcFilename, destFilename, listener, false, 1);
	}

	public void tftpRequest(String srcFilename, String destFilename, ITftpListener listener, boolean priority) 
	{
		tftpRequest(srcFilename, destFilename, listener, priority, 1);
	}

	// A priority request goes ahead of the waiting ones
	public void tftpRequest(String srcFilename, String destFilename, ITftpListener listener, boolean priority, int tftpMode) 
	{
		Request request = new Request(srcFilename, destFilename, listener, tftpMode);
		synchronized (pending)
		{
			if (priority)
			{
				pending.addFirst(request);
			}
			else
			{
				pending.addLast(request);
			}
			pending.notifyAll();
		}
	}

	// A canceled request is dropped, or, when already running, its listener is not told
	public void tftpCancel(String srcFilename, String destFilename, ITftpListener listener) 
	{
		synchronized (pending)
		{
			for (int i = pending.size() - 1; i >= 0; i--)
			{
				if (pending.get(i).matches(srcFilename, destFilename, listener))
				{
					pending.remove(i);
				}
			}
			if (current != null && current.matches(srcFilename, destFilename, listener))
			{
				current.canceled = true;
			}
		}
	}

	public synchronized void setTempTftpAddress(boolean emccMode, boolean localOverride, String tftp1V4, String tftp1V6, String tftp2V4, String tftp2V6) 
	{
		this.emccMode = emccMode;
		this.localOverride = localOverride;
		this.tempServers = new String[] { tftp1V4, tftp1V6, tftp2V4, tftp2V6 };
	}

	// Fetches the file on the caller's thread; destPath is a path of this machine
	public int tftpRequestBlocking(String srcFilename, String destPath, int tftpMode) 
	{
		return fetch(srcFilename, destPath);
	}

	// Private Methods
	private void work() 
	{
		while (true)
		{
			Request request;
			synchronized (pending)
			{
				while (pending.isEmpty())
				{
					try
					{
						pending.wait();
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				request = pending.removeFirst();
				current = request;
			}
			int status = fetch(request.srcFilename, FileSystem.getActualPath(request.destFilename));
			synchronized (pending)
			{
				current = null;
				if (request.canceled)
				{
					continue;
				}
			}
			request.listener.tftpRequest(request.srcFilename, request.destFilename, status);
		}
	}

	// Tries the servers in turn until one answers other than with a timeout
	private int fetch(String srcFilename, String destPath) 
	{
		String[] servers = getServers();
		int status = TFTP_NO_SERVER;
		for (int i = 0; i < servers.length && (status == TFTP_NO_SERVER || status == TFTP_TIMEOUT); i++)
		{
			if (servers[i] != null && servers[i].length() > 0 && !servers[i].equals("0.0.0.0") && !servers[i].equals("::"))
			{
				status = fetch(servers[i], srcFilename, destPath);
			}
		}
		return status;
	}

	private int fetch(String server, String srcFilename, String destPath) 
	{
		int port = Integer.getInteger("cip.tftp.port", TFTP.DEFAULT_PORT).intValue();
		File dest = new File(destPath);
		if (dest.getParentFile() != null)
		{
			dest.getParentFile().mkdirs();
		}
		TFTPClient client = new TFTPClient();
		client.setDefaultTimeout(TIMEOUT_MS);
		client.setMaxTimeouts(MAX_TIMEOUTS);
		OutputStream out = null;
		int status = TFTP_OK;
		File tmp = new File(dest.getAbsolutePath() + ".tmp");
		try
		{
			out = new FileOutputStream(tmp);
			client.open();
			client.receiveFile(srcFilename, TFTP.BINARY_MODE, out, server, port);
		}
		catch (SocketTimeoutException e)
		{
			status = TFTP_TIMEOUT;
		}
		catch (IOException e)
		{
			status = toStatus(e.getMessage());
		}
		finally
		{
			client.close();
			try
			{
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException ignore)
			{
			}
		}
		if (status == TFTP_OK && !tmp.renameTo(dest) && !(dest.delete() && tmp.renameTo(dest)))
		{
			status = TFTP_ERROR;
		}
		if (status != TFTP_OK)
		{
			tmp.delete();
		}
		if (TraceDefaults.checkLevel(Level.NOTICE))
		{
			TraceDefaults.traceInterface.notice(getClass().getName(), "fetch " + srcFilename + " from " + server + ":" + port
					+ " to " + destPath + ", status=" + status, "");
		}
		return status;
	}

	// commons-net tells a TFTP error packet as "Error code N received: ..." and a timeout as "... timed out ..."
	private static int toStatus(String message) 
	{
		if (message == null)
		{
			return TFTP_ERROR;
		}
		if (message.startsWith("Error code 1 "))
		{
			return TFTP_FILE_NOT_FOUND;
		}
		if (message.startsWith("Error code 2 "))
		{
			return TFTP_ACCESS_VIOLATION;
		}
		if (message.indexOf("timed out") >= 0)
		{
			return TFTP_TIMEOUT;
		}
		return TFTP_ERROR;
	}

	private synchronized String[] getServers() 
	{
		if (emccMode && !localOverride)
		{
			return new String[] { tempServers[0], tempServers[2], tempServers[1], tempServers[3] };
		}
		String configured = System.getProperty("cip.tftp.server", "");
		return new String[] { value("device.settings.network.tftpaddress1"), value("device.settings.network.tftpaddress2"),
				(value("device.settings.network.tftpaddress1").length() == 0) ? configured : "" };
	}

	private static String value(String name) 
	{
		return Property.propertyExists(name) ? ((StringProperty) Property.getProperty(name)).getValue() : "";
	}
}
