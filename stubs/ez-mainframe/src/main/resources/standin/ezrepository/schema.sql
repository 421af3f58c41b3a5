-- Stand-in for the repository database: example tables and its procedures (see RepositoryProcedures).
CREATE TABLE Programs (ProgramID INT PRIMARY KEY, ProgramName VARCHAR(128), ProgramTypeID INT, OccurID INT, ParentID INT);
CREATE TABLE ProgramAliases (ProgramId INT, AliasName VARCHAR(128), AliasType INT);
CREATE TABLE Applications (ApplicationID INT PRIMARY KEY, ApplicationName VARCHAR(128));
CREATE TABLE Components (ComponentID INT PRIMARY KEY, ResourceID INT, ResourceType INT);
CREATE TABLE AppToComponents (ApplicationID INT, ComponentID INT);
CREATE TABLE SCLStandardProcedures (Name VARCHAR(128));
-- statements of each program: type, how many, whether it is a decision
CREATE TABLE Statements (ProgramID INT, StmtTypeID INT, Cnt INT, IsDecision INT);
-- operands of each program (for Halstead): name and number of uses
CREATE TABLE Operands (ProgramID INT, OperandName VARCHAR(128), Cnt INT);
-- file accesses of each program
CREATE TABLE FileAccess (ProgramID INT, FileName VARCHAR(128), StmtType VARCHAR(32), Cnt INT);
CREATE TABLE AAUTONetworkDependencies (NetworkID INT, PreceedingNetworkID INT);
-- uses of other resources by each program: Kind SQL (table), INCLUDE, IDMSREC, IDMSSET, DATACOM (table),
-- DAL (database or file), IMS (database; Detail: segment); statement type and how many
CREATE TABLE ResourceAccess (ProgramID INT, Kind VARCHAR(16), ResourceName VARCHAR(128), Detail VARCHAR(128), StmtType VARCHAR(32), Cnt INT);
-- AAuto job networks (AAUTONetworkDependencies: NetworkID runs after PreceedingNetworkID)
CREATE TABLE AAUTONetworks (NetworkID INT PRIMARY KEY, NetworkName VARCHAR(128), Description VARCHAR(256));
-- Adabas databases and files, their mainframe names, the views on them and Natural's DDMs and views
CREATE TABLE AdabasDatabases (AdabasDBID INT PRIMARY KEY, DBNumber INT);
CREATE TABLE AdabasFiles (FileID INT PRIMARY KEY, FileNumber INT, AdabasDBID INT);
CREATE TABLE MFAdabasDB (DBNumber INT, DBName VARCHAR(128));
CREATE TABLE MFAdabasFiles (FileNumber INT, FileName VARCHAR(128));
CREATE TABLE AdabasView (ViewID INT PRIMARY KEY, ViewName VARCHAR(128), AdabasFileID INT);
CREATE TABLE NaturalDDM (DDM_ID INT PRIMARY KEY, DDMName VARCHAR(128), ReferenceResourceID INT, ResourceType INT);
CREATE TABLE NaturalDBView (ViewId INT PRIMARY KEY, ViewName VARCHAR(128), DDM_ID INT);

INSERT INTO Programs VALUES (10, 'PAYROLL', 1, 1, NULL), (11, 'TAXCALC', 1, 1, NULL), (12, 'GHOST', 1, 0, NULL),
  (20, 'ASMUTIL', 8, 1, NULL), (21, 'CSECT1', 15, 1, 20), (22, 'CSECT2', 15, 1, 20), (30, 'SCLPROC', 19, 1, NULL);
INSERT INTO ProgramAliases VALUES (10, 'PAYROLL', 0), (11, 'TAXCALC', 0), (12, 'GHOST', 0), (20, 'ASMUTIL', 0);
INSERT INTO Applications VALUES (1, 'HR'), (2, 'FINANCE');
INSERT INTO Components VALUES (100, 10, 5), (101, 11, 5), (102, 20, 5);
INSERT INTO AppToComponents VALUES (1, 100), (2, 100), (2, 101), (2, 102);
INSERT INTO Statements VALUES (10, 302, 4, 1), (10, 306, 2, 1), (10, 301, 12, 0), (10, 303, 3, 0),
  (11, 302, 1, 0), (11, 301, 5, 0), (21, 302, 2, 1), (21, 301, 3, 0), (22, 302, 3, 1), (22, 304, 1, 0);
