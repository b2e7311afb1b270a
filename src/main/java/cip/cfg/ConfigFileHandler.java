/*
 * Reads and rewrites whole UTF-8 text files, and either removes a named tag block from a file or
 * encrypts the text inside that tag. ReadFile returns null on any failure, and WriteFile returns
 * the number of characters written or 0; the file-level operations are built on these two.
 * RemoveXmlTagFromFile and EncryptXmlTagFromFile read the full text, transform it in memory,
 * delete the file and write the result to the same path. Tags are found by plain substring search,
 * not by XML parsing.
 */
package cip.cfg;

import cip.sec.ISecurity;
import cip.sys.SystemManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class ConfigFileHandler
{
    /**
     * Reads the whole file in chunks of 4094 chars. Returns null if the file cannot be opened or
     * if a read or close fails.
     */
    String ReadFile(final String path)
    {
        StringBuffer buff = new StringBuffer();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        } catch (FileNotFoundException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        char[] cbuf = new char[4094];
        int len;
        try {
            while ((len = (r.read(cbuf))) != -1) {
                buff.append(String.valueOf(cbuf, 0, len));
            }
        } catch (IOException e) {
            try {
                r.close();
            } catch (IOException ioe) {
            }
            return null;
        }
        try {
            r.close();
        } catch (IOException e) {
            return null;
        }
        return buff.toString();
    }

    /**
     * Creates or truncates the target. The return value counts chars, not bytes: writing "é" puts
     * 2 bytes on disk but returns 1. A null buffer leaves an empty file and returns 0.
     */
    int WriteFile(String path, String filebuff)
    {
        BufferedWriter w = null;
        try {
            w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return 0;
        } catch (IOException e) {
            return 0;
        }
        try {
            if (filebuff != null)
                w.write(filebuff);
        } catch (IOException e) {
            try {
                w.close();
            } catch (IOException ioe) {
            }
            return 0;
        }
        try {
            w.close();
        } catch (IOException e) {
            return 0;
        }
        if (filebuff != null)
            return filebuff.length();
        return 0;
    }

    /**
     * Removes the first block, tags included, and returns the rest. For "a<k>x</k>b" and "k",
     * start is 1 and end is 5, so delete(1, 9) leaves "ab". Returns null if the start tag is
     * absent, and the text unchanged if the end tag is absent.
     */
    String ExtractXMLBlock(final String filebuff, final String blockname)
    {
        StringBuffer work = null;
        String startTag = "<" + blockname + ">";
        String endTag = "</" + blockname + ">";
        int start = -1, end = -1;
        work = new StringBuffer();
        work.append(filebuff);
        start = work.indexOf(startTag);
        if (start < 0)
            return null;
        end = work.indexOf(endTag);
        if (end == -1)
            return work.toString();
        work.delete(start, end + endTag.length());
        return work.toString();
    }

    /**
     * The result of File.delete is ignored, so a file that cannot be deleted gives no error here.
     */
    public void DeleteFile(String file)
    {
        try {
            if (new File(file).delete()) {
                // do nothing
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void RemoveXmlTagFromFile(final String path, final String block)
    {
        TraceDefaults.traceInterface.info(getClass().getName(), "?",
            "Enter RemoveXmlTagFromFile() to remove " + block);
        String work = null;
        work = ReadFile(path);
        if (work == null) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?",
                "Could not read source file: " + path);
            return;
        }

        // A null result means the start tag was not found, and the file is left untouched.
        String fNeedEncrypt = ExtractXMLBlock(work, block);
        if (fNeedEncrypt == null) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "No tag " + block + "in "
                + path);
            return;
        } else {
            DeleteFile(path);
            WriteFile(path, fNeedEncrypt);
        }
    }

    /**
     * If the source cannot be read, filebuff is null and the target is still created as an empty
     * file.
     */
    public void CopyFile(String fromPath, final String toPath)
    {
        String filebuff = ReadFile(fromPath);
        WriteFile(toPath, filebuff);
    }

    public void MoveFile(final String fromPath, final String toPath)
    {
        if (fromPath == null || "".equals(fromPath) || toPath == null || "".equals(toPath)) {
            return;
        }

        String filebuff = ReadFile(fromPath);
        // The source is deleted only when the written char count equals the length that was read.
        if (filebuff == null || WriteFile(toPath, filebuff) != filebuff.length()) {
            return;
        }
        File file = new File(fromPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Cached ISecurity class, filled by loadClass on the first encryption and reused after that.
     */
    static Class securityClass;

    /**
     * Replaces the content between each start and end tag pair with its encrypted form. For
     * "<p>ab</p><p>cd</p>", start moves to 3, end is 5, "ab" is replaced, and the search from 3
     * finds the second block. Returns null only when no start tag exists. Stops early, returning
     * the text so far, at an empty block or a missing end tag.
     */
    String EncryptStringData(final String filebuff, final String blockname)
    {
        StringBuffer work = null;
        String startTag = "<" + blockname + ">";
        String endTag = "</" + blockname + ">";
        int start = -1, end = -1;

        work = new StringBuffer();
        work.append(filebuff);
        start = work.indexOf(startTag);
        if (start < 0)
            return null;

        ISecurity securityService = null;
        while (start >= 0) {
            start = start + startTag.length();
            end = work.indexOf(endTag, start);
            if (end == -1)
                return work.toString();

            // Defensive bounds check. It logs the indices and returns the text as it stands.
            if (start > end || start >= work.length() || end > work.length()) {
                TraceDefaults.traceInterface.info(getClass().getName(), "?", "Invalid indices: start "
                    + start + ", end " + end + ", length " + work.length());
                return work.toString();
            }

            String original = work.substring(start, end);
            if (original.length() != 0) {
                // Both ternaries use the same cache: the first one fills securityClass, so the
                // second reuses it. The service is looked up again for every non-empty block.
                securityService =
                    (ISecurity) SystemManager.getService(
                        securityClass == null ? (securityClass =
                            loadClass("cip.sec.ISecurity")) : securityClass).getInterface(
                        securityClass == null ? (securityClass =
                            loadClass("cip.sec.ISecurity")) : securityClass);
                String encrypted = securityService.encryptData(original);
                TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                    "Encrypt data done for tag: " + blockname);

                work.replace(start, end, encrypted);
            } else {
                TraceDefaults.traceInterface.info(getClass().getName(), "?",
                    "Need encrypt data is null: return.");
                return work.toString();
            }

            // The search resumes from the content start, so the new encrypted text is scanned as
            // well before the next tag is found.
            start = work.indexOf(startTag, start);
        }
        return work.toString();
    }

    public void EncryptXmlTagFromFile(final String path, final String block)
    {
        TraceDefaults.traceInterface.debug(getClass().getName(), "?",
            "Enter EncryptXmlTagFromFile() to encrypt: " + block);
        String work = null;
        // A null result means the file could not be opened or read. Only a missing start tag makes
        // EncryptStringData return null.
        work = ReadFile(path);
        if (work == null) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?",
                "Could not read source file: " + path);
            return;
        }

        String fNeedEncrypt = EncryptStringData(work, block);
        if (fNeedEncrypt == null) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "No tag " + block + " in "
                + path);
            return;
        } else {
            DeleteFile(path);
            WriteFile(path, fNeedEncrypt);
        }
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, keeping the cause, so callers do not
     * have to handle a checked exception.
     */
    static Class loadClass(String className)
    {
        Class loadedClass = null;
        try {
            loadedClass = Class.forName(className);
        } catch (ClassNotFoundException classNotFoundException) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classNotFoundException);
        }
        return loadedClass;
    }

}
