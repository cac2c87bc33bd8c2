package com.syrorio.rest.request;

/**
 * One signing certificate of an installed app: its Base64 signature and algorithm name.
 */
public class CertificateRequest extends TaigaRequest {
    public String signature;
    public String algorithm;
}
