/*
 * Declares access to a signed License document: its subject, policy Version, certificate, creation
 * and validity dates, sequence number and version, plus loading, storing, signing, resetting and
 * closing.
 */
package com.elsanex.designer;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.Date;

public interface SignatureInfo {
    public String getSubject();
    
    public Version getPolicy();
    
    public Certificate getCertificate();
    
    public License loadDocument() throws IOException, DesignException;
    
    public void storeDocument(License document) throws Exception;
    
    public Date getCreatedDate();
    
    public Date getValidFrom();
    
    public Date getValidUntil();
    
    public void reset();
    
    public void sign();
    
    public long getSequenceNumber();
    
    public void close();
    
    public int getVersion();
}
