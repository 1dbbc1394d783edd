/*
 * Supplies the risk alert package's two version strings through VersionDefinitionInterface.
 * fetchDefinition returns a fixed multi-line text built only from string constants, so each call
 * yields the same text. fetchVersion derives a stamp at run time from the last-modified time of
 * this class's own compiled file. The two methods share no state and may be called in any order.
 */
package com.fs.dev.risk.alert;

import com.fs.interfaces.VersionDefinitionInterface;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Version implements VersionDefinitionInterface {

  /**
   * Builds the text line by line in a StringBuffer. Each append ends with "\n", entry lines start
   * with a label and a tab, and continuation lines start with two tabs so they sit under the entry
   * text. Nothing is read from outside, so the result does not change between calls.
   */
  public String fetchDefinition() {
    StringBuffer buffer = new StringBuffer();
    // Concatenating a Class object uses its toString, so the first line reads "class
    // com.fs.dev.risk.alert.Version".
    buffer.append(Version.class+"\n");
    buffer.append("FS-20120115 :\tStart version definition.\n");
    buffer.append("\t\t -Modified RiskAlertSocketClient,RiskAlertSocketServer,GlobalProperties class.\n");
    buffer.append("\t\t -Allow duplicate client address connect.\n");
    buffer.append("\t\t -Robust client process.\n");
    buffer.append("FS-20120116 :\tModified RKFS003 comment according command result.\n");
    buffer.append("FS-20120116 :\tDo not print out sql statement in RiskAlertUtility.\n");
    buffer.append("FS-20120116 :\tFixed null pointer exception in RiskAlertDataCenter.\n");
    buffer.append("\t\t -Remove print out sql statement in AccountMonitor class.\n");
    buffer.append("FS-20120116 :\tFixed null pointer exception in RKFS003 and close result set cursor.\n");
    buffer.append("FS-20120116 :\tFixed null pointer exception in RKFS002 and RKFS004.\n");
    buffer.append("FS-20120116 :\tRelatable tracing.\n");
    buffer.append("FS-20120117 :\tReturn Boolean instead of boolean & untraceable sql statement.\n");
    buffer.append("FS-20120118 :\tReliable socket client connected.\n");
    buffer.append("FS-20120119 :\tSerialize multiple content on AlertThreading.\n");
    buffer.append("FS-20120120 :\tRefactoring classes.\n");
    buffer.append("FS-20120121 :\tSerialize multiple content to HTML format.\n");
    buffer.append("FS-20120123 :\tComment to ignore database encoding setting.\n");
    buffer.append("FS-20120124 :\tFixed null type in AlertThreading & separate format contents send IM and mail.\n");
    buffer.append("FS-20120126 :\tFixed sql for check trade group & change stop thread to interrupt thread\n");
    buffer.append("FS-20120127 :\tModified AlertThreading to ignore redundant alert message on the same result set.\n");
    buffer.append("FS-20120131 :\tVersioning & Refactoring MsgType out of MsgStructure.\n");
    buffer.append("FS-20120131 :\tFixed Condition for stop&start risk criteria.\n");
    buffer.append("FS-20120201 :\tFixed null reference for start new risk criteria.\n");
    buffer.append("FS-20120201 :\tChanged filter schema, viewflag to viewflag_filter and load a/c group from RMTCM.\n");
    buffer.append("FS-20120202 :\tValidate active expression before start process.\n");
    buffer.append("FS-20120206 :\tFixed result emtry,control thread (activetime is max of thread sleep).\n");
    buffer.append("FS-20120214 :\tFixed send duplicate alert for one time.\n");
    buffer.append("FS-20120306 :\tChanged hard coding comm to dynamic comm & Fixed bug result detail.\n");
    buffer.append("FS-20120808 :\tRead config for sectype's default on config.properties.\n");
    // Rows of hash signs are separator lines that split the entries into groups; they carry no
    // entry of their own.
    buffer.append("###############################: 2013 :###############################\n");
    buffer.append("FS-20130708 :\tRead config for floating point.\n");
    buffer.append("\t\t -Use tag default.decimal in config.properties.\n");
    buffer.append("FS-20130812 :\tRead config IM's Body diference Mail's body.\n");
    buffer.append("\t\t -Use im.msgbody tag for send im.\n");
    buffer.append("\t\t -Use mail.msgbody tag for send mail.\n");
    buffer.append("FS-20130905 :\tRead config for TITLE on IM's msg\n");
    buffer.append("\t\t -Add %TITLE% at im.msgbody.\n");
    buffer.append("FS-20130913 :\tRead config for fullname on IM's msg\n");
    buffer.append("\t\t -Use result.fullname tag.\n");    
    buffer.append("###############################: 2014 :###############################\n");
    // The four literals join into one argument. Because each ends with "\n", it still yields four
    // output lines, with the numbered items and the dash item indented by tabs.
    buffer.append("FS-20140910 :	1. Fixed bug invalid result of command BRK_LOANAVAIL, BRK_LOANLIMIT, BRK_CBLOAN in AlertThreading. \n" +
    								"		2. Fixed bug Thai language in rkfe001. \n" +
    								"		 - Add method unicodeToMS874 and ms874ToUnicode to convert data to ascii before save to database.\n" +
    								"		3. Add OSS Bean.\n");    
    buffer.append("###############################: 2015 :###############################\n");
    buffer.append("FS-20150526 :	[NEW]New command {PER_GRP_LOAN_AVAIL, PER_BRK_LOAN_AVAIL\n");
    buffer.append("FS-20150603 :	[UPDATE]New result set of command CALLMARGIN, CALLFORCE\n");
    buffer.append("FS-20150619 :	[UPDATE]Update for Mail feature support\n");
    buffer.append("FS-20150722 :	[BUG FIXED]Fixed invalid result of command PER_GRP_LOAN_AVAIL\n");
    buffer.append("FS-20150729 :	[UPDATE]Update SQL calculation algorithm for OSSINF\n");
    buffer.append("FS-20151020 :	[UPDATE]Update all sql for OSS Searching and exporting report\n");
    buffer.append("FS-20151026 :	[BUG FIXED]Fixed invalid sql for OSS Searching\n");
    buffer.append("FS-20151104 :	[BUG FIXED]SQL update for MKTStatus issue\n");
    buffer.append("FS-20151105 :	[BUG FIXED]Fixed invalid value about thai language account name\n");
    buffer.append("FS-20151105 :	[BUG FIXED]Fixed invalid export command for Washsale screening condition\n");
    // No newline sits between these two literals, so the bracketed note is appended to the same
    // line as the entry before it.
    buffer.append("FS-20151210 :	[UPDATE]Update SQL center libraries"+
    							"[New class created]\n");
    buffer.append("###############################: 2016 :###############################\n");
    buffer.append("FS-20160107 :	[UPDATE]Update SQL for influencing OSS\n");
    buffer.append("FS-20160112 :	[UPDATE]Return to call SQL from Original OSSIQ bean data.\n");
    buffer.append("FS-20160113 :	[UPDATE]Return to call SQL from Original OSSES bean data.\n");
    buffer.append("FS-20160113 :	[UPDATE]Return to call SQL from Original OSSWS bean data.\n");
    buffer.append("FS-20160112 :	[UPDATE]Return to call SQL from Original OSSINF bean data.\n");
    buffer.append("FS-20160113 :	[UPDATE]Return to call SQL from Original OSSIM bean data.\n");
    buffer.append("FS-20160113 :	[UPDATE]Return to call SQL from Original OSSSP bean data.\n");
    buffer.append("FS-20160211 :	[UPDATE]Update OSSSP searching filter (market status)\n");
    buffer.append("FS-20160216 :	[BUG FIXED]Resolved null value of IM message alert.\n");
    buffer.append("FS-20160217 :	[NEW]New Group Account Bean data for new GroupAccount form.\n");
    buffer.append("FS-20160218 :	[BUG FIXED]Fixed overlap result for BRK_LOAN_LIMIT command.\n");
    buffer.append("FS-20160606 :	[BUG FIXED]Change an IM subject, use Risk name as IM Subject.\n");    
    buffer.append("FS-20160905 :	RisConnection support connection interface in order to handle monitor connections.\n");    
    return buffer.toString();
  }

  /**
   * Derives the stamp from the build rather than from a constant: the modification time of
   * Version.class is formatted and prefixed with "FS-". A class file last changed at 15:04:05
   * local time gives a value ending in "-150405".
   */
  public String fetchVersion() {
    try {
      // The calendar carries the JVM's default time zone. Copying both the calendar and its zone
      // onto the formatter makes the stamp show local time.
      Calendar calendar = Calendar.getInstance(Locale.US);
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
      format.setCalendar(calendar);
      format.setTimeZone(calendar.getTimeZone());
      // getResource resolves "Version.class" relative to this class's package, whether the file
      // lies in a directory or a jar. getLastModified gives milliseconds since the epoch, or 0
      // when the connection cannot tell; in that case the stamp shows the epoch in local time.
      Timestamp d = new Timestamp(Version.class.getResource("Version.class").openConnection().getLastModified());
      return "FS-" + format.format(d);
    } catch (Exception e) {
      return "Error found while fetch RiskAlert version. Please contact your supporter.";
    }
  }

}
