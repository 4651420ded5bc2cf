/*
 * Stand-in for the EyeKey face API's entity com.techshino.eyekeysdk.entity.FaceAttrs (a face
 * service's SDK, not served by any package registry): the answer to an image check, a result code
 * ("0000" when faces were found) and the faces.
 */
package com.techshino.eyekeysdk.entity;

import java.util.List;

public class FaceAttrs {
	private String res_code;
	private List<Face> face;

	public FaceAttrs(String res_code, List<Face> face) {
		this.res_code = res_code;
		this.face = face;
	}

	public String getRes_code() {
		return res_code;
	}

	public List<Face> getFace() {
		return face;
	}
}
