package com.ez.ezsource.connection;

/**
 * This exception is thrown for cases when connecting to authorization server
 * failed
 * 
 */
public class EZSourceAuthorizationConnectionException extends EZSourceAuthorizatonException {

}
