-- Schema of the risk alert database: the tables the programs read and write, in their plainest
-- working form. Loaded by scripts/setup-db.sh; loading it again recreates every table empty.

-- Risk commands (the names an expression may use) and the table that holds their values.
CREATE OR REPLACE TABLE RM_TCMN (
	COMMAND VARCHAR(50) NOT NULL PRIMARY KEY,
	DESCRIPTION VARCHAR(300),
	PRODUCTNAME VARCHAR(50),
	MASTERTBL VARCHAR(50),
	CMNTYPE VARCHAR(10),
	CMNDATATYPE VARCHAR(10),
	CMNLEVEL VARCHAR(10),
	PARAMTYPE VARCHAR(10),
	CANVIEWGROUP VARCHAR(255),
	MULTIPLICITY VARCHAR(1)
);

-- Risk items: the expression of each item and how it is shown.
CREATE OR REPLACE TABLE RM_TRM (
	ITEMNO INT NOT NULL PRIMARY KEY,
	RISKNAME VARCHAR(100),
	CATEGORY VARCHAR(50),
	DESCRIPTION VARCHAR(300),
	EXPRESSION VARCHAR(1000),
	INCPSN VARCHAR(10),
	EXPRESSIONARRY VARCHAR(1000),
	CANVIEWGROUP VARCHAR(255)
);

-- Control of each risk item: whether it runs, how often (ms) and how it alerts.
CREATE OR REPLACE TABLE RM_TCTRL (
	ITEMNO INT NOT NULL PRIMARY KEY,
	ACTIVETIME INT,
	TOTALALERT INT,
	ALERTTIME INT,
	ACTIVEFLAG CHAR(1),
	STATUSFLAG CHAR(1),
	ALERTTYPE VARCHAR(2),
	CANVIEWGROUP VARCHAR(255)
);

-- Customer accounts: the cards the monitor evaluates.
CREATE OR REPLACE TABLE RMTCM (
	ACCOUNTNO VARCHAR(20) UNIQUE,
	CUSTNAME VARCHAR(100),
	TRADERID VARCHAR(20),
	ACCTYPE VARCHAR(10),
	CUSTCODE VARCHAR(10)
);

-- Filters of each risk item by command and software product.
CREATE OR REPLACE TABLE RM_TCMNFTR (
	ITEMNO INT NOT NULL,
	COMMAND VARCHAR(50),
	SWPRODUCT VARCHAR(30),
	MASTERFLAG VARCHAR(1),
	FINPRODUCT VARCHAR(30),
	KYCTYPE VARCHAR(100),
	CUSTBRANCH VARCHAR(100),
	CUSTTYPE VARCHAR(100),
	XCHGMKT VARCHAR(100),
	CUSTACCT VARCHAR(100),
	CUSTCODE VARCHAR(100),
	BANKCHEQCODE VARCHAR(100),
	PAYTYPE VARCHAR(100),
	MKTID VARCHAR(100),
	TEAMID VARCHAR(100),
	SUBFILTER1 VARCHAR(100),
	SUBFILTER2 VARCHAR(100),
	SUBFILTER3 VARCHAR(100),
	SUBFILTER4 VARCHAR(100),
	SUBFILTER5 VARCHAR(100),
	VIEWFLAG_FILTER VARCHAR(1)
);

-- The user groups an item's alert goes to, and by which channels.
CREATE OR REPLACE TABLE RM_TEVENT (
	ITEMNO INT NOT NULL,
	GROUPNAME VARCHAR(50),
	IMFLAG CHAR(1),
	MAILFLAG CHAR(1),
	BROADCASTFLAG CHAR(1),
	VIEWFLAG CHAR(1)
);

-- Mail options of each item; the subject is kept in the single-byte Thai form.
CREATE OR REPLACE TABLE RM_EMAIL_OPT (
	ITEMNO INT NOT NULL PRIMARY KEY,
	EMAIL_SUBJECT VARCHAR(300),
	SENDFROM VARCHAR(300),
	CC VARCHAR(1000),
	SENDTO VARCHAR(1000),
	DATEFLAG CHAR(1)
);

-- Message template of each item.
CREATE OR REPLACE TABLE RM_TMSG (
	ITEMNO INT NOT NULL PRIMARY KEY,
	MSGTYPE CHAR(1),
	MSGBODY VARCHAR(1000),
	FILENAME VARCHAR(255)
);

-- Results of an item's alert rounds.
CREATE OR REPLACE TABLE RM_TRSLT (
	ITEMNO INT NOT NULL,
	RISKNAME VARCHAR(50),
	TRANSACTIONTIME DATETIME,
	ACTIONFLAG CHAR(1),
	STATUSFLAG VARCHAR(1),
	CATEGORY VARCHAR(20),
	ACCOUNTLIST VARCHAR(1000),
	TRADERLIST VARCHAR(1000),
	STOCKLIST VARCHAR(1000),
	RESULT VARCHAR(4000)
);

-- When each user last took each kind of action.
CREATE OR REPLACE TABLE RM_TRL (
	ACTIONTYPE VARCHAR(50),
	DESCRIPTIONTYPE VARCHAR(300),
	RISKUSER VARCHAR(50),
	TRANSACTIONTIME DATETIME
);

-- Account credit balances (one row per account) with the trader who looks after the account.
CREATE OR REPLACE TABLE RMTCCB (
	ACCOUNTNO VARCHAR(20) NOT NULL PRIMARY KEY,
	TRADERID VARCHAR(10),
	CASH_BALANCE DECIMAL(20,6),
	LMV DECIMAL(20,6),
	COLLAT DECIMAL(20,6),
	LIABILITY DECIMAL(20,6),
	DEBT DECIMAL(20,6),
	SMV DECIMAL(20,6),
	BMV DECIMAL(20,6),
	EQUITY DECIMAL(20,6),
	EE DECIMAL(20,6),
	PP DECIMAL(20,6),
	LMV_HAIRCUT DECIMAL(20,6),
	EQUITY_HAIRCUT DECIMAL(20,6),
	ASSET DECIMAL(20,6),
	MR DECIMAL(20,6),
	BUYMR DECIMAL(20,6),
	SELLMR DECIMAL(20,6),
	CALL_MARGIN DECIMAL(20,6),
	BRK_CALL_LMV DECIMAL(20,6),
	BRK_CALL_SMV DECIMAL(20,6),
	CALL_FORCE DECIMAL(20,6),
	BRK_SELL_LMV DECIMAL(20,6),
	BRK_SELL_SMV DECIMAL(20,6),
	WITHDRAWAL DECIMAL(20,6)
);

-- Customer names per account, as the margin summary reads them.
CREATE OR REPLACE TABLE RMTCD (
	ACCOUNTNO VARCHAR(20) NOT NULL PRIMARY KEY,
	CUSTNAME VARCHAR(100)
);

-- Traders.
CREATE OR REPLACE TABLE RMTTRD (
	TRADERID VARCHAR(10) NOT NULL PRIMARY KEY,
	TRADERNAME VARCHAR(100),
	TRADERGROUP VARCHAR(20)
);

