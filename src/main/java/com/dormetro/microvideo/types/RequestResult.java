package com.dormetro.microvideo.types;

/**
 * Reply of favor, delete and publish requests; callers read only the code and the message.
 */
public class RequestResult extends BaseResult {

}
