/*
 * Describes each field that can appear in a user request as an enum constant carrying four fixed
 * attributes: a numeric tag, a Java type, a length and a database column name. The private
 * constructor builds every constant once, and the four getters only read it back, so the constants
 * hold no changing state and need no call order. Given a constant, a caller can get its tag, type,
 * length or column. The enum offers no reverse lookup from a tag or column back to a constant.
 * Ordinals and tags differ (ACCOUNT has ordinal 3 but tag 1), so callers must use getTagNumber()
 * rather than ordinal().
 */
package com.fs.dev.risk.alert.util;

import java.lang.reflect.Type;

/*
 *List of field of user request
 */
public enum MsgType
{
    /**
     * UNDEFINED and IP are the only constants with negative tags, and tag -1 is declared before
     * -2, so values() in declaration order is not sorted by tag. From AAA_BLOCK onward every tag
     * is larger than the one before it, so no tag number repeats.
     */
    UNDEFINED (-1, String.class, 0,""),
    IP(-2, String.class, 0,""),
    /**
     * Tags 0 through 201 run without a gap from here down to SHAREGROUP, so AAA_BLOCK's tag 0 sits
     * at ordinal 2. Inserting a constant anywhere shifts the ordinals of all later constants but
     * leaves their tags unchanged.
     */
    AAA_BLOCK(0, String.class, 0,"AAA_BLOCK"),
    /**
     * The column name need not match the constant name: ACCOUNT reads column ACCOUNTNO, so code
     * that builds queries has to call getDBField() rather than name() or toString().
     */
    ACCOUNT(1, String.class, 10,"ACCOUNTNO"),
    ACCOUNT_NAME(2, String.class, 50,"ACCOUNT_NAME"),
    ACCOUNT_TYPE(3, String.class, 1,"ACCOUNT_TYPE"),
    ACTUAL_VOLUME(4, String.class, 10,"ACTUAL_VOLUME"),
    AO(5, String.class, 4,"AO"),
    AO_NAME(6, String.class, 50,"AO_NAME"),
    AO_TELEPHONE(7, String.class, 10,"AO_TELEPHONE"),
    /**
     * Monetary fields record the primitive literal double.class, which is a different Class object
     * from Double.class, so a check such as getType() == Double.class is false for them.
     */
    AMOUNT(8, double.class, 16,"AMOUNT"),
    ASSET(9, double.class, 16,"ASSET"),
    PCTAVAIL(10, double.class, 16,"PCTAVAIL"),
    AVAILBRKPORT(11, double.class, 16,"AVAILBRKPORT"),
    AVAIL_VOLUME(12, String.class, 10,"AVAIL_VOLUME"),
    AVERAGE(13, double.class, 16,"AVERAGE"),
    BIDVALUE1(14, double.class, 16,"BIDVALUE1"),
    BIDVALUE2(15, double.class, 16,"BIDVALUE2"),
    BIDVALUE3(16, double.class, 16,"BIDVALUE3"),
    BIDVALUE4(17, double.class, 16,"BIDVALUE4"),
    BIDVALUE5(18, double.class, 16,"BIDVALUE5"),
    /**
     * Volume fields such as the bid volumes are recorded as String.class with length 10, while the
     * neighbouring value fields are double.class with length 16, so the type has to be read from
     * getType() and not guessed from the constant's name.
     */
    BIDVOLUME1(19, String.class, 10,"BIDVOLUME1"),
    BIDVOLUME2(20, String.class, 10,"BIDVOLUME2"),
    BIDVOLUME3(21, String.class, 10,"BIDVOLUME3"),
    BIDVOLUME4(22, String.class, 10,"BIDVOLUME4"),
    BIDVOLUME5(23, String.class, 10,"BIDVOLUME5"),
    BRKLOAN(24, double.class, 16,"BRKLOAN"),
    BRKLOANLIMIT(25, double.class, 16,"BRKLOANLIMIT"),
    BRKPORT(26, double.class, 16,"BRKPORT"),
    BUY_CANCELVOLUME(27, String.class, 10,"BUY_CANCELVOLUME"),
    BUY_COST(28, double.class, 16,"BUY_COST"),
    BUY_CREDIT(29, double.class, 16,"BUY_CREDIT"),
    BUY_MATCHVALUE(30, double.class, 16,"BUY_MATCHVALUE"),
    BUY_MATCHVOLUME(31, String.class, 10,"BUY_MATCHVOLUME"),
    BUY_OPENVOLUME(32, String.class, 10,"BUY_OPENVOLUME"),
    BUY_PUBLISHVOLUME(33, String.class, 10,"BUY_PUBLISHVOLUME"),
    BUY_TOTALVALUE(34, double.class, 16,"BUY_TOTALVALUE"),
    BUY_TOTALVOLUME(35, String.class, 10,"BUY_TOTALVOLUME"),
    BUY_VALUE(36, double.class, 16,"BUY_VALUE"),
    CALL_FORCE(37, double.class, 16,"CALL_FORCE"),
    /**
     * CALL_MARGIN has length 20 while the adjacent CALL_FORCE has 16, so lengths vary even among
     * double fields and must be read per constant.
     */
    CALL_MARGIN(38, double.class, 20,"CALL_MARGIN"),
    CANCELTIME(39, String.class, 15,"CANCELTIME"),
    CAN_BUY(40, String.class, 1,"CAN_BUY"),
    CAN_LENDING(41, String.class, 1,"CAN_LENDING"),
    CAN_OVERCREDIT(42, String.class, 1,"CAN_OVERCREDIT"),
    CAN_SELL(43, String.class, 1,"CAN_SELL"),
    CAN_SHORTSELL(44, String.class, 1,"CAN_SHORTSELL"),
    CASH_BALANCE(45, double.class, 16,"CASH_BALANCE"),
    CREDIT_LINE(46, double.class, 16,"CREDIT_LINE"),
    CHANNELID(47, String.class, 8,"CHANNELID"),
    COLLAT(48, double.class, 16,"COLLAT"),
    COMMISSTION_TYPE(49, String.class, 1,"COMMISSTION_TYPE"),
    COMMVAT(50, double.class, 16,"COMMVAT"),
    CONFIRM(51, double.class, 16,"CONFIRM"),
    CONFIRMNO(52, String.class, 10,"CONFIRMNO"),
    CONFIRMTIME(53, String.class, 15,"CONFIRMTIME"),
    CONTRAFIRM(54, String.class, 3,"CONTRAFIRM"),
    COST(55, double.class, 16,"COST"),
    COUNT(56, String.class,3,"COUNT"),
    CREDIT_TYPE(57, String.class, 1,"CREDIT_TYPE"),
    CURRENTBRKPORT(58, double.class, 16,"CURRENTBRKPORT"),
    CURRENT_VALUE(59, double.class, 16,"CURRENT_VALUE"),
    CUSTOMER_FLAG(60, String.class, 1,"CUSTOMER_FLAG"),
    CUSTOMER_TYPE(61, String.class, 1,"CUSTOMER_TYPE"),
    DEBT(62, double.class, 16,"DEBT"),
    DYNAMICFLAG(63, String.class, 1,"DYNAMICFLAG"),
    EE(64, double.class, 20,"EE"),
    EE_MTM(65, double.class, 16,"EE_MTM"),
    ENTERID(66, String.class, 4,"ENTERID"),
    EQUITY(67, double.class, 20,"EQUITY"),
    ERRORCODE(68, String.class, 10,"ERRORCODE"),
    ERRORFLAG(69, String.class, 1,"ERRORFLAG"),
    EXPECT(70, double.class, 16,"EXPECT"),
    FILTER_CALLFORCETYPE(71, String.class, 1,"FILTER_CALLFORCETYPE"),
    FILTER_DISPLAY(72, String.class, 1,"FILTER_DISPLAY"),
    FILTER_MONITORGROUP(73, String.class, 1,"FILTER_MONITORGROUP"),
    FILTER_MONITORSELECTION(74, String.class, 1,"FILTER_MONITORSELECTION"),
    PCTFIX(75, double.class, 16,"PCTFIX"),
    FORCE_SELL(76, double.class, 20,"FORCE_SELL"),
    /**
     * FUNCTION is one of five constants, with UNDEFINED, IP, MSGTYPE and RISKALERTACTION, whose
     * DBField is the empty string; getDBField() returns that string as stored.
     */
    FUNCTION(77, String.class, 1,""),
    GAIN_LOSS(78, double.class, 16,"GAIN_LOSS"),
    GROUP_TRADERID(79, String.class, 4,"GROUP_TRADERID"),
    INITIAL(80, double.class, 16,"INITIAL"),
    INITIALBRKLOAN(81, double.class, 16,"INITIALBRKLOAN"),
    INITIALBRKPORT(82, double.class, 16,"INITIALBRKPORT"),
    LASTSALE(83, double.class, 16,"LASTSALE"),
    LASTSALETIME(84, String.class, 15,"LASTSALETIME"),
    LASTSALEVOLUME(85, String.class, 10,"LASTSALEVOLUME"),
    LEVEL(86, double.class, 16,"LEVEL"),
    LIABILITY(87, double.class, 16,"LIABILITY"),
    LMV(88, double.class, 16,"LMV"),
    MATCHPRICE(89, double.class, 16,"MATCHPRICE"),
    MATCHVOLUME(90, String.class, 10,"MATCHVOLUME"),
    PCTMM(91, double.class, 8,"PCTMM"),
    MR(92, double.class, 20,"MR"),
    MSGTYPE(93, String.class, 2,""),
    NAME_MONITOR(94, double.class, 16,"NAME_MONITOR"),
    NET_VALUE(95, double.class, 16,"NET_VALUE"),
    OFFERVALUE1(96, double.class, 16,"OFFERVALUE1"),
    OFFERVALUE2(97, double.class, 16,"OFFERVALUE2"),
    OFFERVALUE3(98, double.class, 16,"OFFERVALUE3"),
    OFFERVALUE4(99, double.class, 16,"OFFERVALUE4"),
    OFFERVALUE5(100, double.class, 16,"OFFERVALUE5"),
    OFFERVOLUME1(101, String.class, 10,"OFFERVOLUME1"),
    OFFERVOLUME2(102, String.class, 10,"OFFERVOLUME2"),
    OFFERVOLUME3(103, String.class, 10,"OFFERVOLUME3"),
    OFFERVOLUME4(104, String.class, 10,"OFFERVOLUME4"),
    OFFERVOLUME5(105, String.class, 10,"OFFERVOLUME5"),
    OPENBRKPORT(106, double.class, 16,"OPENBRKPORT"),
    ORDERNO(107, String.class, 6,"ORDERNO"),
    ORDERTIME(108, String.class, 15,"ORDERTIME"),
    PP(109, double.class, 16,"PP"),
    PRICE(110, double.class, 16,"PRICE"),
    PVS_ASSET(111, double.class, 16,"PVS_ASSET"),
    PVS_CALL_FORCE(112, double.class, 16,"PVS_CALL_FORCE"),
    PVS_CALL_MARGIN(113, double.class, 16,"PVS_CALL_MARGIN"),
    PVS_CASH_BALANCE(114, double.class, 16,"PVS_CASH_BALANCE"),
    PVS_COLLAT(115, double.class, 16,"PVS_COLLAT"),
    PVS_DEBT(116, double.class, 16,"PVS_DEBT"),
    PVS_EE(117, double.class, 16,"PVS_EE"),
    PVS_EE_MTM(118, double.class, 16,"PVS_EE_MTM"),
    PVS_EQUITY(119, double.class, 16,"PVS_EQUITY"),
    PVS_LIABILITY(120, double.class, 16,"PVS_LIABILITY"),
    PVS_LMV(121, double.class, 16,"PVS_LMV"),
    PVS_PP(122, double.class, 16,"PVS_PP"),
    PVS_SMV(123, double.class, 16,"PVS_SMV"),
    PVS_VALUEFORCESELL(124, double.class, 16,"PVS_VALUEFORCESELL"),
    QUEUE_ID(125, String.class, 20,"QUEUE_ID"),
    REQUESTRECORD(126, String.class, 0,"REQUESTRECORD"),
    /**
     * From here on the RISK constants use column names unlike their constant names: RISKACTION
     * reads ACTIONFLAG and RISKACTIONTIME reads TRANSACTIONTIME.
     */
    RISKACTION(127, String.class, 1,"ACTIONFLAG"),
    RISKACTIONTIME(128, String.class, 20,"TRANSACTIONTIME"),
    RISKACTIVETIME(129, String.class, 0,"ACTIVETIME"),
    RISKALERTFLAG(130, String.class, 0,"ACTIVEFLAG"),
    RISKALERTTIME(131, String.class, 0,"ALERTTIME"),
    RISKALERTTYPE(132, String.class, 0,"ALERTTYPE"),
    RISKCOMMAND(133, String.class, 50,"COMMAND"),
    RISKCOMMANDDESCRIPTION(134, String.class, 100,"DESCRIPTION"),
    RISKDESCRIPTION(135, String.class, 300,"DESCRIPTIONM"),
    RISKEDITFLAG(136, String.class, 1,"RISKEDITFLAG"),
    RISKEXPRESSION(137, String.class, 300,"EXPRESSION"),
    /**
     * The filter constants map onto generic columns SUBFILTER1 to SUBFILTER5 in an order unrelated
     * to their tags: RISKFILTERACCNO (138) uses SUBFILTER1 while RISKFILTERSHARECODE (145) uses
     * SUBFILTER4, and RISKFILTERSTOCKTYPE (147) uses SUBFILTER2.
     */
    RISKFILTERACCNO(138, String.class, 100,"SUBFILTER1"),
    RISKFILTERACCTYPE(139, String.class, 100,"CUSTACCT"),
    RISKFILTERCUSTGROUP(140, String.class, 100,"CUSTGROUP"),
    RISKFILTERCUSTTYPE(141, String.class, 100,"CUSTTYPE"),
    RISKFILTERMARKET(142, String.class, 100,"XCHGMKT"),
    RISKFILTERMARKETINGID(143, String.class, 100,"MKTID"),
    RISKFILTERSECTORCODE(144, String.class, 100,"SUBFILTER5"),
    RISKFILTERSHARECODE(145, String.class, 100,"SUBFILTER4"),
    RISKFILTERSHAREGROUP(146, String.class, 100,"SUBFILTER3"),
    RISKFILTERSTOCKTYPE(147, String.class, 100,"SUBFILTER2"),
    RISKFILTERTEAMID(148, String.class, 100,"TEAMID"),
    RISKMESSAGETEMPLATE(149, String.class, 300,"MSGBODY"),
    RISKNAME(150, String.class, 50,"RISKNAME"),
    RISKSTATUS(151, String.class, 1,"STATUSFLAG"),
    RISKSEQ(152, String.class, 0,"ITEMNO"),
    RISKTOTALALERT(153, String.class, 0,"TOTALALERT"),
    RISKTYPE(154, String.class, 20,"CATEGORY"),
    SELL_CANCELVOLUME(155, String.class, 10,"SELL_CANCELVOLUME"),
    SELL_COST(156, double.class, 16,"SELL_COST"),
    SELL_CREDIT(157, double.class, 16,"SELL_CREDIT"),
    SELL_MATCHVALUE(158, double.class, 16,"SELL_MATCHVALUE"),
    SELL_MATCHVOLUME(159, String.class, 10,"SELL_MATCHVOLUME"),
    SELL_OPENVOLUME(160, String.class, 10,"SELL_OPENVOLUME"),
    SELL_PUBLISHVOLUME(161, String.class, 10,"SELL_PUBLISHVOLUME"),
    SELL_TOTALVALUE(162, double.class, 16,"SELL_TOTALVALUE"),
    SELL_TOTALVOLUME(163, String.class, 10,"SELL_TOTALVOLUME"),
    SELL_VALUE(164, double.class, 16,"SELL_VALUE"),
    SERVICETYPE(165, String.class, 1,"SERVICETYPE"),
    SIDE(166, String.class, 1,"SIDE"),
    SMV(167, double.class, 16,"SMV"),
    STATUS(168, String.class, 2,"STATUS"),
    STOCKSYMBOL(169, String.class, 20,"STOCKSYMBOL"),
    SECTYPE(170, String.class, 2,"SECTYPE"),
    SUBSCREENID(171, String.class, 1,"SUBSCREENID"),
    TOTAL_TRADE(172, double.class, 16,"TOTAL_TRADE"),
    TRADERID(173, String.class, 4,"TRADERID"),
    TRADER_NAME(174, String.class, 20,"TRADER_NAME"),
    TRADER_GROUP(175, String.class, 4,"TRADERGROUP"),
    TTF(176, String.class, 1,"TTF"),
    VALUE(177, double.class, 16,"VALUE"),
    VALUEFORCESELL(178, double.class, 16,"VALUEFORCESELL"),
    VOLUME(179, String.class, 10,"VOLUME"),
    OPENBRKLOAN(180, double.class, 16,"OPENBRKLOAN"),
    AVAILBRKLOAN(181, double.class, 16,"AVAILBRKLOAN"),
    AVAIL(182, double.class, 16,"AVAIL"),
    PACKAGE_TYPE(183, String.class, 1,"PACKAGE_TYPE"),
    /**
     * RISKGROUPNAME stores column GROUPNAME, again without the RISK prefix, so name-based column
     * guessing would fail here too.
     */
    RISKGROUPNAME(184, String.class, 50,"GROUPNAME"),
    RISKMAILFLAG(185, String.class, 1,"MAILFLAG"),
    REFCODE(186, String.class, 8,"REFCODE"),
    PVS_MR(187, double.class, 20,"PVS_MR"),
    CEILING(188, double.class, 20,"CEILING"),
    RISKEXPRESSIONARRY(189,String.class,300,"EXPRESSIONARRY"),
    SOFTWAREPRODUCT(190,String.class,30,"SWPRODUCT"),
    SHOWPRICE(191,String.class,6,"SHOWPRICE"),
    RISKALERTACTION(192,String.class,1,""),
    RISKUSER(193,String.class,50,"RISKUSER"),
    RISKACTIONTYPE(194,String.class,50,"ACTIONTYPE"),
    RISKDESCRIPTIONTYPE(195,String.class,300,"DESCRIPTIONTYPE"),
    RISKIMFLAG(196,String.class,1,"IMFLAG"),
    RISKBROADCASTFLAG(197,String.class,1,"BROADCASTFLAG"),
    RISKVIEWFLAG(198,String.class,1,"VIEWFLAG"),
    CUSTNAME(199,String.class,100,"CUSTNAME"),
    SECTORSYMBOL(200,String.class,100,"SECTORSYMBOL"),
    /**
     * SHAREGROUP has length 101 and reads column GROUP, so its column name is shorter than its
     * constant name.
     */
    SHAREGROUP(201,String.class,101,"GROUP"),
    /**
     * Tags jump from 201 to 231 here and then to 237, 242, 243 and 249, so tags 202 to 230, 232 to
     * 236, 238 to 241 and 244 to 248 belong to no constant. Code that uses tag numbers as array
     * indexes has to allow for these holes.
     */
    RISKFILTERVIEWFLAG(231,String.class,1,"VIEWFLAG_FILTER"),
    BMV(237,double.class, 20,"BMV"),  
	/**
	 * ATTACH_FILE_MAIL reads column FILENAME with length 1, another case where the column differs
	 * from the constant name.
	 */
	ATTACH_FILE_MAIL(242,String.class, 1,"FILENAME"),
    PCT_GAINLOSS(243, double.class, 20,"PCT_GAINLOSS"),

