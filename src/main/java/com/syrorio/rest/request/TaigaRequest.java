/*
 * Empty Serializable base type shared by the request classes that extend it.
 */
package com.syrorio.rest.request;

import java.io.Serializable;

public class TaigaRequest implements Serializable {
}