-- Stock positions per account.
CREATE OR REPLACE TABLE RMTCPS (
	ACCOUNTNO VARCHAR(20) NOT NULL,
	SECSYMBOL VARCHAR(20) NOT NULL,
	SECTYPE VARCHAR(2),
	TODAYMARGIN DECIMAL(20,6),
	ACTUALVOLUME INT,
	COST DECIMAL(20,6),
	AMOUNT DECIMAL(20,6),
	MARKETPRICE DECIMAL(20,6),
	PRIMARY KEY (ACCOUNTNO, SECSYMBOL)
);

-- Securities: grade, best bid and offer, last sale and the day's price limits.
CREATE OR REPLACE TABLE RMTSTK (
	SECSYMBOL VARCHAR(20) NOT NULL PRIMARY KEY,
	GRADE VARCHAR(2),
	BID DECIMAL(20,6),
	OFFER DECIMAL(20,6),
	LASTSALE DECIMAL(20,6),
	CEILING DECIMAL(20,6),
	FLOOR DECIMAL(20,6),
	PRIOR DECIMAL(18,6),
	SecNo INT,
	SecName VARCHAR(100),
	SecType VARCHAR(1),
	IPOFlag VARCHAR(1),
	ProjectOpen DECIMAL(12,2),
	ProjectClose DECIMAL(12,2),
	IPOPrice DECIMAL(12,2)
);

-- Margin control per stock grade (percent of the port a group may hold).
CREATE OR REPLACE TABLE RMTGCTRL (
	GRADE VARCHAR(2) NOT NULL PRIMARY KEY,
	PERCENT_PORT_FOR_GROUP DECIMAL(20,6)
);

-- Price spreads: a price from PRICEFROM up to (not including) PRICETO moves in steps of SPREAD.
CREATE OR REPLACE TABLE RMTSPREAD (
	PRICEFROM DECIMAL(20,6) NOT NULL PRIMARY KEY,
	PRICETO DECIMAL(20,6) NOT NULL,
	SPREAD DECIMAL(20,6) NOT NULL
);

-- Account groups: each group keeps its accounts as one comma-separated list.
CREATE OR REPLACE TABLE RMTGAC (
	GROUP_NAME VARCHAR(100) NOT NULL PRIMARY KEY,
	Acc_List TEXT,
	RELATION_TYPE VARCHAR(20),
	SOURCE VARCHAR(20)
);

-- Card IDs of the customers behind each account.
CREATE OR REPLACE TABLE RMTCID (
	ACCOUNTNO VARCHAR(20) NOT NULL PRIMARY KEY,
	CARDID VARCHAR(20)
);

-- Relations between accounts: ACCOUNTNO is related to ACCOUNTNO_RELATED by RELATIONTYPE.
CREATE OR REPLACE TABLE RMTCUSTRELATION (
	ACCOUNTNO VARCHAR(20) NOT NULL,
	ACCOUNTNO_RELATED VARCHAR(20) NOT NULL,
	RELATIONTYPE VARCHAR(3) NOT NULL,
	PRIMARY KEY (ACCOUNTNO, ACCOUNTNO_RELATED, RELATIONTYPE)
);

DELIMITER //

-- U when the price is above the stock's ceiling, L when below its floor, else P.
CREATE OR REPLACE FUNCTION pricecheck(p_secsymbol VARCHAR(20), p_price DECIMAL(20,6)) RETURNS VARCHAR(1)
READS SQL DATA
BEGIN
	DECLARE v_result VARCHAR(1) DEFAULT 'P';
	SELECT CASE WHEN p_price > CEILING THEN 'U' WHEN p_price < FLOOR THEN 'L' ELSE 'P' END
	  INTO v_result
	  FROM RMTSTK
	 WHERE SECSYMBOL = p_secsymbol;
	RETURN v_result;
END //

-- F when the price is not a whole number of spreads within its price band, else P.
CREATE OR REPLACE FUNCTION spreadcheck(p_price DECIMAL(20,6)) RETURNS VARCHAR(1)
READS SQL DATA
BEGIN
	IF EXISTS (SELECT 1 FROM RMTSPREAD
	            WHERE p_price >= PRICEFROM AND p_price < PRICETO AND MOD(p_price, SPREAD) <> 0) THEN
		RETURN 'F';
	END IF;
	RETURN 'P';
END //

-- The relations of an account, of the accounts of a card ID, or of both; a blank criterion does
-- not filter. The relation types come as a comma-separated list in double quotes ("A,B"), blank
-- for every type in RMRelationtype.
CREATE OR REPLACE PROCEDURE searchComplexRelation(IN p_accountno VARCHAR(20), IN p_cardid VARCHAR(20), IN p_relationtype VARCHAR(100))
READS SQL DATA
BEGIN
	DECLARE v_types VARCHAR(100) DEFAULT TRIM(REPLACE(p_relationtype, '"', ''));
	SELECT r.RELATIONTYPE AS relationtype, r.ACCOUNTNO AS accountno, cm.CUSTNAME AS custname,
	       r.ACCOUNTNO_RELATED AS accountno_related, rm.CUSTNAME AS custrelatedname
	  FROM RMTCUSTRELATION r
	  JOIN RMRelationtype t ON t.CodeType = r.RELATIONTYPE
	  LEFT JOIN RMTCM cm ON cm.ACCOUNTNO = r.ACCOUNTNO
	  LEFT JOIN RMTCM rm ON rm.ACCOUNTNO = r.ACCOUNTNO_RELATED
	 WHERE (TRIM(p_accountno) = '' OR r.ACCOUNTNO = TRIM(p_accountno))
	   AND (TRIM(p_cardid) = '' OR r.ACCOUNTNO IN (SELECT ACCOUNTNO FROM RMTCID WHERE CARDID = TRIM(p_cardid)))
	   AND (v_types = '' OR FIND_IN_SET(r.RELATIONTYPE, v_types) > 0)
	 ORDER BY r.ACCOUNTNO, r.ACCOUNTNO_RELATED, r.RELATIONTYPE;
END //

DELIMITER ;

-- Order-screening (OSS) types and their descriptions (OSSDesc).
CREATE OR REPLACE TABLE RM_OSS (
	OSSNo INT,
	OSSDescription VARCHAR(100)
);

-- Report setup (OSSRS): one row of report names, Excel and PDF flags, export time (HHmmss) and export flag.
CREATE OR REPLACE TABLE RM_REPORTSETUP (
	SAVENAMETYPE INT,
	IV_NAME VARCHAR(200),
	EC_NAME VARCHAR(200),
	WS_NAME VARCHAR(200),
	IF_NAME VARCHAR(200),
	IP_NAME VARCHAR(200),
	SP_NAME VARCHAR(200),
	IV_EXCEL VARCHAR(1),
	EC_EXCEL VARCHAR(1),
	WS_EXCEL VARCHAR(1),
	IF_EXCEL VARCHAR(1),
	IP_EXCEL VARCHAR(1),
	SP_EXCEL VARCHAR(1),
	IV_PDF VARCHAR(1),
	EC_PDF VARCHAR(1),
	WS_PDF VARCHAR(1),
	IF_PDF VARCHAR(1),
	IP_PDF VARCHAR(1),
	SP_PDF VARCHAR(1),
	EXPORTTIME VARCHAR(6),
	ENABLEEXPORT VARCHAR(1)
);

