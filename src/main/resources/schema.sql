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

-- OssOrderScreens
-- Order screening screens OSSES (enter/cancel), OSSIM (impulsion) and OSSINF (influencing): the
-- order, deal, stock, market-state and customer tables they read, the archive tables they write,
-- and the routines their statements call.

-- Orders of the day. Times are HHMMSS text, an empty CancelTime or ExpireDate means none, and a
-- CancelID of '0000' means nobody cancelled.
CREATE OR REPLACE TABLE RMTORD (
	OrderNo DECIMAL(15,0) NOT NULL PRIMARY KEY,
	OrderSeqNo INT,
	SecSymbol VARCHAR(20),
	SecSymbolFront VARCHAR(20),
	SecSymbolReport VARCHAR(20),
	Side VARCHAR(1),
	Board VARCHAR(2),
	BrokerNo DECIMAL(5,0),
	BrokerOrderNo DECIMAL(15,0),
	AccountNo VARCHAR(20),
	AccType VARCHAR(2),
	Volume DECIMAL(15,0),
	PubFlag VARCHAR(1),
	PubVolume DECIMAL(15,0),
	Price DECIMAL(12,2),
	OrderStatus VARCHAR(2),
	MinorStatus VARCHAR(2),
	OrderDate VARCHAR(10),
	OrderTime VARCHAR(6),
	EnterID VARCHAR(10),
	CancelID VARCHAR(10),
	CancelTime VARCHAR(6) DEFAULT '',
	CancelVolume DECIMAL(15,0) DEFAULT 0,
	ApproveID VARCHAR(10),
	ApproveTime VARCHAR(6),
	ConditionPrice VARCHAR(1),
	OrderCondition VARCHAR(1),
	ExpireDate VARCHAR(10) DEFAULT '',
	MatchVolume DECIMAL(15,0) DEFAULT 0,
	MatchValue DECIMAL(20,2) DEFAULT 0,
	Market VARCHAR(2),
	TrusteeID VARCHAR(10),
	OrderType VARCHAR(2),
	DealCount INT DEFAULT 0,
	ServiceType VARCHAR(1),
	ChgUserID VARCHAR(10),
	UpdateFlag VARCHAR(1),
	DelFlag VARCHAR(1),
	PutThroughFlag VARCHAR(1),
	BranchID VARCHAR(10),
	CustType VARCHAR(2),
	ShowPrice VARCHAR(6),
	RekeyTime VARCHAR(6),
	BrkConfirmTime VARCHAR(6),
	TraderID VARCHAR(10),
	ForeignSymbol VARCHAR(20),
	UseLocalVol VARCHAR(1),
	UseForeignVol VARCHAR(1),
	ConfirmCancelTime VARCHAR(6),
	BasketOrdNo VARCHAR(15),
	SpecialOrderFlag VARCHAR(1),
	MktOrdNo VARCHAR(15),
	Dueday VARCHAR(2),
	OriginalAccount VARCHAR(20),
	RejectCode VARCHAR(10),
	ShortSaleFlag VARCHAR(1),
	SETConfirmTime VARCHAR(6),
	Filer VARCHAR(50),
	ModifiedTime TIMESTAMP NULL
);

-- Deals (matches) of the orders; DealTime is HHMMSS text.
CREATE OR REPLACE TABLE RMTDEL (
	ConfirmNo DECIMAL(15,0) NOT NULL PRIMARY KEY,
	OrderNo DECIMAL(15,0),
	AccountNo VARCHAR(20),
	SecSymbol VARCHAR(20),
	Side VARCHAR(1),
	DealVolume DECIMAL(15,0),
	DealPrice DECIMAL(12,2),
	DealTime VARCHAR(6)
);

-- Stocks: SecType S,P,U,W,X,R,V are normal and F,Q,Y foreign; IPOFlag Y or N.
CREATE OR REPLACE TABLE RMTSTK (
	SecSymbol VARCHAR(20) NOT NULL PRIMARY KEY,
	SecNo INT,
	SecName VARCHAR(100),
	SecType VARCHAR(2),
	IPOFlag VARCHAR(1)
);

