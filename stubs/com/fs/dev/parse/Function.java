/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): one command call, NAME or
 * NAME(args). Its value for a person comes from the monitor in the transient variables
 * ("RiskMonitor"), for the person there ("person"); the person records it, as text, under the
 * name as written and under the call form NAME(), with a reference under NAME.
 */
package com.fs.dev.parse;

import com.fs.dev.risk.RiskMonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Function extends Expression {

	private String name;
	private List<String> parameters = new ArrayList<String>();

	public Function(String text) {
		super(text.replaceAll("\\s+", ""));
		int open = this.text.indexOf('(');
		name = open < 0 ? this.text : this.text.substring(0, open);
		if (open >= 0 && this.text.endsWith(")") && this.text.length() > open + 2)
			parameters.addAll(Arrays.asList(this.text.substring(open + 1, this.text.length() - 1).split(",")));
	}

	public String getName() {
		return name;
	}

	public List getParameters() {
		return parameters;
	}

	/** Takes the command's definition from the loaded commands; an unknown name is an error. */
	public void extract(Map commands, Properties properties) throws Exception {
		verify(commands);
	}

	/** Makes sure the command's structure is known. */
	public void compile(Map commands) throws Exception {
		if (StructureManager.get(name) == null && commands != null && commands.containsKey(name))
			StructureManager.register(new Structure(name, null));
	}

	public void verify(Map commands) throws Exception {
		if (commands == null || !commands.containsKey(name))
			throw new Exception("Unknown command " + name);
	}

	public void translate(Map inputVar, Map transientVar) throws Exception {
		RiskMonitor monitor = (RiskMonitor) transientVar.get("RiskMonitor");
		PersonalInterface person = (PersonalInterface) transientVar.get("person");
		Object value = monitor == null || person == null ? null : monitor.getCommandValue(name, person.getIdentity());
		if (person != null) {
			person.setAccordingTo(text, value == null ? null : value.toString());
			person.setAccordingTo(name + "()", value == null ? null : value.toString());
			person.addReference(name, new Reference(Long.valueOf(System.nanoTime()), person.getIdentity(), value));
		}
		if (inputVar != null)
			inputVar.put(text, value);
	}

	public Object evaluate(Map inputVar, Map transientVar) throws Exception {
		if (!inputVar.containsKey(text))
			translate(inputVar, transientVar);
		return inputVar.get(text);
	}
}