-- Screening conditions (OSSER): one row per condition, keyed by OSSType with OSSSeqNo or CondName.
CREATE OR REPLACE TABLE RM_SCD (
	OSSSeqNo INT,
	OSSType INT,
	CondName VARCHAR(100),
	TradeMethod VARCHAR(10),
	MktPreOpen VARCHAR(1),
	MktPreClose VARCHAR(1),
	MktOpen VARCHAR(1),
	MktOpen2 VARCHAR(1),
	Side VARCHAR(1),
	SecTypeNormal VARCHAR(1),
	SecTypeForeign VARCHAR(1),
	IPO VARCHAR(1),
	PercentPriceChg INT,
	CancelPeriod VARCHAR(15),
	NumOfCancel INT,
	NumOfGroup INT,
	OrdTypeLimitPrice VARCHAR(1),
	OrdTypeAtoAtc VARCHAR(1),
	OrdTypeMP VARCHAR(1),
	Scope VARCHAR(2),
	SpreadChg INT,
	OrdPair INT,
	NumOfOrd INT,
	NumOfSameOrd INT,
	NumOfPrice INT,
	ImpulsionType INT,
	VolumeStart BIGINT,
	VolumeEnd BIGINT,
	FilterStockFlag INT,
	FilterStockList VARCHAR(255),
	FilterGroup VARCHAR(255),
	SaveDate VARCHAR(14),
	SaveTime VARCHAR(14),
	ExportTime VARCHAR(6),
	EnableExport VARCHAR(1),
	TraderID VARCHAR(10),
	AutoGenFlag VARCHAR(1)
);

-- Log of every insert (A), edit (E) and delete (D) of a screening condition.
CREATE OR REPLACE TABLE LRM_SCD (
	logUserID VARCHAR(10),
	logAction VARCHAR(1),
	logSysDate VARCHAR(14),
	OSSSeqNo INT,
	OSSType INT,
	CondName VARCHAR(100),
	MktPreOpen VARCHAR(1),
	MktPreClose VARCHAR(1),
	MktOpen VARCHAR(1),
	Side VARCHAR(1),
	SecTypeNormal VARCHAR(1),
	SecTypeForeign VARCHAR(1),
	IPO VARCHAR(1),
	PercentPriceChg INT,
	CancelPeriod VARCHAR(15),
	NumOfCancel INT,
	OrdTypeLimitPrice VARCHAR(1),
	OrdTypeAtoAtc VARCHAR(1),
	OrdTypeMP VARCHAR(1),
	Scope VARCHAR(2),
	SpreadChg INT,
	OrdPair INT,
	NumOfOrd INT,
	NumOfSameOrd INT,
	VolumeStart BIGINT,
	VolumeEnd BIGINT,
	ExportTime VARCHAR(6),
	EnableExport VARCHAR(1),
	TraderID VARCHAR(10)
);

-- Archived screening conditions (OSSArchive): one row per archive (arcSeqno); ExportDate is ddMMyyyy.
CREATE OR REPLACE TABLE RM_ACR (
	arcSeqno INT AUTO_INCREMENT PRIMARY KEY,
	OSSSeqNo INT,
	OSSType VARCHAR(2),
	CondName VARCHAR(100),
	MktPreOpen VARCHAR(1),
	MktPreClose VARCHAR(1),
	MktOpen VARCHAR(1),
	Side VARCHAR(5),
	SecTypeNormal VARCHAR(1),
	SecTypeForeign VARCHAR(1),
	IPO VARCHAR(1),
	PercentPriceChg DECIMAL(10,2),
	CancelPeriod VARCHAR(10),
	NumOfCancel VARCHAR(10),
	OrdTypeLimitPrice VARCHAR(1),
	OrdTypeAtoAtc VARCHAR(1),
	OrdTypeMP VARCHAR(1),
	Scope VARCHAR(2),
	SpreadChg VARCHAR(10),
	OrdPair VARCHAR(10),
	NumOfOrd VARCHAR(10),
	NumOfSameOrd VARCHAR(10),
	ExportDate VARCHAR(14),
	ExportTime VARCHAR(14),
	VolumeStart VARCHAR(15),
	VolumeEnd VARCHAR(15),
	FilterStockFlag INT,
	FilterStockList TEXT,
	FilterGroup TEXT,
	TraderID VARCHAR(10),
	AutoExportFlag VARCHAR(1)
);

-- Archived orders and deals of one archive (OSSDARC), one table per OSS type: IV 1, EC 2, WS 3,
-- IF 4, IP 5, SP 6. The columns up to GroupName are common to all six.
CREATE OR REPLACE TABLE RM_ACR_IV (
	arcSeqno INT,
	OSSSeqNo INT,
	AccountNo VARCHAR(20),
	CustName VARCHAR(100),
	TraderID VARCHAR(20),
	TraderName VARCHAR(50),
	OrderNo DECIMAL(15,0),
	Side VARCHAR(20),
	SecSymbol VARCHAR(20),
	Volume VARCHAR(20),
	Price VARCHAR(20),
	Amount VARCHAR(20),
	OrderStatus VARCHAR(20),
	MktStatus VARCHAR(20),
	OrderTime VARCHAR(20),
	OrderDate VARCHAR(20),
	ExportTime VARCHAR(20),
	OrderType VARCHAR(20),
	PubFlag VARCHAR(20),
	PubVolume VARCHAR(20),
	OrderCondition VARCHAR(20),
	ExpireDate VARCHAR(20),
	GroupName VARCHAR(255),
	PercentPriceChg VARCHAR(20),
	SecType VARCHAR(20),
	PriceCheckType VARCHAR(20),
	PriceCheck VARCHAR(20),
	CancelTime VARCHAR(20),
	EnterID VARCHAR(20),
	CancelID VARCHAR(20),
	IPOFlag VARCHAR(20),
	ExportDate VARCHAR(20)
);

CREATE OR REPLACE TABLE RM_ACR_EC (
	arcSeqno INT,
	OSSSeqNo INT,
	AccountNo VARCHAR(20),
	CustName VARCHAR(100),
	TraderID VARCHAR(10),
	TraderName VARCHAR(100),
	OrderNo DECIMAL(15,0),
	Side VARCHAR(1),
	SecSymbol VARCHAR(20),
	Volume DECIMAL(15,0),
	Price DECIMAL(12,2),
	Amount DECIMAL(20,2),
	OrderStatus VARCHAR(2),
	MktStatus VARCHAR(10),
	OrderTime VARCHAR(8),
	OrderDate VARCHAR(10),
	ExportTime VARCHAR(14),
	OrderType VARCHAR(10),
	PubFlag VARCHAR(1),
	PubVolume DECIMAL(15,0),
	OrderCondition VARCHAR(5),
	ExpireDate VARCHAR(10),
	GroupName TEXT,
	TimeDiff VARCHAR(8),
	CancelTime VARCHAR(8),
	CancelVolume DECIMAL(15,0),
	EnterID VARCHAR(10),
	CancelID VARCHAR(10),
	ExportDate VARCHAR(14)
);