    MKT_STATUS(249, String.class,2,"MKTSTATUS"),
    CANCEL_PERIOD(250, String.class,15,"TIMEDIFF"),
    /**
     * NO_CANCEL_ORDER is typed double.class even though it holds a count read from column
     * NOOFCANCEL, so the stored type is the one callers receive.
     */
    NO_CANCEL_ORDER(251, double.class,10,"NOOFCANCEL"),
    PRICE_CHECK_TYPE(252, String.class,100,"PRICE_CHECK_TYPE"),
    PRICE_CHECK(253, double.class, 15,"PRICE_CHECK"),
    PER_PRICE_CHANGE(254, double.class, 10,"PER_PRICE_CHANGE"),
    NO_DEAL_PER_ORDER(255, String.class, 10,"NO_DEAL_PER_ORDER"),
    NO_DEAL_PER_ACCOUNT(256, String.class, 10,"NO_DEAL_PER_ACCOUNT"),
    OSS_SEQNO(257, double.class, 11,"OSS_SEQNO"),
    OSS_TYPE(258, double.class, 1,"OSS_TYPE"),
    CONDITION_NAME(259,String.class,50,"CONDITION_NAME"),
    MKT_PREOPEN(260,String.class,1,"MKT_PREOPEN"),
    MKT_PRECLOSE(261,String.class,1,"MKT_PRECLOSE"),
    MKT_OPEN(262,String.class,1,"MKT_OPEN"),
    SECTYPE_NORMAL(263, String.class,1,"SECTYPE_NORMAL"),
    SECTYPE_FOREIGN(264, String.class,1,"SECTYPE_FOREIGN"),
    SECTYPE_IPO(265, String.class,1,"SECTYPE_IPO"),
    ORDTYPE_LIMIT(266, String.class,1,"ORDTYPE_LIMIT"),
    ORDTYPE_ATOATC(267, String.class,1,"ORDTYPE_ATOATC"),
    ORDTYPE_MP(268, String.class,1,"ORDTYPE_MP"),
    SCOPE(269, String.class,2,"SCOPE"),
    SPREAD_CHG(270, double.class, 8,"SPREAD_CHG"),
    NO_SAME_PRICE_ORDER(271, double.class, 5,"NO_SAME_PRICE_ORDER"),

