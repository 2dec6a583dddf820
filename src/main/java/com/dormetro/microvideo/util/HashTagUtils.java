/*
 * Wraps a tag in '#' on both sides, so "travel" becomes "#travel#".
 */
package com.dormetro.microvideo.util;

public class HashTagUtils {

    public static String wrapHashTag(String hashTag){
        StringBuilder builder = new StringBuilder();
        builder.append("#");
        builder.append(hashTag);
        builder.append("#");
        return builder.toString();
    }
}