CREATE OR REPLACE TABLE RM_ACR_WS (
	arcSeqno INT,
	OSSSeqNo INT,
	AccountNo VARCHAR(20),
	CustName VARCHAR(100),
	TraderID VARCHAR(20),
	TraderName VARCHAR(50),
	OrderNo DECIMAL(15,0),
	Side VARCHAR(20),
	SecSymbol VARCHAR(20),
	Volume VARCHAR(20),
	Price VARCHAR(20),
	Amount VARCHAR(20),
	OrderStatus VARCHAR(20),
	MktStatus VARCHAR(20),
	OrderTime VARCHAR(20),
	OrderDate VARCHAR(20),
	ExportTime VARCHAR(20),
	OrderType VARCHAR(20),
	PubFlag VARCHAR(1),
	PubVolume INT,
	OrderCondition VARCHAR(3),
	ExpireDate VARCHAR(10),
	GroupName VARCHAR(255),
	MatchWith VARCHAR(15),
	DealTime VARCHAR(20),
	CardID VARCHAR(20),
	Match_Account VARCHAR(20),
	Match_CustName VARCHAR(100),
	Match_TraderId VARCHAR(20),
	Match_CustCode VARCHAR(20),
	Match_CardID VARCHAR(20),
	Relation_Type VARCHAR(3),
	Times INT,
	MktOrdNo VARCHAR(15),
	BrokerID VARCHAR(20),
	BrokerName VARCHAR(70),
	CustCode VARCHAR(20),
	MatchVolume VARCHAR(20),
	MatchPrice VARCHAR(20),
	ExportDate VARCHAR(20),
	EnterID VARCHAR(20)
);

CREATE OR REPLACE TABLE RM_ACR_IF (
	arcSeqno INT,
	OSSSeqNo INT,
	AccountNo VARCHAR(20),
	CustName VARCHAR(100),
	TraderID VARCHAR(10),
	TraderName VARCHAR(100),
	OrderNo DECIMAL(15,0),
	Side VARCHAR(1),
	SecSymbol VARCHAR(20),
	Volume DECIMAL(15,0),
	Price DECIMAL(12,2),
	Amount DECIMAL(20,2),
	OrderStatus VARCHAR(2),
	MktStatus VARCHAR(10),
	OrderTime VARCHAR(8),
	OrderDate VARCHAR(10),
	ExportTime VARCHAR(14),
	OrderType VARCHAR(10),
	PubFlag VARCHAR(1),
	PubVolume DECIMAL(15,0),
	OrderCondition VARCHAR(5),
	ExpireDate VARCHAR(10),
	GroupName TEXT,
	SecType VARCHAR(10),
	PercentPriceChg DECIMAL(10,2),
	SpreadChange INT,
	PriceCheckType VARCHAR(10),
	PriceCheck DECIMAL(12,2),
	EnterID VARCHAR(10),
	CancelID VARCHAR(10),
	IPOFlag VARCHAR(5),
	ExportDate VARCHAR(14)
);

CREATE OR REPLACE TABLE RM_ACR_IP (
	arcSeqno INT,
	OSSSeqNo INT,
	AccountNo VARCHAR(20),
	CustName VARCHAR(100),
	TraderID VARCHAR(10),
	TraderName VARCHAR(100),
	OrderNo DECIMAL(15,0),
	Side VARCHAR(10),
	SecSymbol VARCHAR(20),
	Volume DECIMAL(15,0),
	Price DECIMAL(12,2),
	Amount DECIMAL(20,2),
	OrderStatus VARCHAR(10),
	MktStatus VARCHAR(10),
	OrderTime VARCHAR(8),
	OrderDate VARCHAR(10),
	ExportTime VARCHAR(14),
	OrderType VARCHAR(10),
	PubFlag VARCHAR(10),
	PubVolume DECIMAL(15,0),
	OrderCondition VARCHAR(10),
	ExpireDate VARCHAR(10),
	GroupName VARCHAR(50),
	DealNo DECIMAL(15,0),
	MatchPrice DECIMAL(12,2),
	MatchTime VARCHAR(8),
	MatchVolume DECIMAL(15,0),
	EnterID VARCHAR(10),
	CancelID VARCHAR(10),
	PercentPriceChg DECIMAL(10,2),
	PriceCheckType VARCHAR(10),
	PriceCheck DECIMAL(12,2),
	ExportDate VARCHAR(14)
);

CREATE OR REPLACE TABLE RM_ACR_SP (
	arcSeqno INT,
	OSSSeqNo INT,
	AccountNo VARCHAR(20),
	CustName VARCHAR(100),
	TraderID VARCHAR(20),
	TraderName VARCHAR(50),
	OrderNo DECIMAL(15,0),
	Side VARCHAR(20),
	SecSymbol VARCHAR(20),
	Volume VARCHAR(20),
	Price VARCHAR(20),
	Amount VARCHAR(20),
	OrderStatus VARCHAR(20),
	MktStatus VARCHAR(20),
	OrderTime VARCHAR(20),
	OrderDate VARCHAR(20),
	ExportTime VARCHAR(20),
	OrderType VARCHAR(20),
	PubFlag VARCHAR(20),
	PubVolume VARCHAR(20),
	OrderCondition VARCHAR(20),
	ExpireDate VARCHAR(20),
	GroupName VARCHAR(255),
	DealNo VARCHAR(20),
	MatchPrice VARCHAR(20),
	MatchTime VARCHAR(20),
	MatchVolume VARCHAR(20),
	EnterID VARCHAR(20),
	CancelID VARCHAR(20),
	ExportDate VARCHAR(20)
);

-- User groups and the software products they belong to (rkfq004A).
CREATE OR REPLACE TABLE tgroup (
	GROUPNAME VARCHAR(50) NOT NULL PRIMARY KEY,
	DESCRIPTION VARCHAR(255)
);

CREATE OR REPLACE TABLE tprodgrp (
	PRODUCT VARCHAR(30) NOT NULL,
	GROUPNAME VARCHAR(50) NOT NULL,
	PRIMARY KEY (PRODUCT, GROUPNAME)
);

-- Trader groups, the groups each group may view, and traders (rkfq008A, rkfq014).
CREATE OR REPLACE TABLE RMTTRG (
	TRADERGROUP VARCHAR(20) NOT NULL PRIMARY KEY
);

CREATE OR REPLACE TABLE RMTTVG (
	TRADERGROUP VARCHAR(20) NOT NULL,
	VIEWEDGROUP VARCHAR(20) NOT NULL,
	PRIMARY KEY (TRADERGROUP, VIEWEDGROUP)
);

CREATE OR REPLACE TABLE RM_TACTFLG (
	ACTIONFLAG CHAR(1) NOT NULL PRIMARY KEY,
	DESCRIPTION VARCHAR(100)
);

CREATE OR REPLACE TABLE RMTSCT (
	SECTORSYMBOL VARCHAR(20) NOT NULL PRIMARY KEY
);

