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

-- Risk items: the expression of each item and how it is shown.
CREATE OR REPLACE TABLE RM_TRM (
	ITEMNO INT NOT NULL PRIMARY KEY,
	RISKNAME VARCHAR(100),
	CATEGORY VARCHAR(50),
	DESCRIPTION VARCHAR(255),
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
	ACCOUNTNO VARCHAR(20) NOT NULL PRIMARY KEY,
	CUSTNAME VARCHAR(100),
	TRADERID VARCHAR(20),
	ACCTYPE VARCHAR(10)
);
