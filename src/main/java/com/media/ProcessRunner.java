/*
 * Starts a command through Runtime.exec and returns the process's standard output and error
 * streams under the keys input and error.
 */
package com.media;

import java.util.HashMap;
import java.util.Map;

public class ProcessRunner
{

    public static Map<String, Object> execWithStreams(String command)
    {
        Map<String, Object> streams = new HashMap<String, Object>();
        try
        {
            Process process = Runtime.getRuntime().exec(command);
            streams.put("input", process.getInputStream());
            streams.put("error", process.getErrorStream());
        }
        catch(Exception exception)
        {
            // Any failure to start the process gives null rather than an empty map, so callers
            // must check for null. Reading and closing the streams is left to the caller.
            streams = null;
        }
        return streams;
    }
}
