/*
 * Stand-in for the maker's thread base class (com.fs.dev.bean.ThreadAdapter): a plain Thread that
 * also reports its revision.
 */
package com.fs.dev.bean;

import com.fs.interfaces.VersionInterface;

public class ThreadAdapter extends Thread implements VersionInterface {

	public ThreadAdapter() {
		super();
	}

	public ThreadAdapter(ThreadGroup group, String name) {
		super(group, name);
	}

	public String fetchVersion() {
		return ThreadAdapter.class + "=$Revision$\n";
	}
}
