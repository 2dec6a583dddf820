package com.dormetro.microvideo.util;

import com.google.gson.Gson;

/**
 * 数据解析工具类
 */
public class JsonUtils {

	/**
	 * One Gson instance is shared by all calls, which Gson supports across threads.
	 */
	private static Gson gson = new Gson();

	/**
	 * 解析json
	 * @param json
	 * @param clazz
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