INSERT INTO Operands VALUES (10, 'WS-TOTAL', 9), (10, 'WS-RATE', 4), (10, 'EMP-ID', 3), (11, 'TAX', 2),
  (21, 'R1', 5), (22, 'R1', 2), (22, 'R2', 1);
INSERT INTO FileAccess VALUES (10, 'EMPLOYEE', 'READ', 2), (10, 'PAYSLIP', 'WRITE', 1), (21, 'LOG', 'WRITE', 1), (22, 'LOG', 'WRITE', 3);
INSERT INTO AAUTONetworkDependencies VALUES (1, 2), (2, 3);
INSERT INTO ResourceAccess VALUES (10, 'SQL', 'EMP', '', 'SELECT', 3), (10, 'SQL', 'EMP', '', 'UPDATE', 1),
  (11, 'SQL', 'TAXRATE', '', 'SELECT', 2), (21, 'SQL', 'AUDIT', '', 'INSERT', 1), (22, 'SQL', 'AUDIT', '', 'INSERT', 2),
  (10, 'INCLUDE', 'EMPREC', '', '', 1), (10, 'INCLUDE', 'DATEUTL', '', '', 2), (21, 'INCLUDE', 'REGS', '', '', 1),
  (22, 'INCLUDE', 'REGS', '', '', 1), (10, 'IDMSREC', 'EMPLOYEE-REC', '', 'OBTAIN', 2), (10, 'IDMSREC', 'EMPLOYEE-REC', '', 'MODIFY', 1),
  (10, 'IDMSSET', 'DEPT-EMP', '', 'FIND', 2), (11, 'DATACOM', 'TAXTBL', '', 'READ', 4), (21, 'DATACOM', 'REGTBL', '', 'READ', 1),
  (22, 'DATACOM', 'REGTBL', '', 'READ', 2), (11, 'DAL', 'TAXDB', '', 'READ', 1), (10, 'IMS', 'PAYDB', 'EMPSEG', 'GU', 3),
  (10, 'IMS', 'PAYDB', 'EMPSEG', 'REPL', 1), (10, 'IMS', 'PAYDB', 'ADDRSEG', 'GU', 2);
INSERT INTO AAUTONetworks VALUES (1, 'PAYRUN', 'monthly pay run'), (2, 'TAXES', 'tax tables'), (3, 'INTAKE', 'staff intake');
INSERT INTO AdabasDatabases VALUES (1, 7), (2, 9);
INSERT INTO AdabasFiles VALUES (100, 12, 1), (101, 15, 2);
INSERT INTO MFAdabasDB VALUES (7, 'PRODDB');
INSERT INTO MFAdabasFiles VALUES (12, 'EMPLOYEES');
INSERT INTO AdabasView VALUES (200, 'EMP-VIEW', 100), (201, 'LOG-VIEW', 101);
INSERT INTO NaturalDDM VALUES (300, 'EMP-DDM', 200, 62);
INSERT INTO NaturalDBView VALUES (400, 'EMP-NATVIEW', 300);

-- the Adabas views with their file and database (mainframe name, else number), and the client's cache of it
CREATE VIEW EZViewer_Adabas_View AS SELECT AdabasView.ViewID, AdabasView.ViewName, AdabasFiles.FileID,
  (CASE WHEN MFAdabasFiles.FileName IS NOT NULL THEN MFAdabasFiles.FileName ELSE CONVERT(varchar(16), AdabasFiles.FileNumber) END) AS fName,
  (CASE WHEN MFAdabasDB.DBName IS NOT NULL THEN MFAdabasDB.DBName ELSE CONVERT(varchar(16), AdabasDatabases.DBNumber) END) AS db
  FROM AdabasView INNER JOIN AdabasFiles ON AdabasView.AdabasFileID = AdabasFiles.FileID
  INNER JOIN AdabasDatabases ON AdabasDatabases.AdabasDBID = AdabasFiles.AdabasDBID
  LEFT JOIN MFAdabasFiles ON MFAdabasFiles.FileNumber = AdabasFiles.FileNumber LEFT JOIN MFAdabasDB ON MFAdabasDB.DBNumber = AdabasDatabases.DBNumber;