-- Market state changes per stock: TimeRecieve is HH:MM:SS text, SystemCode s start, p pre-open,
-- o open, y open buy-in, a pre-close, i intermission, c off hour, k close; SessionNumber 1 or 2.
CREATE OR REPLACE TABLE RMTMKC (
	SecNo INT NOT NULL,
	TimeRecieve VARCHAR(12) NOT NULL,
	SystemCode VARCHAR(1),
	SessionNumber VARCHAR(1),
	PRIMARY KEY (SecNo, TimeRecieve)
);

-- Customers and traders.
CREATE OR REPLACE TABLE RMTCM (
	AccountNo VARCHAR(20) NOT NULL PRIMARY KEY,
	CustName VARCHAR(100)
);

CREATE OR REPLACE TABLE RMTTRD (
	TraderID VARCHAR(10) NOT NULL PRIMARY KEY,
	TraderName VARCHAR(100)
);

-- Defined account groups: the accounts of a group as a comma-separated list.
CREATE OR REPLACE TABLE RMTGAC (
	Group_Name VARCHAR(50) NOT NULL PRIMARY KEY,
	Acc_List TEXT
);

-- Reference price per order for each screening: the type (PO1, PO2, PC, PR, LT, else IPO) and
-- the price of that type.
CREATE OR REPLACE TABLE RMTOSSCTRL (
	OrderNo DECIMAL(15,0) NOT NULL PRIMARY KEY,
	TypeChkEnterCancel VARCHAR(3),
	PriceChkEnterCancel DECIMAL(12,2),
	TypeChkImpulsion VARCHAR(3),
	PriceChkImpulsion DECIMAL(12,2),
	TypeChkInfluencing VARCHAR(3),
	PriceChkInfluencing DECIMAL(12,2),
	TypeChkIntervening VARCHAR(3),
	PriceChkIntervening DECIMAL(12,2)
);

-- Saved screening conditions (archive headers).
CREATE OR REPLACE TABLE RM_ACR (
	arcSeqno INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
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
	ExportTime VARCHAR(14),
	ExportDate VARCHAR(14),
	VolumeStart VARCHAR(15),
	VolumeEnd VARCHAR(15),
	FilterStockList TEXT,
	FilterGroup TEXT,
	FilterStockFlag INT,
	TraderID VARCHAR(10),
	AutoExportFlag VARCHAR(1)
);

-- Archived rows of the enter/cancel screening.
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
	CancelVolume DECIMAL(15,0),
	Price DECIMAL(12,2),
	Amount DECIMAL(20,2),
	OrderStatus VARCHAR(2),
	OrderType VARCHAR(10),
	MktStatus VARCHAR(10),
	OrderTime VARCHAR(8),
	CancelTime VARCHAR(8),
	OrderDate VARCHAR(10),
	TimeDiff VARCHAR(8),
	ExportDate VARCHAR(14),
	ExportTime VARCHAR(14),
	EnterID VARCHAR(10),
	CancelID VARCHAR(10),
	PubFlag VARCHAR(1),
	PubVolume DECIMAL(15,0),
	OrderCondition VARCHAR(5),
	ExpireDate VARCHAR(10),
	GroupName TEXT
);