    /**
     * SAVE_DATETIME starts the run at tag 272 that continues without gaps to the last constant at
     * 387.
     */
    SAVE_DATETIME(272, String.class, 14,"SAVE_DATETIME"),
    EXPORT_TIME(273, String.class, 14,"EXPORT_TIME"),
    ENABLE_EXPORT(274, String.class, 1,"ENABLE_EXPORT"),
    EXPORT_TYPE(275, String.class, 1,"EXPORT_TYPE"),
    SAVENAME_TYPE(276, double.class, 1,"SAVENAME_TYPE"),
    IV_NAME(277, String.class, 200,"IV_NAME"),
    EC_NAME(278, String.class, 200,"EC_NAME"),
    WS_NAME(279, String.class, 200,"WS_NAME"),
    IF_NAME(280, String.class, 200,"IF_NAME"),
    IP_NAME(281, String.class, 200,"IP_NAME"),
    SP_NAME(282, String.class, 200,"SP_NAME"),
    IV_EXCEL(283, String.class, 1,"IV_EXCEL"),
    EC_EXCEL(284, String.class, 1,"EC_EXCEL"),
    WS_EXCEL(285, String.class, 1,"WS_EXCEL"),
    IF_EXCEL(286, String.class, 1,"IF_EXCEL"),
    IP_EXCEL(287, String.class, 1,"IP_EXCEL"),
    SP_EXCEL(288, String.class, 1,"SP_EXCEL"),
    IV_PDF(289, String.class, 1,"IV_PDF"),
    EC_PDF(290, String.class, 1,"EC_PDF"),
    WS_PDF(291, String.class, 1,"WS_PDF"),
    IF_PDF(292, String.class, 1,"IF_PDF"),
    IP_PDF(293, String.class, 1,"IP_PDF"),
    SP_PDF(294, String.class, 1,"SP_PDF"),
    ORDERBY(295, String.class, 1,"ORDERBY"),
    MATCHWITHORDER(296, String.class, 1,"MATCHWITHORDER"),
    SAVEDATE(297, String.class, 14,"SAVEDATE"),
    SAVETIME(298, String.class, 14,"SAVETIME"),
    ARCHIVE_NO(299, double.class, 11,"ARCHIVE_NO"),
    CUSTCODE(300, String.class, 10,"CUSTCODE"),
    BROKERNO(301, String.class, 3,"BROKERNO"),
    BROKERNAME(302, String.class, 70,"BROKERNAME"),
    ORDER_TYPE(303, String.class, 70,"ORDER_TYPE"),
	DEALNO(304, String.class, 70,"DEALNO"),
	LAST_ACCNO(305, String.class, 20,"LAST_ACCNO"),
	LAST_ORDNO(306, String.class, 20,"LAST_ORDNO"),
	LAST_DEALNO(307, String.class, 20,"LAST_DEALNO"),
	RISKFILTERSIDE(308, String.class, 5,"FILTERSIDE"),
	RISKFILTERBOARDFLAG(309, String.class, 10,"FILTERBOARDFLAG"),
	RISKFILTERMKTSTATUS(310, String.class, 10, "FILTERMKTSTATUS"),
	OSS_DESC(311, String.class, 100, "OSS_DESC"),
	SPLIT_VOLUME_FROM(312, double.class, 5, "SPLIT_VOLUME_FROM"),
	SPLIT_VOLUME_TO(313, double.class, 5, "SPLIT_VOLUME_TO"),
	CANCELID(314, String.class, 4, "CANCELID"),
    HC_LMV(315,  double.class, 20,"HC_LMV"),
    HC_EQUITY(316,  double.class, 20,"HC_EQUITY"),
    HC_CASH_BALANCE(317,  double.class, 20,"HC_CASH_BALANCE"),
    PVS_HC_LMV(318,  double.class, 20,"PVS_HC_LMV"),
    PVS_HC_EQUITY(319,  double.class, 20,"PVS_HC_EQUITY"),
    PVS_HC_CASH_BALANCE(320,  double.class, 20,"PVS_HC_CASH_BALANCE"),
    DESCRIPTION(321, String.class, 20, "DESCRIPTION"),
    /**
     * The mail constants map to columns with other names: MAIL_SUBJECT reads EMAIL_SUBJECT,
     * MAIL_RECEIVER reads SENDTO and MAIL_SENDER reads SENDFROM.
     */
    MAIL_SUBJECT(322, String.class, 20, "EMAIL_SUBJECT"),
    MAIL_DATEFLAG(323, String.class, 20, "DATEFLAG"),
    MAIL_CC(324, String.class, 20, "CC"),
    MAIL_RECEIVER(325, String.class, 20, "SENDTO"),
    MAIL_SENDER(326, String.class, 20, "SENDFROM"),
    PUBLISH_FLAG(327,String.class, 1,"PUBLISH_FLAG"),
    /**
     * PUBLISH_VOLUME is the first constant typed int.class. Like double.class this is a primitive
     * literal, distinct from Integer.class.
     */
    PUBLISH_VOLUME(328,int.class,10,"PUBLISH_VOLUME"),
    ORDER_CONDITION(329,String.class,3,"ORDER_CONDITION"),
    EXPIRE_DATE(330,String.class,10,"EXPIRE_DATE"),
    SEC_NAME( 331,String.class,30,"SEC_NAME"),
    ORDER_DATE( 332,String.class,10,"ORDER_DATE"),
    MKT_TRADENO( 333,String.class,15,"MKT_TRADENO"),
    RELATION_TYPE( 334,String.class,3,"RELATIONTYPE"),
    ACC_LIST( 335,String.class,40,"ACCOUNTLIST"),
    SOURCE( 336,String.class,10,"SOURCE"),
    CARDID( 337,String.class,10,"CARDID"),
    ACCOUNTNORELATED( 338,String.class,10,"ACCOUNTNORELATED"),
    ACCOUNT_NAMERELATED( 339,String.class,10,"ACCOUNT_NAMERELATED"),
    /**
     * FILTER_STOCK_FLAG is int.class with length 2 and column FILTERSTOCKFLAG, so the underscores
     * in the constant name do not carry over to the column.
     */
    FILTER_STOCK_FLAG(340, int.class,2,"FILTERSTOCKFLAG"),
    FILTER_STOCK_LIST(341, String.class,10,"FILTERSTOCKLIST"),
    FILTER_GROUP(342, String.class,10,"FILTERGROUP"),
    ASSET_TYPE(343, String.class,1,"ASSETTYPE"),
    NO_OF_GROUP(344, int.class,1,"NOOFGROUP"),
    MKT_OPEN2(345,String.class,1,"MKT_OPEN2"),
    NO_OF_ORDER(346, int.class,1,"NUMOFORDER"),
    NO_OF_PRICE(347, int.class,1,"NUMOFPRICE"),
    IMPULSION_TYPE_TAG(348, int.class,1,"IMPULSIONTYPE"),
    CONTRABROKE_TAG(349, int.class,1,"CONTRABROKE"),
    MATCH_ACC_TAG(350, int.class,1,"MATCHACCOUNT"),
    MATCH_CARDID_TAG(351, String.class,1,"MATCHCARDID"),
    MATCH_TRADERID_TAG(352, String.class,1,"MATCHTRADERID"),
    MATCH_CUSTCODE_TAG(353, String.class,1,"MATCHCUSTCODE"),
    MATCH_ACCNAME_TAG(354, String.class,1,"MATCHACCOUNTNAME"),
    MKT_ORDERNO(355,String.class,1,"MKT_ORDERNO"),
    TIMES_TAG(356, int.class,1,"TIMES"),
    TOTAL_ORDER_VOLUME_TAG(357, int.class,1,"TOTALORDERVOLUME"),
    MATCH_VOLUME_CONT_TAG(358, int.class,1,"MATCHEDVOLUME"),
    GROUP_NO_TAG(359, int.class,1,"GROUPNO"),
    MARGINRATIO(360, double.class, 20,"MARGINRATIO"),
    BUYMR(361,  double.class, 20,"BUYMR"),
    SELLMR(362,  double.class, 20,"SELLMR"),
    BRK_CALL_LMV(363,  double.class, 20,"BRK_CALL_LMV"),
    BRK_CALL_SMV(364,  double.class, 20,"BRK_CALL_SMV"),
    CALLLMV_VALUE(365, double.class, 20,"CALLLMV_VALUE"),
    CALLSMV_VALUE(366, double.class, 20,"CALLSMV_VALUE"),
    SHORTAGECALL(367, double.class, 20,"SHORTAGECALL"),
    BRK_SELL_LMV(368,  double.class, 20,"BRK_SELL_LMV"),
    BRK_SELL_SMV(369,  double.class, 20,"BRK_SELL_SMV"),
    WITHDRAWAL(370,  double.class, 20,"WITHDRAWAL"),
    GRADE(371,  String.class, 2,"GRADE"),
    IM(372,  double.class, 20,"IM"),
    UNREALGAINLOSS(373,  double.class, 20,"UNREALGAINLOSS"),
    SELL_LMV(374,  double.class, 20,"SELL_LMV"),
    SELL_SMV(375,  double.class, 20,"SELL_SMV"),
    CALL_BMV(376,  double.class, 20,"CALL_BMV"),
    SELL_BMV(377,  double.class, 20,"SELL_BMV"),
	SIM_SHORTHAGE(378,double.class, 20,"SIMSHORTHAGE"),
	TRADEEVENT(379,  String.class, 2,"TRADEEVENT"),
	SIM_SELLVALUE(380,double.class, 20,"SIM_SELLVALUE"),
	STORED_CODE(381,  String.class, 2,"STOREDCODE"),
	SIM_SCORE(382,  double.class, 20,"SIM_SCORE"),
	PERCENT_GRADE(383,  int.class, 2,"PERCENT_GRADE"),
	PERCENT_GL(384,  int.class, 2,"PERCENT_GL"),
	PERCENT_PRICECHANGE(385,  int.class, 2,"PERCENT_PRICECHANGE"),
	GL(386,  String.class, 1,"GL"),
    /**
     * The last constant ends with the semicolon the enum syntax needs before the fields and
     * constructor. A constant added after it takes over that semicolon and, to keep tags distinct
     * as they are now, needs tag 388 or a number from one of the gaps.
     */
    VALUE_PRICECHANGE(387,double.class, 20,"VALUE_PRICECHANGE");
    
	
    /**
     * Each constant's four attributes are final and set once by the constructor. Every constant is
     * therefore immutable and, as an enum singleton, the same instance wherever it is used.
     */
    private final int tagNumber;
    /**
     * Declared as java.lang.reflect.Type although every value given is a class literal, so a
     * caller that needs Class methods must cast the result of getType().
     */
    private final Type type;
    /**
     * Stored as given with no range check. Several constants pass 0, for example UNDEFINED,
     * REQUESTRECORD and RISKTOTALALERT, and nothing in this enum treats 0 specially.
     */
    private final int length;
    /**
     * Column name returned by getDBField(). It can differ from name(), as with ACCOUNT and the
     * RISK constants, and is empty for five constants.
     */
    private final String DBField;
    