CREATE TABLE cacheEZViewer_Adabas_View AS SELECT * FROM EZViewer_Adabas_View;

CREATE ALIAS EZReports_DecisionStmt FOR "standin.ezrepository.RepositoryProcedures.decisionStmt";
CREATE ALIAS EZViewer_Halstead FOR "standin.ezrepository.RepositoryProcedures.halstead";
CREATE ALIAS EZReports_NumberOfStatements FOR "standin.ezrepository.RepositoryProcedures.numberOfStatements";
CREATE ALIAS EZReports_NumberOfStatements_Selective FOR "standin.ezrepository.RepositoryProcedures.numberOfStatements";
CREATE ALIAS EZReports_ProgramsVsFiles FOR "standin.ezrepository.RepositoryProcedures.programsVsFiles";
CREATE ALIAS EZReports_ProgramsVsFiles_Selective FOR "standin.ezrepository.RepositoryProcedures.programsVsFiles";

CREATE ALIAS EZReports_ProgramsVsSQLTables FOR "standin.ezrepository.RepositoryProcedures.programsVsSqlTables";
CREATE ALIAS EZReports_ProgramsVsSQLTables_Selective FOR "standin.ezrepository.RepositoryProcedures.programsVsSqlTables";
CREATE ALIAS EZReports_ListingOfAllIncludeFilesUsedInProgram FOR "standin.ezrepository.RepositoryProcedures.programsVsIncludes";
CREATE ALIAS EZReports_ListingOfAllIncludeFilesUsedInProgram_Selective FOR "standin.ezrepository.RepositoryProcedures.programsVsIncludes";
CREATE ALIAS EZReports_ProgramsVsIdmsRecordsUsage FOR "standin.ezrepository.RepositoryProcedures.programsVsIdmsRecords";
CREATE ALIAS EZReports_ProgramsVsIdmsRecordsUsage_Selective FOR "standin.ezrepository.RepositoryProcedures.programsVsIdmsRecords";
CREATE ALIAS EZReports_ProgramsVsIdmsSetUsage2 FOR "standin.ezrepository.RepositoryProcedures.programsVsIdmsSets";
CREATE ALIAS EZReports_ProgramsVsIdmsSetUsage2_Selective FOR "standin.ezrepository.RepositoryProcedures.programsVsIdmsSets";
CREATE ALIAS EZReports_ProgramsVsDatacomTables FOR "standin.ezrepository.RepositoryProcedures.programsVsDatacomTables";
CREATE ALIAS EZReports_ProgramsVsDatacomTables_Selective FOR "standin.ezrepository.RepositoryProcedures.programsVsDatacomTables";
CREATE ALIAS EZReports_ProgramsVsDAL FOR "standin.ezrepository.RepositoryProcedures.programsVsDal";
CREATE ALIAS EZReports_ProgramsVsDAL_Selective FOR "standin.ezrepository.RepositoryProcedures.programsVsDal";
CREATE ALIAS EZViewer_IMSDBProgVsSegUsage FOR "standin.ezrepository.RepositoryProcedures.imsDbSegmentUsage";
CREATE ALIAS EZViewer_AAuto_Graph_Forward FOR "standin.ezrepository.RepositoryProcedures.aautoGraphForward";
CREATE ALIAS EZViewer_AAuto_Graph_Backward FOR "standin.ezrepository.RepositoryProcedures.aautoGraphBackward";
CREATE ALIAS EZViewer_AAuto_Network_Details FOR "standin.ezrepository.RepositoryProcedures.aautoNetworkDetails";
