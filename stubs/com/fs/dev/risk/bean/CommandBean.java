/*
 * Stand-in for the maker's risk engine (com.fs.dev.risk.bean): a command of RM_TCMN, the table
 * whose column of the same name holds its value per account, and whether it gives several values.
 */
package com.fs.dev.risk.bean;

public class CommandBean {

	private String name;
	private String masterTable;
	private boolean multiplicity = false;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMasterTable() { return masterTable; }
	public void setMasterTable(String masterTable) { this.masterTable = masterTable; }
	public boolean isMultiplicity() { return multiplicity; }
	public void setMultiplicity(boolean multiplicity) { this.multiplicity = multiplicity; }

	public String toString() {
		return name + "@" + masterTable + (multiplicity ? "*" : "");
	}
}
