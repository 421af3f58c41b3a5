/*
 * Signals a data source failure, handing a message, a cause, both or neither to the matching
 * ChainedException constructor.
 */
package com.elsanex.designer;

public final class DataSourceException extends ChainedException {

  public DataSourceException() {
    super();
  }

  public DataSourceException(String message) {
    super(message);
  }
  
  public DataSourceException(String message, Throwable t) {
    super(message, t);
  }

  public DataSourceException(Throwable t) {
    super(t);
  }

}
