/*
 * Works out the license state of the designer from a LicenseManager. loadLicense must run first.
 * It reads the stored license, checks its signature, product name and age, and then accepts it,
 * flags it for upgrade, or replaces it with an evaluation license. The outcome stays in license,
 * message, expired and upgrading, which the getters report. persist closes the store.
 */
package com.elsanex.designer;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Calendar;
import java.util.Date;

public final class LicenseValidator {
    private LicenseManager store;
    private License license;
    private String message;
    /**
     * Starts true, so the validator reports expired until loadLicense has decided otherwise.
     */
    private boolean expired = true;
    private boolean upgrading;

    public LicenseValidator(LicenseManager store) {
        this.store = store;
    }
    
    public final void loadLicense() throws LicenseException, UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        boolean validated = false;
        
        // A read failure is logged and kept in message, and the null license then takes the
        // evaluation path below.
        try {
            license = store.getSigner();
        } catch (Exception e) {
            DesignerPlugin.logWarning("Failed to load the license key", e);
            message = "Failed to load the license key. Cause: " + e.getMessage();
        }
        
        if (license != null) {
            // The checks run in the order signature, product name, upgrade age, and the first one
            // that fails sets the message.
            if (verifySignature(license)) {
                if ("ElsaNex".equals(license.getProductName())) {
                    if (isUpgradeNeeded(license)) {
                        upgrading = true;
                        expired = true;
                        message = "The license key requires upgrading.";
                    } else {
                        validated = true;
                        if (!license.isEvaluation()) {
                            // Only a validated license that is not an evaluation license is saved
                            // back to the store.
                            store.save();
                        }
                    }
                } else {
                    message = "The license key is issued for a different product.";
                }
            } else {
                message = "Failed to validate the license key.";
            }
        }
        
        // Any license that was not validated, a null one included, becomes an evaluation license,
        // and the message from the failed check is kept.
        if (!validated && !upgrading) {
            license = createEvaluationLicense(license);
        }
        
        // A license flagged for upgrade stays expired whatever its own dates say.
        if (!upgrading) {
            expired = license.isExpired();
        }
        
        // A more specific earlier message takes priority over the generic expiry text.
        if (expired && message == null) {
            message = "The license key has expired";
        }
    }
    
    /**
     * An upgrade is needed only when the store's creation date falls after the license issue date
     * plus one year. Exactly one year later is not enough, and a missing date on either side means
     * no upgrade.
     */
    private boolean isUpgradeNeeded(License license) {
        Date created = store.getCreated();
        
        Date generated = license.getIssueDate();
        
        if (created != null && generated != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(generated);
            c.add(Calendar.YEAR, 1);
            return c.getTime().compareTo(created) < 0;
        } else {
            return false;
        }
    }
    
    public final void persist() {
        store.close();
    }
    
    /**
     * Creates an evaluation license, reusing the given license if there is one.
     */
    private License createEvaluationLicense(License license) {
        // A license that is passed in is reused: its type, product, version, issue date and days
        // are overwritten and its signature is cleared.
        if (license == null) {
            license = new License();
        }
        
        license.setLicenseType("Evaluation License");
        license.setProductName("ElsaNex");
        
        license.setProductVersion(store.getInfo());
        
        // When the store has no expiry date yet, reset is called so that one exists before it
        // becomes the issue date.
        if (store.getExpires() == null) {
            store.reset();
        }
        
        license.setIssueDate(store.getExpires());
        // The evaluation license is given 21 days.
        license.setDays(new Integer(21));
        license.setSignature(null);
        
        return license;
    }

    /**
     * A missing certificate or signature gives false before any cryptographic call. Otherwise the
     * UTF-8 bytes of the license's toString are checked against the decoded signature with
     * SHA1withDSA and the certificate's public key, so any change to License.toString changes what
     * is verified.
     */
    public final boolean verifySignature(License license) throws LicenseException, UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        if (store.getCertificate() == null) {
            return false;
        }
        
        String signature = license.getSignature();
        
        if (signature == null) {
            return false;
        }
        
        PublicKey publicKey = store.getCertificate().getPublicKey();
        
        Signature sig = Signature.getInstance("SHA1withDSA");
        sig.initVerify(publicKey);
        
        byte[] buffer = license.toString().getBytes("UTF-8");
        sig.update(buffer, 0, buffer.length);
        
        return sig.verify(TextCodec.decode(license.getSignature()));
    }
    
    public final License getLicense() {
        return license;
    }
    
    public final String getMessage() {
        return message;
    }
    
    public final boolean isExpired() {
        return expired;
    }

    public final LicenseManager getStore() {
        return store;
    }

    public final boolean isUpgradeRequired() {
        return upgrading;
    }
}
