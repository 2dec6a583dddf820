package com.dormetro.microvideo.types;

/**
 * Common part of every server reply: a result code ("E00000000" on success) and a message the
 * client may show. Every result type extends it.
 */
public class BaseResult {
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "BaseResult [code=" + code + ", msg=" + msg + "]";
	}
}
