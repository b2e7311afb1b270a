/*
 * Static file helpers that read a text file into a String or StringBuffer, copy bytes or UTF-8
 * text between paths resolved by FileSystem.getActualPath, move by copying then deleting, and
 * build file names under the cache, RAM or flash roots. They also delete files after truncating
 * them and compute an MD5 hex digest. Every generated name ends with a suffix from getSuffix,
 * which draws on the shared counter and Random under one lock. Most methods close their streams in
 * finally blocks and ignore errors from close.
 */
package cip.io;

import cip.logger.Level;
import cip.props.PropertyException;
import cip.props.StringProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

public final class FileUtil
{
	/**
	 * Chunk length, in bytes or chars, for the read loops in the fileCopy overloads.
	 */
	private static final int FILE_BLOCK_SIZE = 1000;

	/**
	 * Bumped only inside getSuffix's lock and placed in the suffix's upper 32 bits.
	 */
	private static int ordinal = 0;

	private static final Random randomGenerator = new Random(System.currentTimeMillis());

	public static final String CREATED_FLASH_FILENAME_PREFIX = "F";

	private FileUtil()
	{
	}

	/**
	 * readLine strips line terminators, so with trimType false the lines are joined with no
	 * separator; with true each line, the last included, gets "\n". Bytes are decoded with the
	 * platform default charset. The name is used as given, not passed through getActualPath. Any
	 * exception is printed to stderr and whatever was read so far is returned, or "" if the file
	 * could not be opened.
	 */
	public static String getContents(String fileName, boolean trimType)
	{
		StringBuffer contents = new StringBuffer("");
		String line;
		try
		{
			FileInputStream fins = new FileInputStream(fileName);
		    DataInputStream in = new DataInputStream(fins);
		    BufferedReader d = new BufferedReader(new InputStreamReader(in));
	        while ((line = d.readLine()) != null)
			{
	        	contents.append(line);
	        	if(trimType)
	        	{	
	        		contents.append("\n");
	        	}
	        }
	        d.close();
			in.close();
			fins.close();
        } catch (Exception e) {
            System.err.println(e.toString());
        }	
        return contents.toString();
	}

	/**
	 * Opening either stream can throw FileNotFoundException directly. IOExceptions during the copy
	 * are rewrapped as FileNotFoundException with the original as cause, so callers handle one
	 * exception type.
	 */
	public static void fileCopy(String sourceName, String destName) throws FileNotFoundException {

		FileInputStream in = new FileInputStream(FileSystem.getActualPath(sourceName));
		FileOutputStream out = new FileOutputStream(FileSystem.getActualPath(destName));

		int count;
		byte[] b = new byte[FILE_BLOCK_SIZE];

		try 
		{
			for (; (count = in.read(b)) != -1; ) 
			{
				out.write(b, 0, count);
			}
			// Forces the written bytes to the storage device before the stream is closed.
			out.getFD().sync();

		} 
		catch (IOException e) 
		{
			FileNotFoundException fnf = new FileNotFoundException(e.toString());
			fnf.initCause(e);
			throw fnf;
		}
		finally
		{
			// regardless of good or bad the streams will be closed
			try { if (null != in) in.close(); } catch ( Throwable e) {} ;
			try { if (null != out) out.close(); } catch ( Throwable e) {} 
		}
	}
	
	/**
	 * Decodes the source as UTF-8 and re-encodes it as UTF-8 in 1024-char chunks. A
	 * FileNotFoundException passes through unchanged; other IOExceptions are wrapped with their
	 * cause.
	 */
	public static void fileCopyEx(String sourceName, String destName) throws FileNotFoundException {

		char[]			chars = null;
		BufferedReader	in  =  null;
		BufferedWriter	out = null;

		try 
		{
			in 	= new BufferedReader(new InputStreamReader(new FileInputStream(FileSystem.getActualPath(sourceName)), "UTF-8"));
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(FileSystem.getActualPath(destName)), "UTF-8"));

			int count;
			int offset = 0;
			chars = new char[1024];
			
