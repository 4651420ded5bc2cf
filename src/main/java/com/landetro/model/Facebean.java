/*
 * Holds one similarity score, which is 0 until setSimilarity is called.
 */
package com.landetro.model;

/**
 * 人脸比对结果：相似度（0-100）
 */
public class Facebean {
	private int similarity;

	public void setSimilarity(int similarity) {
		this.similarity = similarity;
	}

	public int getSimilarity() {
		return similarity;
	}
}
