package com.pelnovia.media.api.exception;

/**
 * A marker interface of Yuekuapp error/exception
 *
 *
 */
public interface YuekuappException {

}
