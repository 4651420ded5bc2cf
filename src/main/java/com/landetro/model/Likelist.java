package com.landetro.model;

import java.io.Serializable;

/**
 * One like on a patrol record (the elements of XHJLBean.likelist and DZF2.likelist). Nothing reads
 * its fields; it travels with the record in a Bundle, so it is Serializable.
 */
public class Likelist implements Serializable {
}
