package cip.sys;

import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.prt.PrtUtil;
import cip.util.StringUtil;

import com.ibm.jvm.Dump;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

//
// SysUtil (SysUtil.java)
//

/**
 * Provides utility functions interfacing with system object
 *
 */

public class SysUtil 
{
	public static final String BACKTRACE_DIR = "/tmp/backtraces";
	public static final String GENERATED_JAVA_CORE_DUMP_FILE_NAME = "javacoredump.tar.gz";
	public static final String JAVA_HEAPDUMP_FILE_NAME_PREFIX = "heapdump";
	public static final String JAVA_HEAPDUMP_FILE_NAME_SUFFIX = ".phd";
	public static final String JAVA_CORE_FILE_NAME_PREFIX = "javacore";
	public static final String JAVA_CORE_FILE_NAME_SUFFIX = ".bt";
	private static boolean 	generatingJavaCoreDumps = false;
	
	/**
     * Indicates whether java core dumps are currently being generated
     * @return True if java core dumps are currently being generated, false otherwise
     */
	public static boolean generatingJavaCoreDumps()
	{
		return generatingJavaCoreDumps;
	}
	
    /**
     * Retrieve the image build date given '/etc/build.date'
     * - is included in copyright text
     * @return build date
     */
    private static String getImageBuildDate()
    {
    	String date = "";
    	String contents = FileUtil.getContents("/etc/build.date", false);
		
    	if(contents.length() > 0)
    	{
    		String[] strings = StringUtil.split(contents, ' ');
    	
    		if(strings != null && strings.length > 1)
    		{
    			strings = StringUtil.split(strings[1], '-');
    			if(strings.length > 0)
    				date = strings[0];
    		}
    	}
    	
		return date;
    }
    
    /**
     * Get the image copyright text.  The copyright text
     * is registered in PhraseTags.COPYRIGHT and includes the
     * build date retrieved by getImageBuildDate
     * @return copyright text
     */
    public static String getCopyRightText()
    {
    	return PhraseTags.COPYRIGHT.toString(getImageBuildDate());
    }
    
	/** 
	 * Generate java thread core dumps and heap dumps
	 * Remove the old archive and pack the new dump files into a new archive.
	 */
	public static synchronized void generateJavaCoreHeapDumps() 
	{
		new Thread() 
		{
			public void run() 
			{
				SysUtil.generatingJavaCoreDumps = true;
				String vmName = System.getProperty("java.vm.name");
							
				try
				{
	                /* Remove only the old archive to ensure that the requested one is actually new.
	                 */
	                PrtUtil.runDebugCommand("cd "+ BACKTRACE_DIR + " && " +
	                						"rm -fr "+ GENERATED_JAVA_CORE_DUMP_FILE_NAME,
	                						false, 0, null, false);

					if (vmName.equals("J9"))
					{
						Dump.JavaDump();
						Dump.HeapDump();
					}
					else if (vmName.startsWith("OpenJDK"))
					{
					    /* Write a heap dump and a thread stack dump of the SystemManager process
					     * into the /tmp/backtraces directory.
					     */
					    PrtUtil.runDebugCommand("unset pid; pid=$(/usr/lib/openjdk/bin/jps | grep SystemManager); /usr/lib/openjdk/bin/jmap -dump:live,file=" + BACKTRACE_DIR + "/" + JAVA_HEAPDUMP_FILE_NAME_PREFIX + JAVA_HEAPDUMP_FILE_NAME_SUFFIX + " ${pid% *}; " +
					    						"/usr/lib/openjdk/bin/jstack -e ${pid% *} > " + BACKTRACE_DIR + "/stack" + JAVA_CORE_FILE_NAME_SUFFIX,
					    									false, 0, null, false);
					}

					try
					{
						/* Sleep for a few seconds to ensure that core file is created and written to disk.
						 */
						Thread.sleep(2000);
					}
					catch(InterruptedException interruptException)
					{
						if (TraceDefaults.traceInterface != null)
						{
							TraceDefaults.traceInterface.printStackTrace(interruptException);
						}
					}

					/* Pack all java core dump files into one file
					 * and remove the java core dump files from
		             * the directory.
					 */
					PrtUtil.runDebugCommand("cd " + BACKTRACE_DIR 				+ " && { " +
											"tar zcf ../"						+
											GENERATED_JAVA_CORE_DUMP_FILE_NAME	+ 
											" *; rm -fr *; mv ../"				+ 
											GENERATED_JAVA_CORE_DUMP_FILE_NAME 	+
											" "									+ 
											"./; }",
											false,
											0,
											null,
											false);
				}
				catch(RuntimeException runtimeException)
				{
					if (TraceDefaults.traceInterface != null)
					{
						TraceDefaults.traceInterface.printStackTrace(runtimeException);
					}
				}
				finally
				{
					/* Reset the state to allow future generation as well as to enable a retrieval of the
					 * generated java core dumps.
					 */
					SysUtil.generatingJavaCoreDumps = false;
				}
			}
		}.start();
	}

	/** 
	 * Retrieve java core dump files from BACKTRACE_DIR directory
	 * @return java core dump files from BACKTRACE_DIR directory
	 */
	public static File[] getJavaCoreDumpFiles()
	{
		File file = new File(BACKTRACE_DIR);
		File files[] = null;
		
    	if(file.exists() && file.isDirectory() && file.canRead())
    	{
    		FilenameFilter filter = new FilenameFilter()
		    				        {
										public boolean accept(File f, String name)
										{
											return (name.startsWith("javacore") && name.endsWith(".bt")) || (name.startsWith("heapdump") && name.endsWith(".phd"));
		    							}
				    		        };
		    								
			files = file.listFiles(filter);
			if (files != null && files.length > 0)
			{
				Arrays.sort(files, new Comparator()
								   {
									   	public int compare(Object o1, Object o2)
									   	{
									   		if (o1 instanceof File && o2 instanceof File)
											{
												long sub = ((File) o1).lastModified() - ((File) o2).lastModified();
												if (sub > 0) return 1;
												else if (sub == 0) return 0;
												else return -1;
											}
											else
											{
												return -1;
											}
									   	}
								  });
			}
			
			File archive = new File(BACKTRACE_DIR + "/" + GENERATED_JAVA_CORE_DUMP_FILE_NAME);
			if (archive.exists())
			{
				ArrayList fileList = new ArrayList();
				
				if (files != null && files.length > 0)
				{
					fileList.addAll(Arrays.asList(files));
				}
				
				fileList.add(archive);

				files = (File[])fileList.toArray(new File[0]);
			}
    	}
		
        return files;
	}
    
	/** 
	 * Remove java core dump files from BACKTRACE_DIR directory
	 */
	public static void removeJavaCoreHeapDumps()
	{
		FileUtil.deleteFiles(getJavaCoreDumpFiles());
	}
}
