/*
 * Top-level response to an analysis request, wrapping a list of Analysies results.
 */
package com.syrorio.rest.response;

import java.io.Serializable;
import java.util.List;

public class AnalyzeResponse implements Serializable {
	public List<Analysies> analysies;
}
