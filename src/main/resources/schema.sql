-- Schema of the risk alert database: the tables the programs read and write, in their plainest
-- working form. Loaded by scripts/setup-db.sh; loading it again recreates every table empty.

-- Risk commands (the names an expression may use) and the table that holds their values.
CREATE OR REPLACE TABLE RM_TCMN (
	COMMAND VARCHAR(50) NOT NULL PRIMARY KEY,
	DESCRIPTION VARCHAR(255),
	PRODUCTNAME VARCHAR(50),
	MASTERTBL VARCHAR(50),
	CMNTYPE VARCHAR(10),
	CMNDATATYPE VARCHAR(10),
	CMNLEVEL VARCHAR(10),
	PARAMTYPE VARCHAR(10),
	CANVIEWGROUP VARCHAR(255),
	MULTIPLICITY VARCHAR(1)
);

-- OssSearchScreens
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

CREATE OR REPLACE TABLE RMTSTK (
	SecSymbol VARCHAR(20) NOT NULL PRIMARY KEY,
	SecNo INT,
	SecName VARCHAR(100),
	SecType VARCHAR(1),
	IPOFlag VARCHAR(1),
	ProjectOpen DECIMAL(12,2),
	ProjectClose DECIMAL(12,2),
	IPOPrice DECIMAL(12,2),
	LastSale DECIMAL(12,2)
);

-- Market control events per security; TimeRecieve is HH:MM:SS.
CREATE OR REPLACE TABLE RMTMKC (
	SecNo INT NOT NULL,
	TimeRecieve VARCHAR(8) NOT NULL,
	SystemCode VARCHAR(1),
	SessionNumber VARCHAR(2),
	PRIMARY KEY (SecNo, TimeRecieve)
);

CREATE OR REPLACE TABLE RMTCM (
	AccountNo VARCHAR(10) NOT NULL PRIMARY KEY,
	CustName VARCHAR(100),
	CustCode VARCHAR(10),
	TraderID VARCHAR(4)
);

CREATE OR REPLACE TABLE RMTTRD (
	TraderID VARCHAR(4) NOT NULL PRIMARY KEY,
	TraderName VARCHAR(50),
	TraderGroup VARCHAR(4)
);

CREATE OR REPLACE TABLE RM_BRK (
	BrokerNo INT NOT NULL PRIMARY KEY,
	BrokerName VARCHAR(70)
);

CREATE OR REPLACE TABLE RMTCID (
	AccountNo VARCHAR(10) NOT NULL PRIMARY KEY,
	CardID VARCHAR(20)
);

CREATE OR REPLACE TABLE RMTCUSTRELATION (
	AccountNo VARCHAR(10) NOT NULL,
	AccountNo_Related VARCHAR(10) NOT NULL,
	RelationType VARCHAR(3) NOT NULL,
	PRIMARY KEY (AccountNo, AccountNo_Related, RelationType)
);

CREATE OR REPLACE TABLE RMRelationtype (
	CodeType VARCHAR(3) NOT NULL PRIMARY KEY,
	Description VARCHAR(100)
);

