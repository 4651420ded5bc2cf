/*
 * Bundles one Pmodel with lists of Tp, Commentlist and Likelist objects. Setters keep the given
 * references and getters return those same lists, so changes through either side are shared, and
 * any unset part is null.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class XHJLBean  implements Serializable{
	private Pmodel pmodel;
	private List<Tp> tp;
	private List<Commentlist> commentlist;
	private List<Likelist> likelist;
	public void setPmodel(Pmodel pmodel) {
		this.pmodel = pmodel;
	}
	public Pmodel getPmodel() {
		return pmodel;
	}
	public void setTp(List<Tp> tp) {
		this.tp = tp;
	}
	public List<Tp> getTp() {
		return tp;
	}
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
