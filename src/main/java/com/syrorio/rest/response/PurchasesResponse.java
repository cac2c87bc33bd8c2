package com.syrorio.rest.response;

import java.io.Serializable;

/**
 * The purchase answer is only logged, so no field of it is read.
 */
public class PurchasesResponse implements Serializable {
}