-- Account groups: Acc_List is a comma list of account numbers.
CREATE OR REPLACE TABLE RMTGAC (
	Group_Name VARCHAR(100) NOT NULL PRIMARY KEY,
	Acc_List TEXT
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

-- Saved screening conditions (archives).
CREATE OR REPLACE TABLE RM_ACR (
	ArcSeqNo INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	OSSSeqNo INT,
	OSSType VARCHAR(1),
	CondName VARCHAR(100),
	MktPreOpen VARCHAR(1),
	MktPreClose VARCHAR(1),
	MktOpen VARCHAR(1),
	Side VARCHAR(5),
	SecTypeNormal VARCHAR(1),
	SecTypeForeign VARCHAR(1),
	IPO VARCHAR(1),
	PercentPriceChg DECIMAL(10,2),
	CancelPeriod VARCHAR(15),
	NumOfCancel VARCHAR(10),
	OrdTypeLimitPrice VARCHAR(1),
	OrdTypeAtoAtc VARCHAR(1),
	OrdTypeMP VARCHAR(1),
	Scope VARCHAR(2),
	SpreadChg VARCHAR(10),
	OrdPair VARCHAR(10),
	NumOfOrd VARCHAR(10),
	NumOfSameOrd VARCHAR(10),
	ExportTime VARCHAR(14),
	ExportDate VARCHAR(14),
	VolumeStart VARCHAR(10),
	VolumeEnd VARCHAR(10),
	FilterStockList TEXT,
	FilterGroup TEXT,
	FilterStockFlag INT,
	TraderID VARCHAR(4),
	AutoExportFlag VARCHAR(1)
);

-- Rows saved by OSSIQ (intervening price).
CREATE OR REPLACE TABLE RM_ACR_IV (
	ArcSeqNo INT,
	OSSSeqNo INT,
	AccountNo VARCHAR(20),
	CustName VARCHAR(100),
	TraderID VARCHAR(20),
	TraderName VARCHAR(50),
	OrderNo DECIMAL(15,0),
	Side VARCHAR(20),
	SecSymbol VARCHAR(20),
	SecType VARCHAR(20),
	IPOFlag VARCHAR(20),
	Volume VARCHAR(20),
	Price VARCHAR(20),
	Amount VARCHAR(20),
	PubFlag VARCHAR(20),
	PubVolume VARCHAR(20),
	OrderStatus VARCHAR(20),
	MktStatus VARCHAR(20),
	PriceCheckType VARCHAR(20),
	PriceCheck VARCHAR(20),
	OrderTime VARCHAR(20),
	CancelTime VARCHAR(20),
	OrderDate VARCHAR(20),
	ExportDate VARCHAR(20),
	ExportTime VARCHAR(20),
	PercentPriceChg VARCHAR(20),
	EnterID VARCHAR(20),
	CancelID VARCHAR(20),
	OrderCondition VARCHAR(20),
	ExpireDate VARCHAR(20),
	OrderType VARCHAR(20),
	GroupName VARCHAR(255)
);

-- Rows saved by OSSWS (wash sale).
CREATE OR REPLACE TABLE RM_ACR_WS (
	ArcSeqNo INT,
	OSSSeqNo INT,
	AccountNo VARCHAR(20),
	CustName VARCHAR(100),
	TraderID VARCHAR(20),
	TraderName VARCHAR(50),
	CustCode VARCHAR(20),
	BrokerID VARCHAR(20),
	BrokerName VARCHAR(70),
	CardID VARCHAR(20),
	OrderNo DECIMAL(15,0),
	MatchWith VARCHAR(15),
	Match_Account VARCHAR(20),
	Match_CustName VARCHAR(100),
	Match_TraderId VARCHAR(20),
	Match_CustCode VARCHAR(20),
	Match_CardID VARCHAR(20),
	GroupName VARCHAR(255),
	Times INT,
	MktOrdNo VARCHAR(15),
	Side VARCHAR(20),
	SecSymbol VARCHAR(20),
	Volume VARCHAR(20),
	Price VARCHAR(20),
	MatchVolume VARCHAR(20),
	MatchPrice VARCHAR(20),
	Amount VARCHAR(20),
	OrderStatus VARCHAR(20),
	MktStatus VARCHAR(20),
	OrderType VARCHAR(20),
	OrderTime VARCHAR(20),
	DealTime VARCHAR(20),
	OrderDate VARCHAR(20),
	ExportDate VARCHAR(20),
	ExportTime VARCHAR(20),
	EnterID VARCHAR(20)
);

-- Rows saved by OSSSP (split order).
CREATE OR REPLACE TABLE RM_ACR_SP (
	ArcSeqNo INT,
	OSSSeqNo INT,
	AccountNo VARCHAR(20),
	CustName VARCHAR(100),
	TraderID VARCHAR(20),
	TraderName VARCHAR(50),
	OrderNo DECIMAL(15,0),
	Side VARCHAR(20),
	SecSymbol VARCHAR(20),
	Volume VARCHAR(20),
	PubVolume VARCHAR(20),
	PubFlag VARCHAR(20),
	OrderCondition VARCHAR(20),
	Price VARCHAR(20),
	OrderType VARCHAR(20),
	Amount VARCHAR(20),
	OrderStatus VARCHAR(20),
	MktStatus VARCHAR(20),
	OrderTime VARCHAR(20),
	DealNo VARCHAR(20),
	MatchVolume VARCHAR(20),
	MatchPrice VARCHAR(20),
	MatchTime VARCHAR(20),
	OrderDate VARCHAR(20),
	ExportDate VARCHAR(20),
	ExportTime VARCHAR(20),
	ExpireDate VARCHAR(20),
	EnterID VARCHAR(20),
	CancelID VARCHAR(20),
	GroupName VARCHAR(255)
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
