/*
 * Mutable request body for an upload: the file content as a base64 string, an action name and a
 * file extension, each set through its setter before serialization.
 */
package com.melvino.hpay.Bean;

public class UploadRequestDTO {

    private String base64;
    private String action;
    private String ext;

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