CREATE OR REPLACE TABLE RMTSCTRL (
	GRADE VARCHAR(2)
);

DELIMITER //

-- Sell simulation of one account (RKMO001, RKMO002): its positions (only p_symbol's when one is
-- given) are put in the mode's selling order and sold whole, in that order, until p_shortage is
-- covered; the position that covers it is sold in part (whole shares). Modes: GL by percent gain
-- or loss (p_gl L sells the largest loss first, otherwise the largest gain first), GD the worst
-- (highest) grade first, QK the largest market value first, PC the largest price fall since the
-- prior close first, BL by a score that weighs the ranks of grade, percent gain and price fall
-- by p_pctgrade, p_pctgl and p_pctpch. The rows go to the temporary table tmp_cbsim in selling
-- order (SEQ).
CREATE OR REPLACE PROCEDURE cbsim_sellorder(p_account VARCHAR(10), p_shortage DECIMAL(20,6),
	p_symbol VARCHAR(20), p_mode VARCHAR(2), p_gl VARCHAR(1), p_pctgrade INT, p_pctgl INT,
	p_pctpch INT)
BEGIN
	CREATE OR REPLACE TEMPORARY TABLE tmp_cbsim AS
	SELECT q.*, q.SELLVOL*q.MKTPRICE AS SELLVALUE,
		q.SELLVOL*q.MKTPRICE - IF(q.VOL=0, 0, q.AMOUNT*q.SELLVOL/q.VOL) AS GAINLOSS,
		IF(q.SELLVOL=0, 0, q.PCTGL) AS PERGAINLOSS,
		GREATEST(q.REMAIN - q.SELLVOL*q.MKTPRICE, 0) AS SHORTAGE,
		IF(q.SELLVOL>0, 'S', 'H') AS EVENT
	FROM (
		SELECT o.*, IF(o.MKTPRICE>0, LEAST(o.VOL, CEIL(o.REMAIN/o.MKTPRICE)), 0) AS SELLVOL
		FROM (
			SELECT s.*, GREATEST(IFNULL(p_shortage, 0) - IFNULL(SUM(s.MKTVALUE) OVER
				(ORDER BY s.SEQ ROWS BETWEEN UNBOUNDED PRECEDING AND 1 PRECEDING), 0), 0) AS REMAIN
			FROM (
				SELECT r.*, ROW_NUMBER() OVER (ORDER BY
					CASE WHEN p_mode='GL' AND p_gl='L' THEN r.PCTGL END,
					CASE WHEN p_mode='GL' AND IFNULL(p_gl, '')<>'L' THEN r.PCTGL END DESC,
					CASE WHEN p_mode='GD' THEN r.GRADE END DESC,
					CASE WHEN p_mode='QK' THEN r.MKTVALUE END DESC,
					CASE WHEN p_mode='PC' THEN r.PCTPCH END,
					CASE WHEN p_mode='BL' THEN r.SCORE END DESC,
					r.SECSYMBOL, r.SECTYPE) AS SEQ
				FROM (
					SELECT p.*,
						IFNULL(p_pctgrade, 0)*PERCENT_RANK() OVER (ORDER BY p.GRADE)
						+ IFNULL(p_pctgl, 0)*PERCENT_RANK() OVER (ORDER BY p.PCTGL)
						+ IFNULL(p_pctpch, 0)*PERCENT_RANK() OVER (ORDER BY p.PCTPCH DESC) AS SCORE
					FROM (
						SELECT c.SECSYMBOL, c.SECTYPE, IFNULL(k.GRADE, '') AS GRADE,
							c.MARKETPRICE AS MKTPRICE, c.ACTUALVOLUME AS VOL, c.AMOUNT,
							c.ACTUALVOLUME*c.MARKETPRICE AS MKTVALUE,
							IF(IFNULL(c.AMOUNT, 0)=0, 0, (c.ACTUALVOLUME*c.MARKETPRICE - c.AMOUNT)*100/c.AMOUNT) AS PCTGL,
							c.ACTUALVOLUME*(c.MARKETPRICE - IFNULL(k.PRIOR, c.MARKETPRICE)) AS VALUEPCH,
							IF(IFNULL(k.PRIOR, 0)=0, 0, (c.MARKETPRICE - k.PRIOR)*100/k.PRIOR) AS PCTPCH
						FROM RMTCPS c LEFT JOIN RMTSTK k ON k.SECSYMBOL=c.SECSYMBOL
						WHERE c.ACCOUNTNO=p_account AND c.ACTUALVOLUME>0
							AND (IFNULL(p_symbol, '')='' OR c.SECSYMBOL=p_symbol)
					) p
				) r
			) s
		) o
	) q;
END //

CREATE OR REPLACE PROCEDURE cbsim_GLmode(p_account VARCHAR(10), p_shortage DECIMAL(20,6),
	p_symbol VARCHAR(20), p_gl VARCHAR(1))
BEGIN
	CALL cbsim_sellorder(p_account, p_shortage, p_symbol, 'GL', p_gl, 0, 0, 0);
	SELECT SECTYPE AS secType, EVENT AS Event, SECSYMBOL AS SecSymbol, GRADE AS grade,
		MKTPRICE AS MktPrice, MKTVALUE AS MktValue, SELLVOL AS sellVol, SELLVALUE AS sellValue,
		GAINLOSS AS t_gainloss, PERGAINLOSS AS t_perGainloss, SHORTAGE AS shortage
	FROM tmp_cbsim ORDER BY SEQ;
END //

CREATE OR REPLACE PROCEDURE cbsim_grademode(p_account VARCHAR(10), p_shortage DECIMAL(20,6),
	p_symbol VARCHAR(20))
BEGIN
	CALL cbsim_sellorder(p_account, p_shortage, p_symbol, 'GD', NULL, 0, 0, 0);
	SELECT SECTYPE AS secType, EVENT AS Event, SECSYMBOL AS SecSymbol, GRADE AS grade,
		MKTPRICE AS MktPrice, MKTVALUE AS MktValue, SELLVOL AS sellVol, SELLVALUE AS sellValue,
		GAINLOSS AS t_gainloss, PERGAINLOSS AS t_perGainloss, SHORTAGE AS shortage
	FROM tmp_cbsim ORDER BY SEQ;
END //

CREATE OR REPLACE PROCEDURE cbsim_quickmode(p_account VARCHAR(10), p_shortage DECIMAL(20,6),
	p_symbol VARCHAR(20))
BEGIN
	CALL cbsim_sellorder(p_account, p_shortage, p_symbol, 'QK', NULL, 0, 0, 0);
	SELECT SECTYPE AS secType, EVENT AS Event, SECSYMBOL AS SecSymbol, GRADE AS grade,
		MKTPRICE AS MktPrice, MKTVALUE AS MktValue, SELLVOL AS sellVol, SELLVALUE AS sellValue,
		GAINLOSS AS t_gainloss, PERGAINLOSS AS t_perGainloss, SHORTAGE AS shortage
	FROM tmp_cbsim ORDER BY SEQ;
END //

