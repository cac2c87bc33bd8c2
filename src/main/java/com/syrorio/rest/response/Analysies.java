/*
 * One analysis result: a list of app variants plus an upload flag, read as an int.
 */
package com.syrorio.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Analysies implements Serializable {
	public List<AppVariantInfo> variants;

	/**
	 * Read from is_upload as a number, whereas AppVariantInfo keeps its own upload flag as a
	 * boolean.
	 */
	@SerializedName(value = "is_upload")
	public int isUpload;
}