			while ( (count = in.read(chars)) != -1) 
			{
				out.write(chars, offset, count);
				// Flushing after each chunk pushes it to the file stream instead of holding it in
				// the writer's buffer.
				out.flush();
							
			}			
		}
		catch (IOException e) 
		{
			if (e instanceof FileNotFoundException)
	            throw (FileNotFoundException)e;

			FileNotFoundException fnf = new FileNotFoundException(e.toString());
			fnf.initCause(e);
			throw fnf;
		}
		finally
		{
			// regardless of good or bad the streams will be closed
			try { if (null != in) in.close(); } catch ( Throwable e) {} ;
			try { if (null != out) out.close(); } catch ( Throwable e) {} ;
		}
	}

	/**
	 * The result of delete is ignored, so the source may remain after a successful copy. A copy
	 * failure is rethrown with its message only, dropping the cause.
	 */
	public static void fileMove(String sourceName, String destName) throws FileNotFoundException
	{
		try
		{
			// Source file, deleted once copied
			File source = new File(FileSystem.getActualPath(sourceName)); 

			// copy file contents to destination
			fileCopy(sourceName, destName);
			source.delete();
		}
		catch (FileNotFoundException ex)
		{
			throw new FileNotFoundException (ex.getMessage());
		}
	}

	/**
	 * A null charset makes the three-argument overload use the configured charset.
	 */
	public static void fileCopy(String fileName, StringBuffer fileContents) throws FileNotFoundException
	{
		fileCopy(fileName, fileContents, null);
	}
	
	/**
	 * Appends to the caller's buffer without clearing it. The charset is codeName if non-empty,
	 * else the localization charset property, else "utf-8" when that property lookup fails. An
	 * unsupported charset falls back to the one-argument FileReader constructor. A read
	 * IOException is swallowed, leaving the buffer with what was read before it.
	 */
	public static void fileCopy(String fileName, StringBuffer fileContents, String codeName) throws FileNotFoundException
	{
		if(codeName == null)
			codeName = "";
		if(codeName.equals(""))
		{
			try
			{
				codeName = ((StringProperty) StringProperty.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
			}
			catch(PropertyException pe)
			{
				codeName = "utf-8";
				if (TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.printStackTrace(pe);
			}
		}

		FileReader in = null;
		try
		{
			in = new FileReader(fileName, codeName);
		}
		catch(UnsupportedEncodingException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.printStackTrace(e);
			in = new FileReader(fileName);
		}

		int count;

		char[] c = new char[FILE_BLOCK_SIZE];

		try 
		{
			for (; (count = in.read(c)) != -1; ) 
			{
				fileContents.append(c, 0, count);
			}
		} 
		catch (IOException e) 
		{}
		finally
		{
			// regardless of good or bad the streams will be closed
			try { if (null != in) in.close(); } catch ( Throwable e) {} ;
		}
	}
	
	/**
	 * Same as the three-argument overload but caps the text; maxSize of zero or less means no cap.
	 * size counts characters read in this call, while the trim amount uses the buffer's whole
	 * length. Example with an empty buffer, maxSize 2500 and 1000-char reads: size goes 1000,
	 * 2000, then 3000, which reaches the cap, so count = 2500 - 2000 = 500 and the buffer ends at
	 * 2500 chars.
	 */
	public static void fileCopy(String fileName, StringBuffer fileContents, String codeName, long maxSize) throws FileNotFoundException
	{
		if(codeName == null)
			codeName = "";
		if(codeName.equals(""))
		{
			try
			{
				codeName = ((StringProperty) StringProperty.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
			}
			catch(PropertyException pe)
			{
				codeName = "utf-8";
				if (TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.printStackTrace(pe);
			}
		}

		FileReader in = null;
		try
		{
			in = new FileReader(fileName, codeName);
		}
		catch(UnsupportedEncodingException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.printStackTrace(e);
			in = new FileReader(fileName);
		}

		int count;

		char[] c = new char[FILE_BLOCK_SIZE];

		try 
		{
			long size = 0L;
			for (; (count = in.read(c)) != -1; ) 
			{
				size += count;
				if((maxSize > 0) && (size >= maxSize) )
				{
					count = (int)(maxSize - fileContents.length());
					if(count > 0)
						fileContents.append(c, 0, count);
					break;
				}
				fileContents.append(c, 0, count);
			}
		} 
		catch (IOException e) 
		{}
		finally
		{
			// regardless of good or bad the streams will be closed
			try { if (null != in) in.close(); } catch ( Throwable e) {} ;
		}
	}
	public static String createScratchFileName()
	{
		return createScratchFileName("TEMP");
	}

	/**
	 * Result is the cache root, then the prefix, then the decimal suffix.
	 */
	public static String createScratchFileName(String prefix)
	{
		StringBuffer strbuf = new StringBuffer(FileSystem.CACHE_FILESYSTEM);
		strbuf.append(prefix);
		strbuf.append(getSuffix());
		return strbuf.toString();
	}

	public static String createFlashFileName()
	{
		return createFlashFileName(CREATED_FLASH_FILENAME_PREFIX);
	}
	
	public static String createRamFileName(String prefix)
	{
		StringBuffer strbuf = new StringBuffer(FileSystem.RAM_FILESYSTEM);
		strbuf.append(prefix);
		strbuf.append(getSuffix());
		return strbuf.toString();
	}
	
	public static String createFlashFileName(String prefix)
	{
		StringBuffer strbuf = new StringBuffer(FileSystem.FLASH_FILESYSTEM);
		strbuf.append(prefix);
		strbuf.append(getSuffix());
		return strbuf.toString();
	}	

	/**
	 * No directory root, only "TEMP" and the suffix.
	 */
	public static String createRandomName()
	{
		StringBuffer filename = new StringBuffer("TEMP");
		filename.append(getSuffix());
		return filename.toString();		
	}
	
	/**
	 * Returns false for null; otherwise resolves the path and uses the File overload.
	 */
	public static boolean deleteFile(String fileName)
	{
		if (fileName == null)
			return false;
		File file = new File(FileSystem.getActualPath(fileName));
		return deleteFile(file);
	}

	/**
	 * Returns true without doing anything for null, a directory or a missing path, because only a
	 * regular file enters the branch. The file is truncated to zero length before delete; a
	 * truncation error is only logged. If delete then fails, the file remains but is empty.
	 */
	public static boolean deleteFile(File file) 
	{	
		boolean deleted = true;

		if (null != file && file.isFile())
		{
			RandomAccessFile out  = null; 
			try 
			{
				out = new RandomAccessFile(file, "rw");
				out.setLength(0);
			}
			catch(Exception exx) 
			{
				if (TraceDefaults.checkLevel(Level.ERROR))
					TraceDefaults.traceInterface.error("","", "Error: " + exx.toString());
			} 
			finally {
				try { if (null != out) out.close();}catch(Exception e){}
			}
			deleted = file.delete();

			// The logged message has no space before the path.
			if (TraceDefaults.checkLevel(Level.NOTICE))
			{
				if (deleted) 
				{
					TraceDefaults.traceInterface.notice("","", "Deletion of file Successful" + file.getAbsolutePath());
				}
				else
				{  
					TraceDefaults.traceInterface.notice("","", "Deletion of file UnSuccessful" + file.getAbsolutePath());
				}
			}
		}
		return deleted;
	}

	/**
	 * The path is used as given, not resolved. Any exception, such as a missing file, is traced
	 * and yields null.
	 */
	public static String getMd5ByFile(String filename)
	{
		File file = new File(filename);

		FileInputStream fis = null;
		byte[] buffer = new byte[1024];
		int len = 0;
		try
		{
			fis = new FileInputStream(file);
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			while ((len = fis.read(buffer, 0, 1024)) != -1)
			{
                messagedigest.update(buffer, 0, len);
			}
			// Signum 1 makes the digest a non-negative number, and %032x left-pads it with zeros,
			// so a digest whose first byte is 0x0A still starts with "0a" and the result is always
			// 32 hex digits.
			BigInteger bi = new BigInteger(1, messagedigest.digest());
			return String.format("%032x", bi);
		}
		catch(Exception ex)
		{
			TraceDefaults.traceInterface.printStackTrace(ex);
			return null;
		}
		finally
		{
			if (null != fis)
			{
				try
				{
					fis.close();
				}
				catch (IOException ex)
				{
					TraceDefaults.traceInterface.printStackTrace(ex);
				}
			}
		}
	}

	/**
	 * Locking on Random.class makes the counter increment and the random draw one step for
	 * concurrent callers. nextInt may be negative and borrows from the upper part: ordinal 1 gives
	 * 4294967296, and a draw of -5 yields 4294967291.
	 */
	private static long getSuffix()
	{
		synchronized(randomGenerator.getClass())
		{
			return ((long)(++ordinal) << 32) + (long)(randomGenerator.nextInt());
		}
	}

	/**
	 * Returns whether the memory threshold has been triggered.
	 */
	public static boolean memoryThresholdHit(int percentAvailableFreeMemory)
	{
		return Util.getMemoryThresholdTriggered(percentAvailableFreeMemory);
	}

	/**
	 * Uses File.delete directly, with no truncation and no path resolution. Each outcome is logged
	 * at notice whenever a trace interface is set, with no level check.
	 */
	public static void deleteFiles(File[] files) 
	{
		int count = 0;

		if (files != null && files.length > 0)
		{
			for (int i = 0; i < files.length; i++) 
			{
				boolean deleted = files[i].delete();
				if (TraceDefaults.traceInterface != null)
					TraceDefaults.traceInterface.notice(FileUtil.class.getName(), "deleteFiles", (deleted ? "succeed" : "failed") + " to delete " + files[i].getAbsolutePath());
			}
		}
	}
}