-- Archived rows of the impulsion screening (text it was not given is written as the word null).
CREATE OR REPLACE TABLE RM_ACR_IP (
	arcSeqno INT,
	AccountNo VARCHAR(20),
	CustName VARCHAR(100),
	TraderID VARCHAR(10),
	TraderName VARCHAR(100),
	OrderNo DECIMAL(15,0),
	Side VARCHAR(10),
	SecSymbol VARCHAR(20),
	Volume DECIMAL(15,0),
	Price DECIMAL(12,2),
	OrderType VARCHAR(10),
	Amount DECIMAL(20,2),
	OrderStatus VARCHAR(10),
	MktStatus VARCHAR(10),
	OrderTime VARCHAR(8),
	DealNo DECIMAL(15,0),
	MatchVolume DECIMAL(15,0),
	MatchPrice DECIMAL(12,2),
	MatchTime VARCHAR(8),
	OrderDate VARCHAR(10),
	ExportDate VARCHAR(14),
	ExportTime VARCHAR(14),
	EnterID VARCHAR(10),
	CancelID VARCHAR(10),
	PriceCheckType VARCHAR(10),
	PriceCheck DECIMAL(12,2),
	PercentPriceChg DECIMAL(10,2),
	PubVolume DECIMAL(15,0),
	PubFlag VARCHAR(10),
	OrderCondition VARCHAR(10),
	ExpireDate VARCHAR(10)
);

-- Archived rows of the influencing screening.
CREATE OR REPLACE TABLE RM_ACR_IF (
	arcSeqno INT,
	OSSSeqno INT,
	AccountNo VARCHAR(20),
	CustName VARCHAR(100),
	TraderID VARCHAR(10),
	TraderName VARCHAR(100),
	OrderNo DECIMAL(15,0),
	Side VARCHAR(1),
	SecSymbol VARCHAR(20),
	SecType VARCHAR(10),
	IPOFlag VARCHAR(5),
	OrderType VARCHAR(10),
	Volume DECIMAL(15,0),
	Price DECIMAL(12,2),
	MktStatus VARCHAR(10),
	Amount DECIMAL(20,2),
	OrderStatus VARCHAR(2),
	PriceCheckType VARCHAR(10),
	PriceCheck DECIMAL(12,2),
	PercentPriceChg DECIMAL(10,2),
	SpreadChange INT,
	OrderTime VARCHAR(8),
	OrderDate VARCHAR(10),
	ExportDate VARCHAR(14),
	ExportTime VARCHAR(14),
	EnterID VARCHAR(10),
	CancelID VARCHAR(10),
	PubFlag VARCHAR(1),
	PubVolume DECIMAL(15,0),
	OrderCondition VARCHAR(5),
	ExpireDate VARCHAR(10),
	GroupName TEXT
);

DELIMITER //

-- 'Y' when a stock passes the stock filter: flag 1 keeps only the stocks of the comma-separated
-- list, flag 2 keeps all but them, any other flag keeps every stock.
CREATE OR REPLACE FUNCTION filterstock(p_secsymbol VARCHAR(20), p_flag INT, p_list TEXT) RETURNS VARCHAR(1)
DETERMINISTIC
BEGIN
	DECLARE listed BOOLEAN DEFAULT FIND_IN_SET(p_secsymbol, REPLACE(IFNULL(p_list, ''), ' ', '')) > 0;
	RETURN CASE p_flag WHEN 1 THEN IF(listed, 'Y', 'N') WHEN 2 THEN IF(listed, 'N', 'Y') ELSE 'Y' END;
END //

-- The order's price against the reference price the screening keeps for it in RMTOSSCTRL, in
-- percent of the reference price. The screening: 1 intervening, 4 influencing, 5 impulsion.
CREATE OR REPLACE FUNCTION perPriceChange(p_orderno DECIMAL(15,0), p_type INT) RETURNS DECIMAL(10,2)
READS SQL DATA
BEGIN
	DECLARE v_price DECIMAL(12,2) DEFAULT (SELECT Price FROM RMTORD WHERE OrderNo = p_orderno);
	DECLARE v_ref DECIMAL(12,2) DEFAULT (SELECT CASE p_type WHEN 1 THEN PriceChkIntervening
			WHEN 4 THEN PriceChkInfluencing WHEN 5 THEN PriceChkImpulsion END
		FROM RMTOSSCTRL WHERE OrderNo = p_orderno);
	RETURN IF(v_ref = 0, NULL, ROUND((v_price - v_ref) * 100 / v_ref, 2));
END //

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
