/*
 * Response holding a single flag that says whether an activation code was accepted.
 */
package com.syrorio.rest.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class ActivateCodeResponse implements Serializable {
	public boolean valid;
}
