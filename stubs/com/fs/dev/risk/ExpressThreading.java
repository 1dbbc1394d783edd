/*
 * Stand-in for the maker's risk engine (com.fs.dev.risk.ExpressThreading): evaluates one risk
 * item for every card in a thread of its own. execute() evaluates the item's statement for each
 * card's person (the monitor's createPerson) and keeps the persons whose result validResult
 * accepts, for getPersons(). stop() cancels the thread and interrupts it.
 */
package com.fs.dev.risk;

import com.fs.bean.misc.Trace;
import com.fs.dev.parse.Card;
import com.fs.dev.parse.CardInterface;
import com.fs.dev.parse.PersonalInterface;
import com.fs.dev.parse.RegularExpression;
import com.fs.dev.parse.SerialExpression;
import com.fs.dev.risk.bean.ExpressionBean;
import com.fs.interfaces.VersionInterface;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ExpressThreading implements Runnable, VersionInterface {

	protected RiskMonitor monitor;
	private ExpressionBean bean;
	private Collection cards;
	private List<PersonalInterface> persons = new Vector<PersonalInterface>();
	private String name = "ExpressThreading";
	private Thread thread = null;
	private volatile boolean cancel = false;
	private volatile boolean error = false;
	private volatile boolean finished = false;

	public ExpressThreading(RiskMonitor monitor, ExpressionBean bean, Collection cards) {
		this.monitor = monitor;
		this.bean = bean;
		this.cards = cards == null ? new Vector() : cards;
	}

	public String fetchVersion() {
		return ExpressThreading.class + "=$Revision: stand-in $\n";
	}

	public ExpressionBean getBean() { return bean; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isCancel() { return cancel; }
	public boolean isError() { return error; }
	public void setError(boolean error) { this.error = error; }
	public boolean isFinished() { return finished; }
	public void setFinished(boolean finished) { this.finished = finished; }

	public void start() {
		cancel = false;
		thread = new Thread(this, getName());
		thread.start();
	}

	public void stop() {
		cancel = true;
		if (thread != null && thread != Thread.currentThread())
			thread.interrupt();
	}

	public void run() {
		try {
			execute();
			finishEvaluate();
		} catch (Exception ex) {
			setError(true);
			Trace.error(this, ex);
		}
		setFinished(true);
	}

	public void execute() throws Exception {
		persons.clear();
		if (monitor.cmdmap.isEmpty())
			monitor.loading();
		SerialExpression statement = new RegularExpression(bean.getStatement()).parse();
		statement.verify(monitor.cmdmap);
		for (Object card : cards) {
			PersonalInterface person = card instanceof Card ? monitor.createPerson((Card) card)
					: monitor.createPerson(((CardInterface) card).getIdentity());
			Map transientVar = new HashMap();
			transientVar.put("RiskMonitor", monitor);
			transientVar.put("person", person);
			Object result = statement.evaluate(new HashMap(), transientVar);
			if (validResult(result, person))
				persons.add(person);
		}
		Trace.info(this, getName() + " : " + persons.size() + " of " + cards.size() + " hit " + bean.getStatement());
	}

	protected boolean validResult(Object result, PersonalInterface person) {
		return Boolean.TRUE.equals(result);
	}

	public void finishEvaluate() throws Exception {
	}

	public List<PersonalInterface> getPersons() {
		return persons;
	}

	public void reset() {
		persons.clear();
	}

	public String toString() {
		return getName();
	}
}
