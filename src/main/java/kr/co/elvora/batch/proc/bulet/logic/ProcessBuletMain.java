/*
 * Runs the source generator against one of three databases. Each trigger method first builds a
 * fresh MyBatis session from a database-specific config resource and wraps it in a new Dao. It
 * then tags the request with the database name and hands it to Generator.Generate. The start and
 * end flags let several trigger calls form one run: the first call records the start time and
 * pushes the file version into Generator. The call flagged as last logs the elapsed time, closes
 * the session and exits the JVM.
 */
package kr.co.elvora.batch.proc.bulet.logic;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.Generator;
import kr.co.elvora.batch.share.PropertiesInfo;
import kr.co.elvora.batch.share.exception;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class	ProcessBuletMain {
	
	private PropertiesInfo properties = PropertiesInfo.getInstance();
	private Logger logger = LoggerFactory.getLogger(getClass());
	private SqlSession session = null;
	private Dao dao;
	/**
	 * Start time in milliseconds. It survives across trigger calls on the same instance, so the
	 * call passing endChk times the whole run from the call that passed startChk.
	 */
	private long start = 0;
	
	//생성파일버전
	private String makeVersion = "2021.04.12.01";

	/**
	 * Configures log4j from the classpath resource named by Globals.log4j_cfg_path, so the
	 * configuration is in place before any trigger method logs.
	 */
	public 	ProcessBuletMain() throws IOException {
		PropertyConfigurator.configure(getClass().getResourceAsStream(properties.getProperty("Globals.log4j_cfg_path")));
	}
	
	/**
	 * Rebuilds the reader and factory on every call and replaces dao. Any session from a previous
	 * call is closed first, so only one stays open. Always returns true, so the check in the
	 * trigger method always passes.
	 */
	public 	boolean	ProcessBuletOracle() throws IOException {
		
		Reader reader = Resources.getResourceAsReader("./kr/co/elvora/batch/config/mybatis-config-oracle.xml");
		SqlSessionFactory sqlSessionFactory = new SqlSessionFactoryBuilder().build(reader);
		if(session != null) session.close();
		session = sqlSessionFactory.openSession();
		
		dao = new Dao(session);
		
		return true;
	}
	
	public 	boolean	ProcessBuletMssql() throws IOException {
		
		Reader reader = Resources.getResourceAsReader("./kr/co/elvora/batch/config/mybatis-config-mssql.xml");
		SqlSessionFactory sqlSessionFactory = new SqlSessionFactoryBuilder().build(reader);
		if(session != null) session.close();
		session = sqlSessionFactory.openSession();
		
		dao = new Dao(session);
		
		return true;
	}
	
	public 	boolean	ProcessBuletMysql() throws IOException {
		
		Reader reader = Resources.getResourceAsReader("./kr/co/elvora/batch/config/mybatis-config-mysql.xml");
		SqlSessionFactory sqlSessionFactory = new SqlSessionFactoryBuilder().build(reader);
		if(session != null) session.close();
		session = sqlSessionFactory.openSession();
		
		dao = new Dao(session);
		
		return true;
	}
	
	/**
	 * startChk marks the first call of a run and endChk the last; passing both, as main does,
	 * makes a single complete run.
	 */
	public 	void	triggerOracle(Bulet bulet, boolean startChk, boolean endChk) throws SQLException {
		
		try {		
						
			if(ProcessBuletOracle()) {
				
				logger.info("[Oracle 소스제너레이터] start >>>");
				
				if(startChk) {	
					start = System.currentTimeMillis(); //시작시간
					Generator.makeVersion(makeVersion);
				}				
				
				bulet.setDatabaseGubun("oracle");
				
				//Generator 호출					
				Generator.Generate(properties, bulet, dao, startChk);
				
				if(endChk) {
					
					long end = System.currentTimeMillis(); //종료시간
					// Divides by 1000.0 so the log shows seconds with a fraction, e.g. 2500 ms
					// logs as [2.5].
					logger.info("[소스제너레이터] 경과시간 :[" + (end - start) / 1000.0 + "]");
					logger.info("[소스제너레이터] end >>>");
					session.close();
					// System.exit does not return, so the session is closed just before it.
					System.exit(0);
				}else {
					logger.info("[소스제너레이터] next >>>");
				}
			}
			
		} catch (Exception e) {
			// Runs on any failure, including one thrown inside Generate. On this path the exit is
			// skipped even with endChk set, so the process is left to end on its own.
			if(session != null) 
				session.close();
			new exception(new Throwable(), e);
		}
	}
	
	/**
	 * Same flow as triggerOracle, using the MSSQL config and the database name mssql.
	 */
	public 	void	triggerMssql(Bulet bulet, boolean startChk, boolean endChk) throws SQLException {
		
		try {		
						
			if(ProcessBuletMssql()) {
				
				logger.info("[Mssql 소스제너레이터] start >>>");
				
				if(startChk) {	
					start = System.currentTimeMillis(); //시작시간
					Generator.makeVersion(makeVersion);
				}
				
				bulet.setDatabaseGubun("mssql");
				
				//Generator 호출					
				Generator.Generate(properties, bulet, dao, startChk);
				
				if(endChk) {
					
					long end = System.currentTimeMillis(); //종료시간
					logger.info("[소스제너레이터] 경과시간 :[" + (end - start) / 1000.0 + "]");
					logger.info("[소스제너레이터] end >>>");
					session.close();
					System.exit(0);
				}else {
					logger.info("[소스제너레이터] next >>>");
				}
			}
			
		} catch (Exception e) {
			if(session != null) 
				session.close();
			new exception(new Throwable(), e);
		}
	}
	
	/**
	 * Same flow as triggerOracle, using the MySQL config and the database name mysql.
	 */
	public 	void	triggerMysql(Bulet bulet, boolean startChk, boolean endChk) throws SQLException {
		
		try {		
						
			if(ProcessBuletMysql()) {
				
				logger.info("[Mysql 소스제너레이터] start >>>");
				
				if(startChk) {	
					start = System.currentTimeMillis(); //시작시간
					Generator.makeVersion(makeVersion);
				}				
				
				bulet.setDatabaseGubun("mysql");
				
				//Generator 호출					
				Generator.Generate(properties, bulet, dao, startChk);
				
				if(endChk) {
					
					long end = System.currentTimeMillis(); //종료시간
					logger.info("[소스제너레이터] 경과시간 :[" + (end - start) / 1000.0 + "]");
					logger.info("[소스제너레이터] end >>>");
					session.close();
					System.exit(0);
				}else {
					logger.info("[소스제너레이터] next >>>");
				}
			}
			
		} catch (Exception e) {
			if(session != null) 
				session.close();
			new exception(new Throwable(), e);
		}
	}
	
	//Generator구분 : type01 ~ type06
	//DatabaseGubun : oracle, mssql, mysql
	public static void main(String [] args) throws IOException, SQLException {
		
		ProcessBuletMain gun  = new ProcessBuletMain();
		
		// Generate reads the overwrite and multi-delete flags from this object and copies them
		// onto each program row returned for the program id.
		Bulet param = Bulet.getInstance();
		param.setProgrmId("MHSHRB000");
		param.setGenType("type05");
		param.setMultiDeleteGubun(false);
		param.setOverWrite(true);
		// Both flags are true, so this single call times the run and exits the JVM when done.
		gun.triggerMysql(param, true, true);
		
	}

}
