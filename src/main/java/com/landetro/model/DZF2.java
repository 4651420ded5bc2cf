/*
 * Groups a Pmodel with lists of Tp, Commentlist and Likelist into one serializable object,
 * exposing each through a getter and setter.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class DZF2 implements Serializable {
	private Pmodel pmodel;
	public void setPmodel(Pmodel pmodel) {
		this.pmodel = pmodel;
	}

	public Pmodel getPmodel() {
		return pmodel;
	}
	private List<Tp> tp;
	/**
	 * The setters store the given list reference itself, so later changes the caller makes to that
	 * list show through the getter.
	 */
	public void setTp(List<Tp> tp) {
		this.tp = tp;
	}
	
	public List<Tp> getTp() {
		return tp;
	}
	private List<Commentlist> commentlist;
	private List<Likelist> likelist;
	public void setCommentlist(List<Commentlist> commentlist) {
		this.commentlist = commentlist;
	}
	
	public List<Commentlist> getCommentlist() {
		return commentlist;
	}

	public void setLikelist(List<Likelist> likelist) {
		this.likelist = likelist;
	}

	public List<Likelist> getLikelist() {
		return likelist;
	}
}
