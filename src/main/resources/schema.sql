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

-- RkfqScreens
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

CREATE OR REPLACE TABLE RMTTRD (
	TRADERID VARCHAR(20) NOT NULL PRIMARY KEY,
	TRADERGROUP VARCHAR(20)
);

-- Risk items, their control state, their results and the action flags (rkfq009A).
CREATE OR REPLACE TABLE RM_TRM (
	ITEMNO INT NOT NULL PRIMARY KEY,
	RISKNAME VARCHAR(50),
	CATEGORY VARCHAR(20)
);

CREATE OR REPLACE TABLE RM_TCTRL (
	ITEMNO INT NOT NULL PRIMARY KEY,
	STATUSFLAG VARCHAR(1)
);

CREATE OR REPLACE TABLE RM_TRSLT (
	ITEMNO INT,
	RISKNAME VARCHAR(50),
	TRANSACTIONTIME DATETIME,
	ACTIONFLAG CHAR(1),
	STATUSFLAG VARCHAR(1),
	CATEGORY VARCHAR(20)
);

CREATE OR REPLACE TABLE RM_TACTFLG (
	ACTIONFLAG CHAR(1) NOT NULL PRIMARY KEY,
	DESCRIPTION VARCHAR(100)
);

-- Customers (rkfq011A), sectors (rkfq012A), stock grades (rkfq013A), stocks (rkfq015, RKMO*).
CREATE OR REPLACE TABLE RMTCM (
	CUSTCODE VARCHAR(10),
	CUSTNAME VARCHAR(100)
);

CREATE OR REPLACE TABLE RMTSCT (
	SECTORSYMBOL VARCHAR(20) NOT NULL PRIMARY KEY
);

CREATE OR REPLACE TABLE RMTSCTRL (
	GRADE VARCHAR(2)
);

CREATE OR REPLACE TABLE RMTSTK (
	SECSYMBOL VARCHAR(20) NOT NULL PRIMARY KEY,
	GRADE VARCHAR(2),
	PRIOR DECIMAL(18,6)
);

-- Customer positions: volume, cost amount and market price per security (RKMO*).
CREATE OR REPLACE TABLE RMTCPS (
	ACCOUNTNO VARCHAR(10) NOT NULL,
	SECSYMBOL VARCHAR(20) NOT NULL,
	SECTYPE VARCHAR(2) NOT NULL DEFAULT '',
	ACTUALVOLUME INT,
	AMOUNT DECIMAL(20,6),
	MARKETPRICE DECIMAL(18,6),
	PRIMARY KEY (ACCOUNTNO, SECSYMBOL, SECTYPE)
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