-- The price change mode also gives the change in the position's value since the prior close.
CREATE OR REPLACE PROCEDURE cbsim_pricechangeMode(p_account VARCHAR(10), p_shortage DECIMAL(20,6),
	p_symbol VARCHAR(20))
BEGIN
	CALL cbsim_sellorder(p_account, p_shortage, p_symbol, 'PC', NULL, 0, 0, 0);
	SELECT SECTYPE AS secType, EVENT AS Event, SECSYMBOL AS SecSymbol, GRADE AS grade,
		MKTPRICE AS MktPrice, MKTVALUE AS MktValue, SELLVOL AS sellVolume, SELLVALUE AS sellValue,
		GAINLOSS AS gainloss, PERGAINLOSS AS perGainloss, SHORTAGE AS t_shortage,
		VALUEPCH AS Valueprice_chg
	FROM tmp_cbsim ORDER BY SEQ;
END //

-- Portfolio balance mode: leaves its rows, in selling order, in the temporary table
-- tmp_ResultPortBL of the calling connection.
CREATE OR REPLACE PROCEDURE cbsim_PortBLmode(p_account VARCHAR(10), p_shortage DECIMAL(20,6),
	p_symbol VARCHAR(20), p_pctgrade INT, p_pctgl INT, p_pctpch INT)
BEGIN
	CALL cbsim_sellorder(p_account, p_shortage, p_symbol, 'BL', NULL, p_pctgrade, p_pctgl, p_pctpch);
	CREATE OR REPLACE TEMPORARY TABLE tmp_ResultPortBL AS
	SELECT SECSYMBOL AS r_SecSymbol, SECTYPE AS r_secType, EVENT AS r_Event, GRADE AS r_grade,
		MKTPRICE AS r_MktPrice, MKTVALUE AS r_MktValue, SELLVOL AS r_sellVol, SELLVALUE AS r_SellValue,
		GAINLOSS AS r_gainloss, PERGAINLOSS AS r_perGainloss, SHORTAGE AS r_shortage,
		SCORE AS r_score, VALUEPCH AS r_priceChange
	FROM tmp_cbsim ORDER BY SEQ;
END //

DELIMITER ;

-- Orders, deals, stocks, customers, traders and brokers read by the order-screening searches
-- (OSSIQ intervening price, OSSWS wash sale, OSSSP split order), the market control events that
-- give an order's market status, the screening control prices per order, account groups and
-- relations, and the archive of saved conditions (RM_ACR) with the rows each search saves.
-- RMTORD and RMTSTK must keep IPOFlag and SecType in RMTSTK alone: OSSIQ names them unqualified.
CREATE OR REPLACE TABLE RMTORD (
	OrderNo DECIMAL(15,0) NOT NULL PRIMARY KEY,
	OrderSeqNo INT,
	SecSymbol VARCHAR(20),
	SecSymbolFront VARCHAR(20),
	SecSymbolReport VARCHAR(20),
	Side VARCHAR(1),
	Board VARCHAR(1),
	BrokerNo INT,
	BrokerOrderNo DECIMAL(15,0),
	AccountNo VARCHAR(10),
	AccType VARCHAR(1),
	Volume INT,
	PubVolume INT,
	PubFlag VARCHAR(1),
	Price DECIMAL(12,2),
	OrderStatus VARCHAR(2),
	MinorStatus VARCHAR(2),
	OrderDate VARCHAR(10),
	OrderTime VARCHAR(6),
	EnterID VARCHAR(4),
	CancelID VARCHAR(4),
	CancelTime VARCHAR(6) DEFAULT '',
	CancelVolume INT,
	ApproveID VARCHAR(4),
	ApproveTime VARCHAR(6),
	ConditionPrice VARCHAR(1) DEFAULT '',
	OrderCondition VARCHAR(1) DEFAULT '',
	ExpireDate VARCHAR(10) DEFAULT '',
	MatchVolume INT,
	MatchValue DECIMAL(18,2),
	Market VARCHAR(1),
	TrusteeID VARCHAR(1),
	OrderType VARCHAR(1),
	DealCount INT,
	ServiceType VARCHAR(1),
	ChgUserID VARCHAR(4),
	UpdateFlag VARCHAR(1),
	DelFlag VARCHAR(1),
	PutThroughFlag VARCHAR(1) DEFAULT '',
	BranchID VARCHAR(4),
	CustType VARCHAR(1),
	ShowPrice VARCHAR(6),
	RekeyTime VARCHAR(6),
	BrkConfirmTime VARCHAR(6),
	TraderID VARCHAR(4),
	ForeignSymbol VARCHAR(1),
	UseLocalVol VARCHAR(1),
	UseForeignVol VARCHAR(1),
	ConfirmCancelTime VARCHAR(6),
	BasketOrdNo VARCHAR(10),
	SpecialOrderFlag VARCHAR(1),
	MktOrdNo VARCHAR(15),
	Dueday VARCHAR(2),
	OriginalAccount VARCHAR(10),
	RejectCode VARCHAR(4),
	ShortSaleFlag VARCHAR(1),
	SETConfirmTime VARCHAR(6),
	Filer VARCHAR(20),
	ModifiedTime TIMESTAMP NULL
);

-- Deals: one row per side of a market trade; ContraBroke is the broker on the other side.
CREATE OR REPLACE TABLE RMTDEL (
	ConfirmNo VARCHAR(10) NOT NULL PRIMARY KEY,
	OrderNo DECIMAL(15,0),
	AccountNo VARCHAR(10),
	SecSymbol VARCHAR(20),
	Side VARCHAR(1),
	DealVolume INT,
	DealPrice DECIMAL(12,2),
	DealTime VARCHAR(6),
	MktTradeNo VARCHAR(15),
	MktOrdNo VARCHAR(15),
	MktConfirmNo VARCHAR(15),
	ContraBroke INT
);

-- Market control events per security; TimeRecieve is HH:MM:SS.
CREATE OR REPLACE TABLE RMTMKC (
	SecNo INT NOT NULL,
	TimeRecieve VARCHAR(8) NOT NULL,
	SystemCode VARCHAR(1),
	SessionNumber VARCHAR(2),
	PRIMARY KEY (SecNo, TimeRecieve)
);

CREATE OR REPLACE TABLE RM_BRK (
	BrokerNo INT NOT NULL PRIMARY KEY,
	BrokerName VARCHAR(70)
);

CREATE OR REPLACE TABLE RMRelationtype (
	CodeType VARCHAR(3) NOT NULL PRIMARY KEY,
	Description VARCHAR(100)
);

-- Screening control per order: the price check type and price of each OSS type.
CREATE OR REPLACE TABLE RMTOSSCTRL (
	OrderNo DECIMAL(15,0) NOT NULL PRIMARY KEY,
	TypeChkIntervening VARCHAR(3) DEFAULT '',
	PriceChkIntervening DECIMAL(12,2),
	TypeChkEnterCancel VARCHAR(3) DEFAULT '',
	PriceChkEnterCancel DECIMAL(12,2),
	TypeChkInfluencing VARCHAR(3) DEFAULT '',
	PriceChkInfluencing DECIMAL(12,2),
	TypeChkImpulsion VARCHAR(3) DEFAULT '',
	PriceChkImpulsion DECIMAL(12,2)
);

