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

CREATE ALIAS EZReports_DecisionStmt FOR "standin.ezrepository.RepositoryProcedures.decisionStmt";
CREATE ALIAS EZViewer_Halstead FOR "standin.ezrepository.RepositoryProcedures.halstead";
CREATE ALIAS EZReports_NumberOfStatements FOR "standin.ezrepository.RepositoryProcedures.numberOfStatements";
CREATE ALIAS EZReports_NumberOfStatements_Selective FOR "standin.ezrepository.RepositoryProcedures.numberOfStatements";
CREATE ALIAS EZReports_ProgramsVsFiles FOR "standin.ezrepository.RepositoryProcedures.programsVsFiles";
CREATE ALIAS EZReports_ProgramsVsFiles_Selective FOR "standin.ezrepository.RepositoryProcedures.programsVsFiles";
