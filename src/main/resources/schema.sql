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
