package com.syrorio.rest.request;

/**
 * Body of HttpHelper.generateCode, which nothing calls; it carries no fields.
 */
public class GenerateCodeRequest extends TaigaRequest {
}