DELIMITER //
-- 'Y' when the symbol passes the stock filter: flag 0 takes every symbol, 1 only the symbols of
-- the comma list, 2 every symbol but those of the list.
CREATE OR REPLACE FUNCTION filterstock(p_secsymbol VARCHAR(20), p_flag INT, p_list TEXT)
RETURNS VARCHAR(1) DETERMINISTIC
BEGIN
	DECLARE v_listed INT DEFAULT FIND_IN_SET(p_secsymbol, REPLACE(IFNULL(p_list, ''), ' ', '')) > 0;
	IF p_flag = 1 THEN
		RETURN IF(v_listed, 'Y', 'N');
	ELSEIF p_flag = 2 THEN
		RETURN IF(v_listed, 'N', 'Y');
	END IF;
	RETURN 'Y';
END //

-- Percent change of the order price against the check price RMTOSSCTRL holds for the OSS type
-- (1 intervening, 2 enter-cancel, 4 influencing, 5 impulsion); NULL without a check price.
CREATE OR REPLACE FUNCTION perPriceChange(p_orderno DECIMAL(15,0), p_osstype INT)
RETURNS DECIMAL(12,2) READS SQL DATA
BEGIN
	DECLARE v_price DECIMAL(12,2) DEFAULT (SELECT Price FROM RMTORD WHERE OrderNo = p_orderno);
	DECLARE v_check DECIMAL(12,2) DEFAULT (SELECT CASE p_osstype
			WHEN 1 THEN PriceChkIntervening WHEN 2 THEN PriceChkEnterCancel
			WHEN 4 THEN PriceChkInfluencing WHEN 5 THEN PriceChkImpulsion END
		FROM RMTOSSCTRL WHERE OrderNo = p_orderno);
	IF v_check IS NULL OR v_check = 0 THEN
		RETURN NULL;
	END IF;
	RETURN ROUND((v_price - v_check) * 100 / v_check, 2);
END //

-- Deals of the broker's accounts whose other side was the given contra broker, one row per
-- deal with the account's count of such deals (times), their dealt volume (matchedvolume) and
-- the volume of the orders behind them (totalordervolume); orderno is the market order number.
CREATE OR REPLACE PROCEDURE searchContraBroke(p_contrabroke INT, p_flag INT, p_list TEXT)
READS SQL DATA
BEGIN
	SELECT del.MktOrdNo AS orderno, ord.Volume * ord.Price AS ordervalue,
		IF(ord.PubFlag = 'N', 0, ord.PubVolume) AS publishedvolume,
		CASE ord.ConditionPrice WHEN 'a' THEN 'ATO' WHEN 'c' THEN 'ATC' WHEN 'l' THEN 'MTL'
			WHEN 'm' THEN 'MP' WHEN 'k' THEN 'MKT' ELSE 'Limit' END AS pricecondition,
		del.DealVolume AS dealvolume, acc.matchedvolume, ord.AccountNo AS accountid,
		ord.SecSymbol AS securitysymbol, ord.Price AS orderprice, del.MktTradeNo AS tradeconfirmno,
		acc.times, acc.totalordervolume, brk.BrokerName AS brokername, del.ContraBroke AS contrabroke,
		CASE ord.OrderCondition WHEN 'I' THEN 'IOC' WHEN 'F' THEN 'FOK' WHEN 'D' THEN 'GTD'
			WHEN 'E' THEN 'GTC' ELSE '-' END AS validduringcondition,
		tcm.CustName AS custname, ord.TraderID AS traderid, tcm.CustCode AS custcode, ord.Side AS side,
		del.DealPrice AS dealprice, STR_TO_DATE(ord.OrderTime, '%H%i%s') AS ordertime, cid.CardID AS cardid
	FROM RMTDEL del
	JOIN RMTORD ord ON ord.OrderNo = del.OrderNo
	JOIN RMTCM tcm ON tcm.AccountNo = ord.AccountNo
	JOIN (SELECT d.AccountNo, COUNT(*) AS times, SUM(d.DealVolume) AS matchedvolume,
			(SELECT SUM(o.Volume) FROM RMTORD o WHERE o.OrderNo IN (SELECT d2.OrderNo FROM RMTDEL d2
				WHERE d2.AccountNo = d.AccountNo AND d2.ContraBroke = p_contrabroke)) AS totalordervolume
		FROM RMTDEL d WHERE d.ContraBroke = p_contrabroke GROUP BY d.AccountNo) acc ON acc.AccountNo = del.AccountNo
	LEFT JOIN RM_BRK brk ON brk.BrokerNo = del.ContraBroke
	LEFT JOIN RMTCID cid ON cid.AccountNo = ord.AccountNo
	WHERE del.ContraBroke = p_contrabroke
		AND filterstock(ord.SecSymbol, p_flag, p_list) = 'Y'
	ORDER BY ord.AccountNo, del.MktOrdNo, del.ConfirmNo;
END //
DELIMITER ;

DELIMITER //

-- The order's price against the same reference price as perPriceChange, in price spreads (the
-- tick of the reference price's band: 0.01 below 2, 0.02 below 5, 0.05 below 10, 0.10 below 25,
-- 0.25 below 100, 0.50 below 200, 1 below 400, else 2).
CREATE OR REPLACE FUNCTION spreadChange(p_orderno DECIMAL(15,0), p_type INT) RETURNS INT
READS SQL DATA
BEGIN
	DECLARE v_price DECIMAL(12,2) DEFAULT (SELECT Price FROM RMTORD WHERE OrderNo = p_orderno);
	DECLARE v_ref DECIMAL(12,2) DEFAULT (SELECT CASE p_type WHEN 1 THEN PriceChkIntervening
			WHEN 4 THEN PriceChkInfluencing WHEN 5 THEN PriceChkImpulsion END
		FROM RMTOSSCTRL WHERE OrderNo = p_orderno);
	RETURN ROUND((v_price - v_ref) / CASE WHEN v_ref < 2 THEN 0.01 WHEN v_ref < 5 THEN 0.02 WHEN v_ref < 10 THEN 0.05
		WHEN v_ref < 25 THEN 0.1 WHEN v_ref < 100 THEN 0.25 WHEN v_ref < 200 THEN 0.5 WHEN v_ref < 400 THEN 1 ELSE 2 END);
END //

