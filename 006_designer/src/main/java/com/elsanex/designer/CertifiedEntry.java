package com.elsanex.designer;

import java.security.cert.Certificate;
import java.util.Date;

/**
 * An entry within a certified file.
 */
public interface CertifiedEntry
{

  /**
   * Returns the name of this entry.
   */
  public String getName3();
  
  /**
   * Accessors below return metadata about the entry; their values come from the implementing file
   * format.
   */
  public Version getInfo();
  
  /**
   * Returns the certificate of the entry.
   */
  public Certificate getCertificate();
  
  public License getSigner();
  
  public void setSigner(License signer);
  
  public Date getCreated();

  public Date getModified();

  public Date getExpires();
  
  public void reset();

  /**
   * Persists changes, such as a new signer, back to the certified file.
   */
  public void save();
  
  public long getSize();

  public void close();

  public int getCount();

}
