package com.media;

import java.util.HashMap;
import java.util.Map;

public class ProcessRunner
{

    /**
     * Runs a command and returns its stdout under "input" and its stderr under "error". Returns
     * null if exec throws. The caller owns both streams.
     */
    public static Map<String, Object> execWithStreams(String s)
    {
        Map<String, Object> hashmap = new HashMap<String, Object>();
        try
        {
            Process process = Runtime.getRuntime().exec(s);
            hashmap.put("input", process.getInputStream());
            hashmap.put("error", process.getErrorStream());
        }
        catch(Exception exception)
        {
            hashmap = null;
        }
        return hashmap;
    }
}