    /**
     * Only the constant declarations above can call this constructor, since an enum constructor
     * cannot be invoked elsewhere. It copies the four arguments without validating them.
     */
    private MsgType(int tagNumber, Type type, int length, String DBField)
    {
        this.tagNumber = tagNumber;
        this.type = type;
        this.length = length;
        this.DBField = DBField;
    }
    
    /**
     * Delegates to Enum.toString(), which returns the constant name, such as ACCOUNT, and not the
     * column ACCOUNTNO; the override keeps that default result.
     */
    @Override
    public String toString()
    {
        return super.toString();
    }
    
    /**
     * Returns the stored length unchanged; for example CALL_MARGIN gives 20, PCTMM gives 8 and
     * REQUESTRECORD gives 0.
     */
    public int getLength()
    {
    	return length;
    }
    
    /**
     * Returns the stored tag, not the ordinal: IP returns -2 while its ordinal() is 1, and
     * AAA_BLOCK returns 0 while its ordinal() is 2.
     */
    public int getTagNumber()
    {
        return tagNumber;
    }
    
    /**
     * Returns the class literal from the declaration, for example double.class for AMOUNT,
     * int.class for PUBLISH_VOLUME and String.class for ACCOUNT. Comparing the result with ==
     * against the same literal is reliable because each class literal is a single Class object.
     */
    public Type getType()
    {
        return type;
    }
    
    /**
     * Returns the stored column name exactly as declared, with no fallback to name() when it is
     * empty.
     */
    public String getDBField()
    {
    	return DBField;
    }
}
