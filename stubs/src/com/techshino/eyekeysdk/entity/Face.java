/*
 * Stand-in for the EyeKey face API's entity com.techshino.eyekeysdk.entity.Face (a face service's
 * SDK, not served by any package registry): one face found in an image.
 */
package com.techshino.eyekeysdk.entity;

public class Face {
	private String face_id;

	public Face(String face_id) {
		this.face_id = face_id;
	}

	public String getFace_id() {
		return face_id;
	}
}