-- Enter/cancel screening: fills this connection's O2temp6 with the cancelled orders (those with a
-- cancel time) whose side matches p_side and whose market state at entry (from RMTMKC, as the
-- screens name it: O1, PC, PO1 ...) matches p_mktstatus (both regular expressions), grouped by
-- account, stock and side. A group needs at least p_noofcancel cancelled orders; groups are
-- numbered from the largest, and only the first p_noofgroup are kept (all when it is 0 or less).
CREATE OR REPLACE PROCEDURE groupCancelOrd(IN p_mktstatus VARCHAR(100), IN p_noofcancel INT, IN p_noofgroup INT, IN p_side VARCHAR(10))
BEGIN
	CREATE OR REPLACE TEMPORARY TABLE O2temp6 (
		accountno VARCHAR(20), traderid VARCHAR(10), secsymbol VARCHAR(20), side VARCHAR(1),
		groupAmount INT, groupno INT, orderno DECIMAL(15,0), volume DECIMAL(15,0), price DECIMAL(12,2),
		pubflag VARCHAR(1), pubvolume DECIMAL(15,0), cancelvolume DECIMAL(15,0), ordercondition VARCHAR(1),
		conditionprice VARCHAR(1), amount DECIMAL(20,2), orderstatus VARCHAR(2), mktstatus VARCHAR(10),
		PercentPriceChange DECIMAL(10,2), ordertime TIME, canceltime TIME, timediff TIME,
		enterID VARCHAR(10), cancelID VARCHAR(10), orderdate VARCHAR(10), expiredate VARCHAR(10));
	INSERT INTO O2temp6
	WITH c AS (
		SELECT o.*, (SELECT CASE m.SystemCode WHEN 's' THEN 'ST' WHEN 'p' THEN CONCAT('PO', m.SessionNumber)
				WHEN 'o' THEN CONCAT('O', m.SessionNumber) WHEN 'y' THEN 'OB' WHEN 'a' THEN 'PC' WHEN 'i' THEN 'I'
				WHEN 'c' THEN 'C' WHEN 'k' THEN 'K' ELSE 'Am' END
			FROM RMTSTK s JOIN RMTMKC m ON m.SecNo = s.SecNo
			WHERE s.SecSymbol = o.SecSymbol
			AND STR_TO_DATE(CONCAT(SUBSTRING(m.TimeRecieve, 1, 2), SUBSTRING(m.TimeRecieve, 4, 2), SUBSTRING(m.TimeRecieve, 7, 2)), '%H%i%s')
				< STR_TO_DATE(o.OrderTime, '%H%i%s')
			ORDER BY m.TimeRecieve DESC LIMIT 1) AS MktStatus
		FROM RMTORD o
		WHERE IFNULL(o.CancelTime, '') <> '' AND o.Side REGEXP p_side),
	g AS (
		SELECT AccountNo, SecSymbol, Side, COUNT(*) AS groupAmount,
			ROW_NUMBER() OVER (ORDER BY COUNT(*) DESC, AccountNo, SecSymbol, Side) AS groupno
		FROM c WHERE MktStatus REGEXP p_mktstatus
		GROUP BY AccountNo, SecSymbol, Side HAVING COUNT(*) >= p_noofcancel)
	SELECT c.AccountNo, c.TraderID, c.SecSymbol, c.Side, g.groupAmount, g.groupno, c.OrderNo, c.Volume, c.Price,
		c.PubFlag, IF(c.PubFlag = 'N', 0, c.PubVolume), c.CancelVolume, c.OrderCondition, c.ConditionPrice,
		c.Volume * c.Price, c.OrderStatus, c.MktStatus,
		ROUND((c.Price - x.PriceChkEnterCancel) * 100 / NULLIF(x.PriceChkEnterCancel, 0), 2),
		STR_TO_DATE(c.OrderTime, '%H%i%s'), STR_TO_DATE(c.CancelTime, '%H%i%s'),
		TIMEDIFF(STR_TO_DATE(c.CancelTime, '%H%i%s'), STR_TO_DATE(c.OrderTime, '%H%i%s')),
		c.EnterID, IF(c.CancelID = '0000', '-', c.CancelID), c.OrderDate, IF(c.ExpireDate = '', '-', c.ExpireDate)
	FROM c JOIN g ON g.AccountNo = c.AccountNo AND g.SecSymbol = c.SecSymbol AND g.Side = c.Side
	LEFT JOIN RMTOSSCTRL x ON x.OrderNo = c.OrderNo
	WHERE c.MktStatus REGEXP p_mktstatus AND (p_noofgroup <= 0 OR g.groupno <= p_noofgroup);
END //

-- Impulsion screening by orders: fills this connection's O52temp7 with the matched orders of an
-- account in one stock and side (p_side, a regular expression) when it has at least p_numoforder
-- of them (one way), and O52temp4 with the matched orders of an account in one stock that has
-- at least p_numoforder matched orders on both sides together, the n-th buy paired with the n-th
-- sell (two way); an order without a counterpart is left out.
CREATE OR REPLACE PROCEDURE ordPair2way(IN p_numoforder INT, IN p_side VARCHAR(10))
BEGIN
	CREATE OR REPLACE TEMPORARY TABLE O52temp7 AS
	SELECT o.OrderNo AS orderno
	FROM RMTORD o JOIN (SELECT AccountNo, SecSymbol, Side FROM RMTORD WHERE MatchVolume > 0
			GROUP BY AccountNo, SecSymbol, Side HAVING COUNT(*) >= p_numoforder) g
		ON g.AccountNo = o.AccountNo AND g.SecSymbol = o.SecSymbol AND g.Side = o.Side
	WHERE o.MatchVolume > 0 AND o.Side REGEXP p_side;
	CREATE OR REPLACE TEMPORARY TABLE O52temp4 AS
	WITH r AS (
		SELECT OrderNo, AccountNo, SecSymbol, Side,
			ROW_NUMBER() OVER (PARTITION BY AccountNo, SecSymbol, Side ORDER BY OrderTime, OrderNo) AS n,
			COUNT(*) OVER (PARTITION BY AccountNo, SecSymbol) AS orders
		FROM RMTORD WHERE MatchVolume > 0)
	SELECT r.OrderNo AS orderno, p.OrderNo AS pairwithOrd
	FROM r JOIN r p ON p.AccountNo = r.AccountNo AND p.SecSymbol = r.SecSymbol AND p.Side <> r.Side AND p.n = r.n
	WHERE r.orders >= p_numoforder AND r.Side REGEXP p_side;
END //

DELIMITER ;

-- Users and their groups: an alert goes to the users of the groups its RM_TEVENT rows name.
CREATE OR REPLACE TABLE tusergrp (
	groupname VARCHAR(50) NOT NULL,
	userid VARCHAR(50) NOT NULL,
	PRIMARY KEY (groupname, userid)
);

CREATE OR REPLACE TABLE tuserinfo (
	userid VARCHAR(50) NOT NULL PRIMARY KEY,
	email1 VARCHAR(255)
);

-- The previous business day (file_sys_date) of each system day, for the %PRVDATE% mail subject.
CREATE OR REPLACE TABLE RM_SYS_DATE (
	sys_date_start DATE NOT NULL PRIMARY KEY,
	file_sys_date DATE
);

-- The broker's loan limit and what is left of it, for the BRK_LOANLIMIT and BRK_LOANAVAIL commands.
CREATE OR REPLACE TABLE RMTPCTRL (
	loan_limit DECIMAL(20,2),
	loan_available DECIMAL(20,2)
);

-- Commission rates of each account (percent): the higher of the day's minimum and the rate applies.
CREATE OR REPLACE TABLE RMTCCR (
	accountno VARCHAR(20) NOT NULL PRIMARY KEY,
	MinCommDay DOUBLE,
	commrate DOUBLE
);
