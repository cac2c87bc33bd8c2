package com.syrorio.rest.request;

/**
 * Body of HttpHelper.deleteDevice, which nothing calls; it carries no fields.
 */
public class DeleteDeviceRequest extends TaigaRequest {
}
